/*
 * Contract for the login screen: email and password login, Google and Facebook sign-in, sign-up,
 * and continuing without login. It also has onStart, onStop and onActivityResult hooks, which the
 * host screen forwards.
 */
package garnodex.app.presenters;

import android.content.Intent;
import android.view.View;

import garnodex.app.customcontrol.FloatingHintEditText;

public interface LoginPresenter {

    void onViewCreated(View view);

    void loginPressed(FloatingHintEditText email, FloatingHintEditText password);

    void continueWithoutLogin();

    void onStart();

    void onStop();

    void continueWithGoogle();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void signupPressed();

    void continueWithFacebook();

}
