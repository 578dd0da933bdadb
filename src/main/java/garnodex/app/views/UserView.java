/*
 * Declares two navigation calls, one opening a login fragment and one opening a signup fragment.
 */
package garnodex.app.views;

public interface UserView {
    void openLoginFragment();
    void openSignupFragment();
}
