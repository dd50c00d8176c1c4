/*
 * Keeps at most one live WebSocket, and tracks it through a status field guarded by this object's
 * lock. startConnect and stopConnect are the two public methods that change which socket is
 * current; a reconnect runs startConnect again. Every OkHttp callback first checks that its socket
 * is still the stored one, so late events from a stopped or replaced socket neither change the
 * status nor start a reconnect. Listener calls are posted to the main thread.
 */
package com.dalnovo.tool.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * One WebSocket on OkHttp. Status: -1 disconnected, 0 connecting, 1 connected.
 * Listener calls are posted to the main thread. A close or failure that stopConnect did not ask
 * for connects again after RECONNECT_DELAY ms (onReconnect).
 */
public class WsManager implements LYWsManager {
    public static final int DISCONNECTED = -1;
    public static final int CONNECTING = 0;
    public static final int CONNECTED = 1;
    /**
     * This is the delay in milliseconds between an unrequested close or failure and the next
     * connect attempt.
     */
    private static final long RECONNECT_DELAY = 2000;

    private final OkHttpClient client;
    private final String wsUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private WsStatusListener wsStatusListener;
    /**
     * The field is volatile and also guarded by the lock, so the unlocked reads in sendMessage
     * still see the latest value.
     */
    private volatile int currentStatus = DISCONNECTED;

    public WsManager(Builder builder) {
        // Without a client from the Builder, a plain OkHttpClient is created.
        client = builder.client != null ? builder.client : new OkHttpClient();
        wsUrl = builder.wsUrl;
    }

    public void setWsStatusListener(WsStatusListener listener) {
        this.wsStatusListener = listener;
    }

    @Override
    public WebSocket getWebSocket() {
        return webSocket;
    }

    @Override
    public synchronized boolean isWsConnected() {
        return currentStatus == CONNECTED;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return currentStatus;
    }

    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    @Override
    public synchronized void startConnect() {
        // A call made while connecting or connected does nothing, so repeated calls never open a
        // second socket.
        if (currentStatus != DISCONNECTED) return;
        setCurrentStatus(CONNECTING);
        // newWebSocket returns at once. The lock is held until webSocket is assigned, so a
        // callback that arrives early blocks in setStatusOf and then matches the stored socket.
        webSocket = client.newWebSocket(new Request.Builder().url(wsUrl).build(), new Listener());
    }

    @Override
    public synchronized void stopConnect() {
        if (webSocket != null) {
            // 1000 is the normal-closure code. Setting the field to null makes this socket's later
            // onClosed or onFailure fail the identity check, so no reconnect is scheduled.
            webSocket.close(1000, "stop");
            webSocket = null;
        }
        setCurrentStatus(DISCONNECTED);
    }

    @Override
    public boolean sendMessage(String msg) {
        WebSocket ws = webSocket;
        // The field is copied first so that a concurrent stopConnect cannot null it between the
        // check and the send. send itself returns false if the socket is closing or its queue is
        // full.
        return isWsConnected() && ws != null && ws.send(msg);
    }

    @Override
    public boolean sendMessage(ByteString byteString) {
        WebSocket ws = webSocket;
        return isWsConnected() && ws != null && ws.send(byteString);
    }

    /** Sets the status if ws is the current socket (startConnect holds the lock until it is stored). */
    private synchronized boolean setStatusOf(WebSocket ws, int status) {
        // A callback from a socket that has been replaced or stopped leaves the status alone and
        // reports false.
        if (ws != webSocket) return false;
        currentStatus = status;
        return true;
    }

    /** Frames still arriving after stopConnect (or from an older socket) are not delivered. */
    private synchronized boolean isCurrent(WebSocket ws) {
        // This check runs on the main thread when the frame is delivered, so frames already queued
        // when stopConnect runs are dropped.
        return ws == webSocket && currentStatus == CONNECTED;
    }

    /** Connects again unless stopConnect or startConnect came in between. */
    private void reconnectLater(final WebSocket ws) {
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                // onReconnect fires only when reconnect found the same socket still current and
                // called startConnect.
                if (reconnect(ws) && wsStatusListener != null) wsStatusListener.onReconnect();
            }
        }, RECONNECT_DELAY);
    }

    private synchronized boolean reconnect(WebSocket ws) {
        // After stopConnect, webSocket is null, and after a newer startConnect it is a different
        // socket; in both cases no reconnect happens.
        if (ws != webSocket) return false;
        // The lock is re-entrant, so this call into the synchronized startConnect runs inside the
        // same lock.
        startConnect();
        return true;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, final Response response) {
            // An open from a stale socket is ignored, so it neither marks the manager connected
            // nor reaches the listener.
            if (!setStatusOf(ws, CONNECTED)) return;
            post(new Runnable() {
                public void run() {
                    if (wsStatusListener != null) wsStatusListener.onOpen(response);
                }
            });
        }

        @Override
        public void onMessage(final WebSocket ws, final String text) {
            post(new Runnable() {
                public void run() {
                    if (wsStatusListener != null && isCurrent(ws)) wsStatusListener.onMessage(text);
                }
            });
        }

        @Override
        public void onMessage(final WebSocket ws, final ByteString bytes) {
            post(new Runnable() {
                public void run() {
                    if (wsStatusListener != null && isCurrent(ws)) wsStatusListener.onMessage(bytes);
                }
            });
        }

        @Override
        public void onClosing(WebSocket ws, final int code, final String reason) {
            // 1005 means the peer sent no status code, and it is a reserved value that may not be
            // sent in a close frame, so it is answered with 1000. Any other code is echoed back.
            ws.close(code == 1005 ? 1000 : code, reason);
            post(new Runnable() {
                public void run() {
                    // onClosing is passed on even for a stale socket, because only status changes
                    // and message frames are filtered by socket.
                    if (wsStatusListener != null) wsStatusListener.onClosing(code, reason);
                }
            });
        }

        @Override
        public void onClosed(WebSocket ws, final int code, final String reason) {
            // Only the current socket's close sets the status to DISCONNECTED and schedules a
            // reconnect. A close after stopConnect only notifies the listener.
            if (setStatusOf(ws, DISCONNECTED)) reconnectLater(ws);
            post(new Runnable() {
                public void run() {
                    if (wsStatusListener != null) wsStatusListener.onClosed(code, reason);
                }
            });
        }

        @Override
        public void onFailure(WebSocket ws, final Throwable t, final Response response) {
            // A failure follows the same rule as a close: it reconnects only if the failed socket
            // is still the current one.
            if (setStatusOf(ws, DISCONNECTED)) reconnectLater(ws);
            post(new Runnable() {
                public void run() {
                    if (wsStatusListener != null) wsStatusListener.onFailure(t, response);
                }
            });
        }
    }

    /**
     * The client is optional here, but wsUrl must be set before startConnect builds its request.
     */
    public static class Builder {
        private OkHttpClient client;
        private String wsUrl;

        public Builder(Context context) {
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }
    }
}
