/*
 * Drives the appointment and booking screens of MainActivity against the stub server, reaching
 * them through the drawer and filling them through the real date and time dialogs. Setup starts
 * the server and launches the activity; tests that must send anything first log in through
 * TestSupport. The server's recorded appointments show what was sent, and toasts show the app's
 * answer.
 */
package garnodex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.ApiServer;

/** Appointment and booking: from the drawer, through the pickers, to the server. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBookingTest {

    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        main = TestSupport.launch();
    }

    private TextView view(int id) {
        return main.findViewById(id);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /** Picks 17 May 2030 in the date dialog and 14:05 in the time dialog, as a user does. */
    private void pickDateAndTime() {
        pickDate();
        click(R.id.ivTimepicker);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // This is 14:05 in 24-hour form, which the time box shows as 2:05 PM.
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void pickDate() {
        click(R.id.ivDatepicker);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so 4 is May and the box reads 17-05-2030.
        date.updateDate(2030, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appointmentIsSentOnceLoggedIn() {
        TestSupport.choose(main, R.id.miAppointment);
        pickDateAndTime();
        assertEquals(Arrays.asList("17-05-2030", "2:05 PM"),
                Arrays.asList(view(R.id.tvDatebox).getText().toString(), view(R.id.tvTimebox).getText().toString()));
        click(R.id.tvMakeAppointment); // logged out: nothing is sent
        // After login the screen keeps the date and time already picked, so the second click sends
        // them.
        TestSupport.logIn("2", "Bob Stone", "bob@example.com");
        click(R.id.tvMakeAppointment);
        TestSupport.waitUntil(() -> "Appointment request for 17-05-2030 2:05 PM received".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.getAppointments().size());
        assertEquals("2", server.getAppointments().get(0).get("user_id"));
        // The appointment travels as a JSON string whose type field marks it as an appointment.
        assertTrue(server.getAppointments().get(0).get("appointment_json").contains("\"type\":\"appointment\""));

        server.stop(); // no answer: the failure is shown and the wait ends
        click(R.id.tvMakeAppointment);
        TestSupport.waitUntil(() -> "Request failed! Try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The progress overlay must be hidden after a failure just as after a success.
        assertEquals(View.GONE, main.rlProgressLayout.getVisibility());
    }

    @Test
    public void bookingSendsBranchPeopleDateAndTime() {
        TestSupport.logIn("2", "Bob Stone", "bob@example.com");
        TestSupport.choose(main, R.id.miBooking);
        Spinner branches = main.findViewById(R.id.spinnerBranch);
        // The stub server offers three branches; index 1 is the one the toast names Harbour.
        assertEquals(3, branches.getCount());
        branches.setSelection(1);
        ((EditText) view(R.id.etNoOfPeople)).setText("4");
        pickDateAndTime();
        click(R.id.tvMakeAppointment);
        TestSupport.waitUntil(() -> "Booking for 4 at Harbour on 17-05-2030 2:05 PM received".equals(ShadowToast.getTextOfLatestToast()));
        // The people count is sent as a JSON number, not as a string.
        assertTrue(server.getAppointments().get(0).get("appointment_json").contains("\"no_of_people\":4"));
    }

    @Test
    public void emptyOrWrongFieldsShowTheirErrors() {
        TestSupport.logIn("2", "Bob Stone", "bob@example.com");
        TestSupport.choose(main, R.id.miAppointment);
        pickDate();
        click(R.id.tvMakeAppointment);
        // With a date but no time, only the time box shows an error.
        assertNull(view(R.id.tvDatebox).getError());
        assertEquals("Select Time", view(R.id.tvTimebox).getError().toString());

        TestSupport.choose(main, R.id.miBooking);
        click(R.id.tvMakeAppointment);
        // On the booking screen nothing is filled yet, so an empty submit flags both the people
        // count and the date.
        assertEquals("Cannot be empty", view(R.id.etNoOfPeople).getError().toString());
        assertEquals("Select Date", view(R.id.tvDatebox).getError().toString());
        ((EditText) view(R.id.etNoOfPeople)).setText("four");
        pickDateAndTime();
        click(R.id.tvMakeAppointment);
        // A non-numeric count is refused and the field is cleared; in none of these cases does an
        // appointment reach the server.
        assertEquals("Must be number!!", view(R.id.etNoOfPeople).getError().toString());
        assertEquals("", view(R.id.etNoOfPeople).getText().toString());
        assertTrue(server.getAppointments().isEmpty());
    }
}
