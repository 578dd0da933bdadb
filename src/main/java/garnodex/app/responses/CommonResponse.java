package garnodex.app.responses;

/**
 * Answer of the requests that only report whether they worked, with a message to show.
 */
public class CommonResponse {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
