/*
 * Reports whether the phone-state or storage permissions are granted. Every check goes through
 * hasPermission, which returns false for a null context.
 */
package com.obrelin.androidm.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks for the permission groups the SDK reads device data and files with.
 */
public class MPerMissionTool {

    public static boolean hasPhonePermision(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasFileIoPermision(Context context) {
        // Both the write and read storage permissions must be granted for this to return true.
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static boolean hasPermission(Context context, String permission) {
        // A null context gives false rather than a NullPointerException.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
