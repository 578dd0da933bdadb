/*
 * Drives the appointment and booking screens around one shared appointmentCalendar. The date and
 * time pickers write into it and echo the formatted value to whichever screen is attached.
 * validateFields checks the on-screen fields, and for a logged-in user the request goes through
 * APIInteractor with the calendar's milliseconds. The reply arrives in onAppointmentRequested or
 * onAppointmentRequestFailed, which hide the progress shown on send and report through mainView.
 */
package garnodex.app.presenters;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.customcontrol.FloatingHintEditText;
import garnodex.app.database.DatabaseHelper;
import garnodex.app.models.Branch;
import garnodex.app.responses.CommonResponse;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.AppointmentView;
import garnodex.app.views.BookingView;
import garnodex.app.views.MainView;

/**
 * Built for one screen at a time: the first constructor leaves bookingView null and the second
 * leaves appointmentView null, so the callbacks below notify only that screen.
 */
public class AppointmentPresenterImpl implements AppointmentPresenter,
        APIInteractor.OnAppointmentRequestedListener {
    Context context;
    SessionManager sessionManager;
    DatabaseHelper databaseHelper;
    AppointmentView appointmentView;
    MainView mainView;
    BookingView bookingView;
    SimpleDateFormat simpleDateFormatter, simpleTimeFormatter;
    /**
     * Starts at the moment of construction. The date picker overwrites year, month and day, and
     * the time picker overwrites hour and minute, so seconds and milliseconds stay from
     * construction.
     */
    Calendar appointmentCalendar;
    APIInteractor apiInteractor;

    public AppointmentPresenterImpl(Context context, AppointmentView appointmentView
            , MainView mainView) {
        // The cast selects the BookingView overload, since a bare null would match both
        // three-argument constructors. appointmentView is set afterwards because that constructor
        // never assigns it.
        this(context, (BookingView) null, mainView);
        this.appointmentView = appointmentView;
    }

    /**
     * Creates the date and time formatters and appointmentCalendar, for both screens: the
     * constructor above calls this one. The picker callbacks and requestForAppointment read them.
     */
    public AppointmentPresenterImpl(Context context, BookingView bookingView, MainView mainView) {
        this.context = context;
        this.sessionManager = new SessionManager(context);
        this.databaseHelper = DatabaseHelper.getInstance(context);
        this.bookingView = bookingView;
        this.apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());
        simpleDateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        simpleTimeFormatter = new SimpleDateFormat("h:mm a", Locale.getDefault());
        appointmentCalendar = Calendar.getInstance();
        this.mainView = mainView;
    }

    @Override
    public void onAppointmentRequested(CommonResponse commonResponse) {
        // Hides the progress shown by requestForAppointment, then shows the server's message
        // before telling the attached screen the request went through.
        mainView.hideProgress();
        mainView.showMessage(commonResponse.getMessage());
        if (appointmentView != null) {
            appointmentView.appointmentRequested();
        }
        if (bookingView != null) {
            bookingView.bookingSuccessful();
        }
    }

    @Override
    public void onAppointmentRequestFailed() {
        mainView.hideProgress();
        mainView.showMessage("Request failed! Try again.");
    }

    /**
     * Does nothing unless the session says the user is logged in. It uses appointmentCalendar, which holds
     * the date and time chosen in the pickers.
     */
    private void requestForAppointment(int noOfPeople, String branch_id, String room_id) {
        if (sessionManager.getBoolean("login_state")) {
            // The JSON carries the calendar's epoch milliseconds with type appointment. The
            // listener is this presenter, so the reply lands in onAppointmentRequested or
            // onAppointmentRequestFailed.
            apiInteractor.requestForAppointment(ApplicationUtils.prepareAppointmentJson(appointmentCalendar.getTimeInMillis(), "appointment", noOfPeople, branch_id, room_id), this);
            if (mainView != null) {
                mainView.showProgress();
            }

        }

    }

    @Override
    public ArrayList<String> getBranches() {
        // Stays null when the session flag branch_available is false, so callers get null rather
        // than an empty list; otherwise the names follow the order databaseHelper.getBranches
        // returns.
        ArrayList<String> branchNames = null;
        if (sessionManager.getBoolean("branch_available")) {
            ArrayList<Branch> branches = databaseHelper.getBranches();
            branchNames = new ArrayList<>();
            for (Branch branch : branches) {
                branchNames.add(branch.getBranch_name());
            }
        }
        return branchNames;
    }

    @Override
    public void openDatePickerDialog() {
        // The dialog opens on today's date. Only year, month and day of appointmentCalendar change, so a
        // time picked earlier is kept.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context
                , new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, as Calendar.set expects, so monthOfYear passes
                // through unchanged.
                appointmentCalendar.set(year, monthOfYear, dayOfMonth);
                String date = simpleDateFormatter.format(appointmentCalendar.getTime());
                if (bookingView != null) {
                    bookingView.setDate(date);
                }
                if (appointmentView != null) {
                    appointmentView.setDate(date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    @Override
    public void openTimePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        // The dialog starts at the current time in 12-hour mode, because the false argument turns
        // off the 24-hour view.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only hour and minute change, so a date picked earlier survives; 19:05 chosen
                // here shows as 7:05 PM in an English locale.
                appointmentCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                appointmentCalendar.set(Calendar.MINUTE, minute);
                String time = simpleTimeFormatter.format(appointmentCalendar.getTime());
                if (bookingView != null) {
                    bookingView.setTime(time);
                }
                if (appointmentView != null) {
                    appointmentView.setTime(time);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }

    /**
     * People count, date and time must all be non-empty before the count is parsed; otherwise
     * every empty field is flagged at once.
     */
    @Override
    public void validateFields(FloatingHintEditText fhetNoOfPeople, Spinner spinnerBranches
            , TextView tvDateBox, TextView tvTimeBox) {
        if (checkText(fhetNoOfPeople.getText()) && checkText(tvDateBox.getText()) && checkText(tvTimeBox.getText())) {
            try {
                // parseInt does not trim, so "4" gives 4, but " 4" or "four" throws; the catch
                // then clears the field and asks for a number.
                int no = Integer.parseInt(fhetNoOfPeople.getText().toString());
                // The spinner's selected item text goes out as branch_id, with an empty room_id.
                requestForAppointment(no, spinnerBranches.getSelectedItem().toString(), "");
            } catch (NumberFormatException nfe) {
                fhetNoOfPeople.setText("");
                fhetNoOfPeople.setError("Must be number!!");
            }

        } else {
            setErrorInView(fhetNoOfPeople, tvDateBox, tvTimeBox);
        }


    }

    /**
     * Date-and-time-only form: the request goes out with zero people and empty branch and room
     * ids.
     */
    @Override
    public void validateFields(TextView tvDateBox, TextView tvTimeBox) {
        if (checkText(tvDateBox.getText()) && checkText(tvTimeBox.getText())) {
            requestForAppointment(0, "", "");
        } else {
            setErrorInView(tvDateBox, tvTimeBox);
        }
    }


    /**
     * TextUtils.isEmpty treats null and zero-length text as missing, while whitespace-only text
     * counts as present.
     */
    private boolean checkText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Each field is checked on its own rather than stopping at the first, so all missing fields
     * show an error together.
     */
    private void setErrorInView(FloatingHintEditText fhetNoOfPeople, TextView tvDateBox, TextView tvTimeBox) {
        if (!checkText(fhetNoOfPeople.getText())) {
            fhetNoOfPeople.setError("Cannot be empty");
        }
        if (!checkText(tvDateBox.getText())) {
            tvDateBox.setError("Select Date");
        }
        if (!checkText(tvTimeBox.getText())) {
            tvTimeBox.setError("Select Time");
        }
    }

    private void setErrorInView(TextView tvDateBox, TextView tvTimeBox) {
        if (!checkText(tvDateBox.getText())) {
            tvDateBox.setError("Select Date");
        }
        if (!checkText(tvTimeBox.getText())) {
            tvTimeBox.setError("Select Time");
        }
    }


}
