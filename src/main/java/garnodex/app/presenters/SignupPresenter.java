/*
 * Contract between the signup screen and its presenter. The screen forwards view creation, image
 * picking, the signup and skip buttons, and permission and activity results. The fields are passed
 * as widgets so that errors can be set on them.
 */
package garnodex.app.presenters;

import android.content.Intent;
import android.view.View;

import garnodex.app.customcontrol.FloatingHintEditText;

public interface SignupPresenter {
    void onViewCreated(View view);

    void selectImage();

    void signupPressed(FloatingHintEditText fhetFullname, FloatingHintEditText fhetPassword, FloatingHintEditText fhetConfirmPassword, FloatingHintEditText fhetEmail, FloatingHintEditText fhetMobile, FloatingHintEditText fhetAddress);

    void skipSigning();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
