/*
 * Declares UI and listener setup, showing a profile image from a Uri, and a call to pick an image
 * from the device.
 */
package garnodex.app.views;

import android.net.Uri;
import android.view.View;

public interface SignupView {
    void initUI(View view);
    void setListeners();
    void setProfileImage(Uri imageUri);
    void getImageFromDevice();
}
