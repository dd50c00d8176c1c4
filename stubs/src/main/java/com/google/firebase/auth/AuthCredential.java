// Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential (Firebase is not served).
package com.google.firebase.auth;

/** A sign-in provider's token, to be exchanged for a Firebase user. */
public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
