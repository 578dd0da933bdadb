/*
 * Collects a booking (branch, number of people, date and time) and passes it to an
 * AppointmentPresenterImpl, the same presenter type the appointment screen uses but here bound to
 * a BookingView. onViewCreated runs in a fixed order: it reads context, initUI finds the views and
 * creates the presenter, setSpinner fills the branch list from that presenter, and setListeners
 * wires the picker icons and the submit button. The presenter writes picked values back through
 * setDate and setTime and calls bookingSuccessful afterwards.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import garnodex.app.R;
import garnodex.app.customcontrol.FloatingHintEditText;
import garnodex.app.presenters.AppointmentPresenter;
import garnodex.app.presenters.AppointmentPresenterImpl;
import garnodex.app.views.BookingView;
import garnodex.app.views.MainView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BookingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BookingFragment extends Fragment implements BookingView {

    int year;
    int monthOfYear;
    int dayOfMonth;
    int hour;
    int minute;
    int ampm;

    Context context;

    AppointmentPresenter appointmentPresenter;

    Spinner spinnerBranch;
    TextView tvDatebox;
    TextView tvTimebox;

    TextView tvMakeAppointment;

    ImageView ivDatepicker;

    ImageView ivTimepicker;

    FloatingHintEditText etNoOfPeople;

    public BookingFragment() {
        // Required empty public constructor
    }

    public static BookingFragment newInstance() {
        BookingFragment fragment = new BookingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        initUI(view);
        // Must follow initUI, since the branch list comes from the presenter created there.
        setSpinner();
        setListeners();
    }

    private void initUI(View view) {
        spinnerBranch = (Spinner) view.findViewById(R.id.spinnerBranch);
        tvDatebox = (TextView) view.findViewById(R.id.tvDatebox);
        tvTimebox = (TextView) view.findViewById(R.id.tvTimebox);
        tvMakeAppointment = (TextView) view.findViewById(R.id.tvMakeAppointment);
        ivDatepicker = (ImageView) view.findViewById(R.id.ivDatepicker);
        ivTimepicker = (ImageView) view.findViewById(R.id.ivTimepicker);
        etNoOfPeople = (FloatingHintEditText) view.findViewById(R.id.etNoOfPeople);

        // The host activity must implement MainView or this cast throws ClassCastException.
        appointmentPresenter = new AppointmentPresenterImpl(context, this, (MainView) context);

    }

    private void setSpinner() {
        // getBranches supplies the items; simple_spinner_item draws the closed spinner and the
        // dropdown resource on the next line draws the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, appointmentPresenter.getBranches());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBranch.setAdapter(adapter);
    }

    private void setListeners() {

        ivDatepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointmentPresenter.openDatePickerDialog();
            }
        });

        ivTimepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointmentPresenter.openTimePickerDialog();
            }
        });

        tvMakeAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the four-argument validateFields, passing the people field and branch
                // spinner along with the date and time views so the presenter reads their current
                // state.
                appointmentPresenter.validateFields(etNoOfPeople, spinnerBranch, tvDatebox, tvTimebox);
            }
        });
    }

    @Override
    public void setDate(String dateText) {
        tvDatebox.setText(dateText);
    }

    @Override
    public void setTime(String timeText) {
        tvTimebox.setText(timeText);
    }

    @Override
    public void bookingSuccessful() {
        // Only requests redraws; the entered date, time, branch and people count are not reset.
        tvTimebox.invalidate();
        tvDatebox.invalidate();
        spinnerBranch.invalidate();
        etNoOfPeople.invalidate();
    }
}
