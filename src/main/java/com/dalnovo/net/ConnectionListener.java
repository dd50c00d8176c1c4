/*
 * Takes the two outcomes that ConnectionChangeReceiver reports on each broadcast.
 */
package com.dalnovo.net;

public interface ConnectionListener {
    void onChangedConnect();

    void onChangedDisConnect();
}
