// Stand-in for Firebase's AuthResult: the outcome of a successful Firebase sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
