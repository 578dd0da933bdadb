// Stand-in for Firebase's AuthCredential: a provider's proof of sign-in, handed to FirebaseAuth.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider, idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}
