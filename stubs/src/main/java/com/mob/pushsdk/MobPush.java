// Stand-in for MobTech MobPush's com.mob.pushsdk.MobPush (MobPush is not served; no push service here).
package com.mob.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the receivers, the notification icon, this install's registration id and the tags the
 * app subscribed to. A tapped notification is handed to the receivers by
 * {@link #openNotification}, which is what the push service does when the user taps one.
 */
public class MobPush {
    private static final String TAG = "MobPush";
    private static final List<MobPushReceiver> receivers = new ArrayList<>();
    private static final Set<String> tags = new LinkedHashSet<>();
    private static int notifyIcon;
    private static String registrationId;

    public static void setNotifyIcon(int iconRes) {
        notifyIcon = iconRes;
    }

    public static synchronized void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver);
    }

    /** The id this install is reached by; made once per process, delivered on the main thread. */
    public static void getRegistrationId(final MobPushCallback<String> callback) {
        synchronized (MobPush.class) {
            if (registrationId == null) registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        final String id = registrationId;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(id));
    }

    public static synchronized void addTags(String[] newTags) {
        tags.addAll(Arrays.asList(newTags));
        Log.i(TAG, "tags " + tags);
    }

    public static synchronized void deleteTags(String[] oldTags) {
        tags.removeAll(Arrays.asList(oldTags));
        Log.i(TAG, "tags " + tags);
    }

    /** The user tapped a notification: every receiver gets it. */
    public static void openNotification(Context context, MobPushNotifyMessage message) {
        List<MobPushReceiver> copy;
        synchronized (MobPush.class) {
            copy = new ArrayList<>(receivers);
        }
        for (MobPushReceiver receiver : copy) {
            receiver.onNotifyMessageOpenedReceive(context, message);
        }
    }
}
