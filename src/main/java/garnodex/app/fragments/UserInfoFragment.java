/*
 * Hosts either the login or the signup screen inside one frame, depending on a user tag given at
 * creation. newInstance puts the tag into the arguments and onCreate reads it back. onViewCreated
 * binds the views and hands the tag to a UserPresenter, which answers through the UserView
 * callbacks openLoginFragment or openSignupFragment. Each callback hides the logo and places a new
 * child fragment in flUserContent. Sign-in activity results that arrive here are passed on to the
 * fragment in that frame.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import garnodex.app.R;
import garnodex.app.presenters.LoginPresenterImpl;
import garnodex.app.presenters.UserPresenter;
import garnodex.app.presenters.UserPresenterImpl;
import garnodex.app.utils.ActivityUtils;
import garnodex.app.views.UserView;

public class UserInfoFragment extends Fragment implements UserView {

    private String tag;
    private Context context;
    private UserPresenter userPresenter;
    private FrameLayout flUserContent;
    private FragmentManager fragmentManager;
    private ImageView ivLogo;

    public UserInfoFragment() {

    }

    /**
     * Keeping the tag in the arguments bundle rather than only in a field lets it survive the
     * system recreating the fragment, because onCreate reads it again from getArguments.
     */
    public static UserInfoFragment newInstance(String tag) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putString("user_tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the empty constructor is used directly, tag stays
        // null and checkUserTag receives null.
        if (getArguments() != null) {
            tag = getArguments().getString("user_tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is taken here, once the fragment has an activity, and initUI needs it to be set
        // before the presenter is built.
        context = getActivity();
        initUI(view);
    }

    private void initUI(View view) {
        flUserContent = (FrameLayout) view.findViewById(R.id.flUserContent);
        ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
        fragmentManager = getChildFragmentManager();
        // The presenter gets the child fragment manager, so the login or signup screen is saved,
        // restored and removed with this fragment.
        userPresenter = new UserPresenterImpl(context, fragmentManager, this);
        // This call comes last because the open callbacks use ivLogo and fragmentManager. If the
        // presenter answers right away, those fields must already be assigned.
        userPresenter.checkUserTag(tag);
    }

    @Override
    public void openLoginFragment() {
        ivLogo.setVisibility(View.GONE);
        LoginFragment loginFragment = LoginFragment.newInstance();
        ActivityUtils.addFragmentToActivity(fragmentManager, loginFragment, R.id.flUserContent);
    }

    @Override
    public void openSignupFragment() {
        ivLogo.setVisibility(View.GONE);
        SignupFragment signupFragment = SignupFragment.newInstance();
        ActivityUtils.addFragmentToActivity(fragmentManager, signupFragment, R.id.flUserContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RC_SIGN_IN is routed down. The fragment in flUserContent is cast to LoginFragment
        // and given the unchanged request code, result and data. Any other code goes to the
        // default handling.
        if (requestCode == LoginPresenterImpl.RC_SIGN_IN) {
            LoginFragment fragment = (LoginFragment) fragmentManager.findFragmentById(R.id.flUserContent);
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
