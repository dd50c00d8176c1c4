/*
 * Keeps one receiver for the whole process. On each broadcast it reads the current connectivity
 * through Tool.isConnect and calls one of the two methods of ConnectionListener. It does nothing
 * until a listener is set.
 */
package com.dalnovo.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnovo.tool.Tool;

/**
 * Tells the listener when the network comes up or goes down.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static ConnectionChangeReceiver instance;
    /**
     * This is a single slot, so assigning a new listener drops the previous one, and setting it to
     * null silences the receiver.
     */
    public ConnectionListener connListener;

    public static synchronized ConnectionChangeReceiver getInstance() {
        if (instance == null) {
            instance = new ConnectionChangeReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connListener == null) return;
        if (Tool.isConnect(context)) {
            connListener.onChangedConnect();
        } else {
            connListener.onChangedDisConnect();
        }
    }
}
