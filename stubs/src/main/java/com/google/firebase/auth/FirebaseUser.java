// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

/** A user signed in through a provider; its ID token is an unsigned JWT made from its fields. */
public class FirebaseUser {
    private final String uid;
    private final String provider;
    private final String email;
    private final String name;

    FirebaseUser(String uid, String provider, String email, String name) {
        this.uid = uid;
        this.provider = provider;
        this.email = email;
        this.name = name;
    }

    /**
     * forceRefresh is ignored and each call builds a new token locally, whereas Firebase returns a
     * server-signed RS256 token, cached and refreshed when forced or near expiry.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject claims = new JSONObject();
            claims.put("iss", "https://securetoken.google.com");
            claims.put("sub", uid);
            claims.put("user_id", uid);
            claims.put("email", email);
            claims.put("name", name);
            claims.put("firebase", new JSONObject().put("sign_in_provider", provider));
            claims.put("iat", now);
            claims.put("exp", now + 3600);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            String token = Base64.encodeToString("{\"alg\":\"none\"}".getBytes("UTF-8"), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes("UTF-8"), flags) + ".";
            return Tasks.forResult(new GetTokenResult(token));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** Only a phone sign-in sets a number; this stand-in has none. */
    public String getPhoneNumber() {
        return null;
    }
}
