package com.beltevik.sdk.helper;

import com.beltevik.util.LogUtil;

/**
 * SDK log lines under the "lysdk" tag (debug mode only, like LogUtil).
 */
public class SdkLogger {

    public static void info(String msg) {
        LogUtil.logInfo(msg);
    }

    public static void warn(String msg) {
        LogUtil.logInfo(msg);
    }

    public static void error(String msg) {
        LogUtil.logError(msg);
    }
}
