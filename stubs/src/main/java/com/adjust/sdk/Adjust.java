// Stand-in for the Adjust SDK's com.adjust.sdk.Adjust (records events and the push token).
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each tracked event as "token" or "token revenue currency" (revenue as a float, e.g.
 * "nbnjku 4.99 USD"), and the last push token, so a run or a test can read them.
 */
public class Adjust {
    private static final List<String> events = new ArrayList<>();
    private static String pushToken;

    public static void trackEvent(AdjustEvent event) {
        String entry = event.eventToken;
        if (event.revenue != null) {
            entry += " " + event.revenue.floatValue() + " " + event.currency;
        }
        synchronized (events) {
            events.add(entry);
        }
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static List<String> getTrackedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static String getPushToken() {
        return pushToken;
    }
}
