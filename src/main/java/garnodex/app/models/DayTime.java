package garnodex.app.models;

/**
 * Opening hours of one day, e.g. "09:00" to "21:00"; a closed day may hold the text "closed".
 */
public class DayTime {

    private String start_time;
    private String end_time;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
