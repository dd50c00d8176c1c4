/*
 * Wraps android.util.Log so that SDK messages are written only while IlongSDK reports debug mode.
 * Every entry point funnels into logError, logInfo, logDebug, e or log. Each of these first
 * rejects a null tag or message through isInvalidLog, then checks the debug flag; methods without
 * a tag use "lysdk". The short aliases only pick a level: info for log(msg) and i, and debug for
 * d, debug, b and logResponse.
 */
package com.beltevik.util;

import android.util.Log;

import com.beltevik.sdk.IlongSDK;

public class LogUtil {
    public static void logError(String msg)
    {
        if(LogUtil.isInvalidLog("lysdk", msg)) {
            return;
        }

        if(IlongSDK.getInstance().getDebugMode()) {
            Log.e("lysdk", msg);
        }
    }

    public static void logDebug(String tag, String msg)
    {
        if(LogUtil.isInvalidLog(tag, msg)) {
            return;
        }

        if(IlongSDK.getInstance().getDebugMode()) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String msg)
    {
        if(LogUtil.isInvalidLog("lysdk", msg)) {
            return;
        }

        if(IlongSDK.getInstance().getDebugMode()) {
            Log.i("lysdk", msg);
        }
    }

    public static void e(String tag, String msg)
    {
        if(LogUtil.isInvalidLog(tag, msg)) {
            return;
        }

        if(IlongSDK.getInstance().getDebugMode()) {
            Log.e(tag, msg);
        }
    }

    public static void log(String tag, String msg)
    {
        if(LogUtil.isInvalidLog(tag, msg)) {
            return;
        }

        if(IlongSDK.getInstance().getDebugMode()) {
            Log.i(tag, msg);
        }
    }

    /**
     * Runs before the debug-mode check, so a null tag or message is reported at error level even
     * when debug logging is off.
     */
    public static boolean isInvalidLog(String tag, String msg) {
        if(tag == null) {
            Log.e(tag, "tag is null");
            return true;
        }
        if(msg == null) {
            Log.e(tag, "msg is null");
            return true;
        }

        return false;
    }

    public static void log(String msg) {
        logInfo(msg);
    }

    public static void i(String msg) {
        logInfo(msg);
    }

    public static void d(String msg) {
        logDebug("lysdk", msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void b(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logResponse(String tag, String msg) {
        logDebug(tag, msg);
    }
}
