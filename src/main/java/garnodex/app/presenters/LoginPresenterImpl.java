/*
 * Drives the login screen for three sign-in routes: username and password, Facebook and Google.
 * Each route ends in an APIInteractor call (loginUser or socialLogin) that reports back through
 * onLoginSuccess or onLoginFailed. The host's progress indicator is shown before that call and
 * hidden in those callbacks. Facebook and Google return their results through onActivityResult,
 * which tells them apart by RC_SIGN_IN. On success the user's details go into SessionManager, the
 * Google client is released and the host opens home with the drawer unlocked.
 */
package garnodex.app.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.ArrayList;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.MainActivity;
import garnodex.app.R;
import garnodex.app.customcontrol.FloatingHintEditText;
import garnodex.app.fragments.LoginFragment;
import garnodex.app.responses.LoginResponse;
import garnodex.app.utils.ApplicationUtils;
import garnodex.app.utils.SessionManager;
import garnodex.app.views.LoginView;
import garnodex.app.views.MainView;

import org.json.JSONObject;

/**
 * Passed as `this` both to the API calls, for login results, and to the Google client, for
 * connection failures.
 */
public class LoginPresenterImpl implements LoginPresenter, APIInteractor.OnLoginSuccessListener, GoogleApiClient.OnConnectionFailedListener
{
    private static final String TAG = "LoginFragment";

    Context context;
    LoginView loginView;
    MainView mainView;

    LoginFragment loginFragment;
    CallbackManager callbackManager;

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in intent; onActivityResult sends only this code to Google
     * and every other code to the Facebook callback manager.
     */
    public static final int RC_SIGN_IN = 9001;

    APIInteractor apiInteractor;
    SessionManager sessionManager;
    /**
     * Set in the Facebook success callback and read again inside the Graph request callback to
     * build the social-login bundle.
     */
    AccessToken accessToken;

    LoginManager loginManager;


    /**
     * context must be an activity that implements MainView and is a MainActivity, and loginView
     * must be a LoginFragment, because all are cast here or in the Google calls; a wrong type
     * fails with ClassCastException. The Facebook SDK is initialised before LoginManager is
     * fetched, and the Google client is built last because its builder needs context.
     */
    public LoginPresenterImpl(Context context, LoginView loginView)
    {
        this.context = context;
        this.loginView = loginView;
        mainView = (MainView) context;
        loginFragment = ((LoginFragment)loginView);
        apiInteractor = new APIInteractorImpl(context, ApplicationUtils.generateStaticURL());
        sessionManager = new SessionManager(context);
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);
        loginManager = LoginManager.getInstance();

        mAuth = FirebaseAuth.getInstance();

        initGoogleSignIn();
    }

    @Override
    public void onViewCreated(View view)
    {
        loginView.initUI(view);
        loginView.setListeners();
    }

    @Override
    public void loginPressed(FloatingHintEditText fhetUsername, FloatingHintEditText fhetPassword)
    {
        boolean isValid = true;

        // Neither check returns early, so an empty username and an empty password each get their
        // own error at the same time.
        if (TextUtils.isEmpty(fhetUsername.getText()))
        {
            fhetUsername.setError("Username?");
            isValid = false;
        }
        if (TextUtils.isEmpty(fhetPassword.getText()))
        {
            fhetPassword.setError("Password?");
            isValid = false;
        }

        if (isValid)
        {
            ApplicationUtils.hideKeyboard(context, fhetPassword);
            // Progress is shown before the network check; with no connection it is hidden right
            // away, otherwise onLoginSuccess or onLoginFailed hides it.
            mainView.showProgress();
            if (ApplicationUtils.checkInternet(context) == true)
                apiInteractor.loginUser(fhetUsername.getText().toString(), fhetPassword.getText().toString(), this);
            else
            {
                mainView.hideProgress();
                mainView.showMessage(context.getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void signupPressed()
    {
        mainView.openSuperFragment( "user_signup", "Sign up");
    }

    @Override
    public void continueWithFacebook()
    {
        // A new callback manager is made on each tap, and it must exist by the time the login
        // result comes back, since onActivityResult forwards non-Google results to it.
        callbackManager = CallbackManager.Factory.create();
        ArrayList<String> permissions = new ArrayList<>();
        // Only the email read permission is requested.
        permissions.add("email");
        loginManager.logInWithReadPermissions(loginFragment, permissions);
        loginManager.registerCallback(callbackManager, facebookCallback);
    }

    /**
     * Turns a Facebook login into a social login: fetch the profile with the returned token, then
     * pass it to the API. Cancel and error only log, and neither changes the progress indicator.
     */
    FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>()
    {
        @Override
        public void onSuccess(LoginResult loginResult)
        {
            mainView.showProgress();
            accessToken = loginResult.getAccessToken();
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback()
            {
                @Override
                public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse)
                {
                    Log.d("FacebookData", jsonObject.toString());

                    // The bundle combines the Graph profile with the access token kept in the
                    // field.
                    Bundle bundle = ApplicationUtils.getFacebookData(jsonObject, accessToken);
                    apiInteractor.socialLogin(bundle, LoginPresenterImpl.this);
                }
            });
            requestToExecuteAPI(request);
        }

        @Override
        public void onCancel()
        {
            Log.e("FACEBOOK", "Cancel");
        }

        @Override
        public void onError(FacebookException e)
        {
            Log.e("FACEBOOK", e.getMessage());
        }
    };

    /**
     * Limits the profile request to the listed fields and runs it asynchronously; the response
     * arrives in the onCompleted callback above.
     */
    private void requestToExecuteAPI(GraphRequest request)
    {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, middle_name, last_name, email, gender, birthday, location");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void continueWithoutLogin()
    {
        // Releases the Google client the same way a successful login does before leaving the login
        // screen.
        mGoogleApiClient.stopAutoManage(((MainActivity) context));
        mGoogleApiClient.disconnect();
        mainView.openHome();
        mainView.unlockDrawer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == RC_SIGN_IN)
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // Only a successful Google result starts the social login; any other result is just
            // logged, and no progress is shown.
            if (result.isSuccess())
            {
                mainView.showProgress();
                GoogleSignInAccount account = result.getSignInAccount();
                Bundle bundle = ApplicationUtils.getGoogleAuthData(account);
                apiInteractor.socialLogin(bundle, this);
            }
            else
            {
                Log.e(TAG, result.toString());
            }
        }
        else
        {
            // Any other request code is treated as a Facebook login result.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void continueWithGoogle()
    {
        // The intent is started from the activity, so the result goes to the activity with
        // RC_SIGN_IN and reaches this presenter only through its onActivityResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        ((MainActivity)context).startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void initGoogleSignIn()
    {
        // Default sign-in plus the account's email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // The null check keeps one client per presenter; enableAutoManage ties its connection to
        // the activity lifecycle and sends connection failures to onConnectionFailed.
        if (mGoogleApiClient == null)
        {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .enableAutoManage((MainActivity)context, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct)
    {
        Log.e(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) context, new OnCompleteListener<AuthResult>()
                {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task)
                    {
                        Log.e(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        if (!task.isSuccessful())
                        {
                            Log.e(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(context, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {

    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse)
    {
        // The Google client is released first, because every successful route leaves the login
        // screen.
        mGoogleApiClient.stopAutoManage((MainActivity)context);
        mGoogleApiClient.disconnect();

        // login_state takes the response's own success flag instead of a fixed true.
        sessionManager.setBoolean(loginResponse.isSuccess(), "login_state");
        sessionManager.setString("user_id", loginResponse.getUser().getId());

        // A missing image is stored as null here, while logOut in MainPresenterImpl clears the
        // same key to an empty string.
        if (TextUtils.isEmpty(loginResponse.getUser().getImage()))
            sessionManager.setString("image_url", null);
        else
            sessionManager.setString("image_url", loginResponse.getUser().getImage());

        sessionManager.setString("user_name", loginResponse.getUser().getFull_name());
        sessionManager.setString("address", loginResponse.getUser().getAddress());
        sessionManager.setString("email", loginResponse.getUser().getEmail());
        sessionManager.setString("user_mobile", loginResponse.getUser().getContact_no());

        // The drawer header is refreshed only after every session key above has been written.
        mainView.hideProgress();
        mainView.openHome();
        mainView.unlockDrawer();
        mainView.setupDrawerHeader();
        mainView.showLogOut(true);
    }

    @Override
    public void onLoginFailed()
    {
        // Hides the progress shown by whichever login route started the request.
        mainView.hideProgress();
        mainView.showMessage("Login failed! Try again");
    }
}
