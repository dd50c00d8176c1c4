/*
 * Every logging method has an empty body, so each call from the bind screen and elsewhere records
 * nothing and returns at once.
 */
package com.beltevik.sdk.stats;

import com.beltevik.sdk.enums.LogoutType;

public class StatsLogger {

    public static void reset() {
    }

    public static void logCodeEvent(int code, String accessToken) {
    }

    public static void logLogout(LogoutType type) {
    }

    public static void logEvent(String event) {
    }

    public static void logEventWithValue(String event, String result) {
    }

    public static void logEventDetail(String event, String content, String result,
            String extra) {
    }

    public static void logError(String error) {
    }

    public static void logErrorWithValue(String time, final String error) {
    }

    public static void logWarning(String text) {
    }

}
