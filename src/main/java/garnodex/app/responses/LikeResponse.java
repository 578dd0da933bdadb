package garnodex.app.responses;

/**
 * is_liked is the feed's like state for the user after the toggle.
 */
public class LikeResponse {

    private boolean is_liked;

    public boolean isIs_liked() {
        return is_liked;
    }
}
