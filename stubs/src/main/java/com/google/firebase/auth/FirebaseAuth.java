// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Signs a user in from a provider token made by the sign-in stand-ins (an unsigned JWT whose
 * claims name the user: sub, email, name). The user id is derived from provider and subject, so
 * the same identity always gets the same uid. Auth-state listeners hear of each change, and once
 * when added, on the main thread.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String[] parts = credential.token.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
            String subject = claims.getString("sub");
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((credential.provider + ":" + subject).getBytes("UTF-8"));
            String uid = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 28);
            currentUser = new FirebaseUser(uid, credential.provider, claims.optString("email", null), claims.optString("name", null));
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("invalid " + credential.provider + " credential", e));
        }
        notifyAll(listeners);
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
        notifyAll(listeners);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        notifyAll(java.util.Collections.singletonList(listener));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyAll(List<AuthStateListener> targets) {
        for (AuthStateListener listener : new ArrayList<>(targets)) {
            handler.post(() -> {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(this);
                }
            });
        }
    }
}
