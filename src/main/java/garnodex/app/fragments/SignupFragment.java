/*
 * Hosts the sign-up form: it inflates the layout, and once the view exists it creates a
 * SignupPresenterImpl and hands it the view. initUI and setListeners are never called inside this
 * class; they are SignupView methods, so the presenter is the one that invokes them. Clicks, the
 * image picker result and permission results are all forwarded to the presenter. The presenter
 * then pushes a chosen picture back through setProfileImage.
 */
package garnodex.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import garnodex.app.R;
import garnodex.app.customcontrol.FloatingHintEditText;
import garnodex.app.presenters.SignupPresenter;
import garnodex.app.presenters.SignupPresenterImpl;
import garnodex.app.utils.CircleTransform;
import garnodex.app.views.SignupView;

public class SignupFragment extends Fragment implements SignupView {

    /**
     * Null until onViewCreated runs, so the click listeners and the result callbacks assume the
     * view has already been created.
     */
    private SignupPresenter signupPresenter;
    /**
     * Captured from getActivity in onViewCreated and used by Picasso when loading the profile
     * image.
     */
    private Context context;

    //UI Components
    private ImageView ivProfileImage;
    private FloatingHintEditText fhetFullname, fhetPassword, fhetConfirmPassword, fhetEmail;
    private FloatingHintEditText fhetMobile, fhetAddress;
    private TextView tvSignup, tvContinue;

    public SignupFragment() {
        // Required empty public constructor
    }


    public static SignupFragment newInstance() {
        SignupFragment fragment = new SignupFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context must be assigned before the presenter is built with it, and the presenter
        // must exist before any listener can fire.
        context = getActivity();
        signupPresenter = new SignupPresenterImpl(context, this);
        signupPresenter.onViewCreated(view);
    }

    @Override
    public void initUI(View view) {
        // Binds every widget. This must run before setListeners, because the listeners are
        // attached to these fields.
        ivProfileImage = (ImageView) view.findViewById(R.id.ivProfileImage);
        fhetFullname = (FloatingHintEditText) view.findViewById(R.id.fhetFullname);
        fhetPassword = (FloatingHintEditText)  view.findViewById(R.id.fhetPassword);
        fhetConfirmPassword = (FloatingHintEditText) view.findViewById(R.id.fhetConfirmPassword);
        fhetEmail = (FloatingHintEditText)        view.findViewById(R.id.fhetEmail);
        fhetMobile = (FloatingHintEditText)view.findViewById(R.id.fhetMobile);
        fhetAddress = (FloatingHintEditText)view.findViewById(R.id.fhetAddress);
        tvSignup = (TextView) view.findViewById(R.id.tvSignup);
        tvContinue = (TextView) view.findViewById(R.id.tvContinue);
    }

    @Override
    public void setListeners() {
        ivProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signupPresenter.selectImage();
            }
        });
        tvSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the input widgets themselves rather than their text, so the presenter
                // reads whatever the user has typed at the moment of the click.
                signupPresenter.signupPressed(fhetFullname, fhetPassword, fhetConfirmPassword, fhetEmail,
                        fhetMobile, fhetAddress);
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signupPresenter.skipSigning();
            }
        });
    }

    @Override
    public void setProfileImage(Uri imgUri) {
        // Shows the camera placeholder while loading and the profile thumbnail if loading fails.
        // CircleTransform reshapes the bitmap before it is set on ivProfileImage.
        Picasso.with(context)
                .load(imgUri)
                .placeholder(R.drawable.ic_camera_large)
                .error(R.drawable.profile_thumb)
                .transform(new CircleTransform())
                .into(ivProfileImage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are passed on unchanged, so any request-code handling lives in the
        // presenter.
        signupPresenter.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void getImageFromDevice() {
        // Wraps an ACTION_PICK on the external image store in a chooser. The pick comes back with
        // request code 7 through onActivityResult.
        startActivityForResult(Intent.createChooser(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "Select Picture"), 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result without filtering by request code, so the presenter must
        // check the code itself.
        signupPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
