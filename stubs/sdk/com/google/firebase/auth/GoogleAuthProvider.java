// Stand-in for Firebase's GoogleAuthProvider: turns a Google ID token into a Firebase credential.
package com.google.firebase.auth;

public final class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
