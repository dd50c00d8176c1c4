package com.dalnovo.inf;

public interface MsgReceiverListener {
    /** Gets the unread message count. */
    void onMsgReceived(Object object);

    String getKey();
}
