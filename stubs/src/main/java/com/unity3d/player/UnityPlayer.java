// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (engine not rebuilt here).
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the activity Unity runs in and takes the messages the Java side sends to Unity.
 * Each message is logged and kept, so a run or a test can read what reached Unity.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    /** One message sent to a Unity game object. */
    public static class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    private static final List<Message> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        synchronized (messages) {
            messages.add(new Message(gameObject, method, message));
        }
    }

    /** A copy of the messages kept so far, oldest first. */
    public static List<Message> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** The last message sent to that method, or null. */
    public static Message lastMessage(String method) {
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).method.equals(method)) {
                    return messages.get(i);
                }
            }
        }
        return null;
    }

    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
