package com.obrelin.androidm.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests only the permissions not granted yet and tells the listener when the request is over.
 * The host Activity must forward onRequestPermissionsResult here.
 */
public class PermissionsManager {

    private static PermissionsManager instance;

    /** Listeners of the requests still waiting for their result, by request code. */
    private final Map<Integer, PermissionReslutListener> pending = new HashMap<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Asks for the missing ones of the given permissions. When all are granted already, the
     * listener is called at once; otherwise after the result arrives.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionReslutListener listener, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) listener.onFinish();
            return;
        }
        pending.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /** True while the request with this code waits for its result. */
    public synchronized boolean requestPermissioning(int requestCode) {
        return pending.containsKey(requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionReslutListener listener;
        synchronized (this) {
            if (!pending.containsKey(requestCode)) {
                return;
            }
            listener = pending.remove(requestCode);
        }
        if (listener != null) listener.onFinish();
    }
}
