// Stand-in for Facebook's LoginManager. No Facebook app or server is here: login starts an intent
// (action ACTION_LOGIN, String list extra "permissions") for a result from the fragment with
// request code REQUEST_CODE. Whoever answers it (a device's login screen, or a test) returns
// RESULT_OK with String extras "access_token" (required), "user_id", "name", "email",
// "picture_url", or RESULT_CANCELED; the CallbackManager it was registered on turns that into
// onSuccess, onCancel, or onError (any other result, or no token).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null
                        || TextUtils.isEmpty(data.getStringExtra("access_token"))) {
                    callback.onError(new FacebookException("Facebook login gave no access token"));
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("access_token"),
                            data.getStringExtra("user_id"), data.getStringExtra("name"),
                            data.getStringExtra("email"), data.getStringExtra("picture_url"))));
                }
            }
        });
    }
}
