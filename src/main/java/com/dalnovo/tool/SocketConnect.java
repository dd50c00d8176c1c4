/*
 * Wraps a WsManager, built from the shared OkHttp client and the SDK's IM URL, and uses it to send
 * chat messages. Each outgoing message fills one reused ChatMessageModel and is serialized with
 * Json.ObjToString. Callers attach a status listener directly or through connectService, which
 * also starts the connection. Sending and isConnection both treat status -1 as not connected and
 * show a network-anomaly toast in that case.
 */
package com.dalnovo.tool;

import android.app.Activity;

import com.dalnovo.CSSDK;
import com.dalnovo.model.ChatMessageModel;
import com.dalnovo.tool.net.WsManager;
import com.dalnovo.tool.net.WsStatusListener;
import com.dalnovo.utils.Logd;

import okhttp3.WebSocket;

public class SocketConnect {

    private WsManager manager;
    Activity activity;
    public boolean isConnection = false;
    private WebSocket webSocket;
    private String TAG = getClass().getSimpleName();
    /**
     * Public and overwritten on every send, so it holds the fields of the last message sent.
     */
    public ChatMessageModel messageModel;

    public SocketConnect(Activity activity) {
        this.activity = activity;
        WsManager.Builder builder = new WsManager.Builder(activity);
        builder.client(OKHttp3Helper.getInstance().getOkHttpClient());
        builder.wsUrl(CSSDK.getInstance().getImUrl());
        manager = new WsManager(builder);
        messageModel = new ChatMessageModel();
    }

    public void setWsStatusListener(WsStatusListener listener) {
        manager.setWsStatusListener(listener);
    }

    /**
     * The listener is set before startConnect, so status callbacks from this connection attempt go
     * to it.
     */
    public void connectService(WsStatusListener listener) {
        manager.setWsStatusListener(listener);
        manager.startConnect();
    }

    public boolean sendMessage(String content, String type, int status) {
        boolean state = false;
        Logd.i(TAG, "发送消息");
        Logd.i(TAG, manager + ":" + manager.getCurrentStatus());
        // Only status -1 blocks sending; any other value is treated as connected.
        if (manager != null && manager.getCurrentStatus() != -1) {
            messageModel.setData(content);
            messageModel.setType(type);
            // The int status becomes the message id as a decimal string, so 3 becomes "3".
            messageModel.setId(status + "");
            messageModel.setTime(Tool.getTime());
            messageModel.setSendStatu(null);
            Logd.e(TAG, "发送消息：" + Json.ObjToString(messageModel));
            try {
                manager.sendMessage(Json.ObjToString(messageModel));
                state = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Logd.e(TAG, "请先连接");
            Tool.showToast(activity, ResUtil.getStringId(activity, "network_anomaly"));
        }
        // False when the manager is not connected or when the send threw.
        return state;
    }


    public void disConnect() {
        manager.stopConnect();
    }

    /**
     * Showing the toast means this check has a visible side effect whenever it returns false.
     */
    public boolean isConnection() {
        if (manager != null && manager.getCurrentStatus() != -1) {
            return true;
        } else {
            Logd.e(TAG, "请先连接");
            Tool.showToast(activity, ResUtil.getStringId(activity, "network_anomaly"));
            return false;
        }
    }

}
