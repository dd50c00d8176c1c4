package com.obrelin.androidm.permission;

/**
 * Called once when a permission request made through PermissionsManager is over, whatever the
 * user chose.
 */
public interface PermissionReslutListener {
    void onFinish();
}
