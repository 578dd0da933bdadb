package garnodex.app.responses;

import garnodex.app.models.User;

/**
 * user is set when success is true.
 */
public class SignUpResponse {

    private boolean success;
    private User user;

    public boolean isSuccess() {
        return success;
    }

    public User getUser() {
        return user;
    }
}
