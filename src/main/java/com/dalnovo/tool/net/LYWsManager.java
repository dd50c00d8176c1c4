/*
 * Contract for a WebSocket manager: reports status and connection state, starts or stops the
 * connection, and sends text or binary messages.
 */
package com.dalnovo.tool.net;

import okhttp3.WebSocket;

import okio.ByteString;

public interface LYWsManager {
    WebSocket getWebSocket();
    boolean isWsConnected();
    int getCurrentStatus();
    void setCurrentStatus(int currentStatus);
    void startConnect();
    void stopConnect();
    boolean sendMessage(String msg);
    boolean sendMessage(ByteString byteString);
}
