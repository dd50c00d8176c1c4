package com.dalnovo.utils;

import com.dalnovo.inf.MsgReceiverListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unread chat message count and the screens that show it.
 */
public class MsgHelper {
    private static MsgHelper instance;
    public static int msgNumb = 0;
    private final Map<String, MsgReceiverListener> receivers = new LinkedHashMap<>();

    public static synchronized MsgHelper getInstance() {
        if (instance == null) {
            instance = new MsgHelper();
        }
        return instance;
    }

    /** One receiver per key; a newer one with the same key replaces the older. */
    public void addMsgReceiver(MsgReceiverListener listener) {
        receivers.put(listener.getKey(), listener);
    }

    public void notifyFragment() {
        for (MsgReceiverListener listener : receivers.values()) {
            listener.onMsgReceived(msgNumb);
        }
    }
}
