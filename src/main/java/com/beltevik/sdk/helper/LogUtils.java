/*
 * Logs an exception with its stack trace at error level under the tag lysdk.
 */
package com.beltevik.sdk.helper;

import android.util.Log;

public class LogUtils {

    public static void logError(Exception e) {
        Log.e("lysdk", "error", e);
    }
}
