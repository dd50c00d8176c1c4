/*
 * Returns the storage state string that Environment.getStorageState reports for the given path.
 */
package com.beltevik.sdk.usercenter.widget.support.v4.os;

import android.os.Environment;

import java.io.File;

class EnvironmentCompatKitKat {
    public static String getStorageState(File path) {
        return Environment.getStorageState(path);
    }
}
