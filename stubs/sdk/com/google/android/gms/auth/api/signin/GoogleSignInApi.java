// Stand-in for Google Play services' GoogleSignInApi. No Google account service exists here: the
// sign-in intent (action ACTION_SIGN_IN) is started for a result by the app, and whoever answers it
// (on a device a sign-in screen, under Robolectric the test) returns the account as String extras
// of the result intent: "id" (required), "id_token", "display_name", "email", "photo_url".
// A null result intent or one without "id" gives an unsuccessful result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || TextUtils.isEmpty(data.getStringExtra("id")))
            return new GoogleSignInResult(null);
        String photoUrl = data.getStringExtra("photo_url");
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("id_token"), data.getStringExtra("display_name"),
                data.getStringExtra("email"), photoUrl == null ? null : Uri.parse(photoUrl)));
    }
}
