// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (records app events).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** Keeps each app event as "name" or "name {key=value, ...}" so a run or a test can read them. */
public class AppEventsLogger {
    private static final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        synchronized (events) {
            events.add(eventName);
        }
    }

    public void logEvent(String eventName, Bundle parameters) {
        TreeMap<String, Object> values = new TreeMap<>();
        for (String key : parameters.keySet()) {
            values.put(key, parameters.get(key));
        }
        synchronized (events) {
            events.add(eventName + " " + values);
        }
    }

    public static List<String> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
