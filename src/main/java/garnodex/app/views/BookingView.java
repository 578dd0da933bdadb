/*
 * Declares callbacks that receive the chosen time and date as strings and signal a successful
 * booking.
 */
package garnodex.app.views;

public interface BookingView {
    void setTime(String time);
    void setDate(String date);
    void bookingSuccessful();
}
