// Stand-in for Google Play services' GoogleSignInAccount: the signed-in Google account's data.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Unlike Play services' class, this stub has no given or family name, server auth code or scopes.
 */
public class GoogleSignInAccount {

    private final String id, idToken, displayName, email;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String idToken, String displayName, String email, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
