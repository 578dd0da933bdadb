// Stand-in for Firebase's FirebaseAuth. There is no Firebase sign-in service here, so every
// sign-in finishes unsuccessfully with an exception that says so.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    /** Told when the signed-in user changes; the app only declares a field of this type. */
    public interface AuthStateListener {
    }

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return new Task<>(null, new IllegalStateException(
                "Firebase sign-in service is not available (" + credential.provider + ")"));
    }
}
