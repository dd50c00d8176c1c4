package com.dalnovo.tool.net;

import okhttp3.Response;

import okio.ByteString;

/**
 * WebSocket events, delivered on the main thread. Every method does nothing by default.
 */
public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
