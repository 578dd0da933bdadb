/*
 * Handles the signup screen. It validates the form fields, sends them to the API interactor and,
 * on success, stores the returned user in the session and moves the host activity to the home
 * screen. The Context must be the host activity, because it is cast to MainView for progress,
 * messages and navigation, and to Activity for permission requests and for looking up the image
 * path. Picking a profile image goes through a runtime media permission check on API 23 and later,
 * and the chosen image comes back through onActivityResult. Network results arrive through the
 * signup listener callbacks, which this object receives by passing itself to the interactor.
 */
package garnodex.app.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.R;
import garnodex.app.customcontrol.FloatingHintEditText;
import garnodex.app.responses.SignUpResponse;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.MainView;
import garnodex.app.views.SignupView;

public class SignupPresenterImpl implements SignupPresenter, APIInteractor.OnSignUpSuccessListener {

    private Context context;
    private SignupView signupView;
    private MainView mainView;

    private APIInteractor apiInteractor;
    private SessionManager sessionManager;

    /**
     * Oriented bitmap of the chosen profile image; it stays null until an image is picked
     * successfully.
     */
    private Bitmap imgBitmap = null;
    private Uri imageUri;

    public SignupPresenterImpl(Context context, SignupView signupView) {
        this.context = context;
        this.signupView = signupView;

        // Throws ClassCastException if the context is not an object implementing MainView.
        mainView = (MainView) context;

        apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());

        sessionManager = new SessionManager(context);
    }

    @Override
    public void onViewCreated(View view) {
        signupView.initUI(view);
        signupView.setListeners();
    }

    @Override
    public void selectImage() {
        // Runtime permissions exist only from API 23 onward. Older versions grant them at install
        // time, so there the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ApplicationUtils.checkMediaPermissions(context)) {
                signupView.getImageFromDevice();
            } else {
                ApplicationUtils.requestMediaPermission((Activity) context);
            }
        } else {
            signupView.getImageFromDevice();
        }
    }

    @Override
    public void signupPressed(FloatingHintEditText fhetFullname, FloatingHintEditText fhetPassword,
                              FloatingHintEditText fhetConfirmPassword, FloatingHintEditText fhetEmail,
                              FloatingHintEditText fhetMobile, FloatingHintEditText fhetAddress) {

        // Every check runs even after one fails, so all the empty fields get their error in the
        // same pass.
        boolean isValid = true;

        if (TextUtils.isEmpty(fhetFullname.getText())) {
            fhetFullname.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }
        if (TextUtils.isEmpty(fhetPassword.getText())) {
            fhetPassword.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }
        if (TextUtils.isEmpty(fhetConfirmPassword.getText())) {
            fhetConfirmPassword.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }
        if (TextUtils.isEmpty(fhetEmail.getText())) {
            fhetEmail.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }
        if (TextUtils.isEmpty(fhetMobile.getText())) {
            fhetMobile.setError(context.getString(R.string.mandatory_field));
            isValid = false;
        }
        // The match check runs only when both password fields are filled, so an empty field keeps
        // its mandatory error. For example, "abc" and "abd" set the mismatch error on the confirm
        // field.
        if (!TextUtils.isEmpty(fhetPassword.getText()) && !TextUtils.isEmpty(fhetConfirmPassword.getText())
                && !fhetPassword.getText().toString().equals(fhetConfirmPassword.getText().toString())) {
            fhetConfirmPassword.setError("Password didn't matched");
            isValid = false;
        }
        if (isValid) {

            ApplicationUtils.hideKeyboard(context, fhetMobile);

            mainView.showProgress();

            // Progress is already showing at this point, so the offline branch has to hide it
            // again.
            if (ApplicationUtils.checkInternet(context)) {

                // The address is not validated and may be sent empty. The result comes back
                // through onSignUpSuccess or onSignUpFailed.
                apiInteractor.signUpUser(fhetFullname.getText().toString(), fhetPassword.getText().toString(),
                        fhetEmail.getText().toString(), fhetMobile.getText().toString(),
                        fhetAddress.getText().toString(), this);

            } else {

                mainView.hideProgress();
                mainView.showMessage(context.getString(R.string.no_internet));

            }
        }
    }

    @Override
    public void skipSigning() {
        mainView.openHome();
        mainView.unlockDrawer();
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Grant results are read at indexes 0, 1 and 2, so the picker opens only when all
                // three of those results are granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    signupView.getImageFromDevice();
                } else {
                    if (mainView != null) {
                        mainView.showMessage("Accept permission to user media");
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7 with RESULT_OK is handled. A cancelled pick or any other code
        // changes nothing.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            try {
                imageUri = data.getData();
                String selectedImagePath = ApplicationUtils.getPath(imageUri, (Activity) context);
                selectedImagePath = "" + selectedImagePath;
                Log.e("URI", selectedImagePath);
                imgBitmap = ApplicationUtils.getOrientedImage(imageUri, selectedImagePath, context);
                signupView.setProfileImage(imageUri);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSignUpSuccess(SignUpResponse signUpResponse) {
        // login_state takes the response's success flag, so session readers see the user as logged
        // in only when the server reported success.
        sessionManager.setBoolean(signUpResponse.isSuccess(), "login_state");
        sessionManager.setString("user_id", signUpResponse.getUser().getId());
        sessionManager.setString("image_url", signUpResponse.getUser().getImage());
        sessionManager.setString("user_name", signUpResponse.getUser().getFull_name());
        sessionManager.setString("address", signUpResponse.getUser().getAddress());
        sessionManager.setString("user_name", signUpResponse.getUser().getFull_name());
        sessionManager.setString("email", signUpResponse.getUser().getEmail());
        sessionManager.setString("user_mobile", signUpResponse.getUser().getContact_no());

        // Hides the progress that signupPressed showed, then switches to home and refreshes the
        // drawer header with the new session values.
        mainView.hideProgress();

        mainView.openHome();
        mainView.unlockDrawer();
        mainView.setupDrawerHeader();
    }

    @Override
    public void onSignUpFailed() {
        mainView.hideProgress();
        mainView.showMessage("Signup failed, Try again");
    }
}
