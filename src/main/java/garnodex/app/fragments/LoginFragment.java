/*
 * Login screen that keeps no logic of its own. onViewCreated creates LoginPresenterImpl and hands
 * it the root view; initUI looks up the two fields and five buttons, and setListeners wires each
 * button to one presenter call. The presenter also hears about onStart, onStop and activity
 * results, so it can follow the screen's visible lifetime and the sign-in replies.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garnodex.app.R;
import garnodex.app.customcontrol.FloatingHintEditText;
import garnodex.app.presenters.LoginPresenter;
import garnodex.app.presenters.LoginPresenterImpl;
import garnodex.app.views.LoginView;

/**
 * Login form: e-mail and password, Google and Facebook sign-in, sign up, or going on without
 * login. Every event goes to LoginPresenter.
 */
public class LoginFragment extends Fragment implements LoginView {

    /**
     * Created in onViewCreated, which the fragment lifecycle runs before onStart, so it is already
     * set when onStart and onStop forward to it.
     */
    private LoginPresenter loginPresenter;
    private Context context;

    //UI Components
    private FloatingHintEditText fhetEmail, fhetPassword;
    /**
     * Each of the five buttons is a TextView, and setListeners maps each one to exactly one
     * presenter method.
     */
    private TextView tvLogin, tvGoogle, tvFacebook, tvSignup, tvContinue;

    public LoginFragment() {
        // Required empty public constructor
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter casts the context to MainView and MainActivity, so it must be the host.
        context = getActivity();
        loginPresenter = new LoginPresenterImpl(context, this);
        loginPresenter.onViewCreated(view);
    }

    @Override
    public void initUI(View view) {
        fhetEmail = (FloatingHintEditText) view.findViewById(R.id.fhetEmail);
        fhetPassword = (FloatingHintEditText) view.findViewById(R.id.fhetPassword);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        tvGoogle = (TextView) view.findViewById(R.id.tvGoogle);
        tvFacebook = (TextView) view.findViewById(R.id.tvFacebook);
        tvSignup = (TextView) view.findViewById(R.id.tvSignup);
        tvContinue = (TextView) view.findViewById(R.id.tvContinue);
    }

    /**
     * Must run after initUI; before that the button fields are null and setOnClickListener throws
     * NullPointerException.
     */
    @Override
    public void setListeners() {
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The widgets themselves are passed rather than their text, so the presenter reads
                // what is typed at the moment of the tap.
                loginPresenter.loginPressed(fhetEmail, fhetPassword);
            }
        });
        tvGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresenter.continueWithGoogle();
            }
        });
        tvFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresenter.continueWithFacebook();
            }
        });
        tvSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresenter.signupPressed();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresenter.continueWithoutLogin();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwarded after super so the presenter starts with the fragment already started.
        loginPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwarded after super, mirroring onStart; the presenter gets each stop that follows a
        // start.
        loginPresenter.onStop();
    }

    /**
     * Google results come here through MainActivity and UserInfoFragment, Facebook results
     * straight from the fragment's own request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result code and data go to the presenter unchanged; the fragment does no
        // filtering.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
