/*
 * Declares callbacks that receive the chosen time and date as strings and signal that an
 * appointment was requested.
 */
package garnodex.app.views;

public interface AppointmentView {
    void setTime(String time);
    void setDate(String date);
    void appointmentRequested();
}
