/*
 * Background service that owns the shared IM socket and keeps its routing in step with the
 * server's chat status. The static action helpers start the service with an intent action, and
 * onStart dispatches each action. START and CHECKCONNECT register a network listener, START,
 * CONNECT and CHECKCONNECT query /Chat/status, RECONNECT opens the socket, and STOP disconnects
 * and stops the service. Each status result is passed to ChatHelper; for the waiting, chatting and
 * closing states it also opens the static SocketConnect, which the static sendMessage and
 * changeMessageTo use too. Incoming text frames are forwarded to ChatHelper and then update the
 * message from/to fields, the customer id and the chat state. The static mContext must be set to
 * an Activity by actionStart or actionReconnect before a status query or connection runs, because
 * both cast it.
 */
package com.dalnovo.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalnovo.CSSDK;
import com.dalnovo.config.Constant;
import com.dalnovo.inf.NetListener;
import com.dalnovo.inf.QACallback;
import com.dalnovo.model.ChatMessageModel;
import com.dalnovo.model.ResponseModel;
import com.dalnovo.model.StatuModel;
import com.dalnovo.model.em.MessageFromType;
import com.dalnovo.net.ConnectionChangeReceiver;
import com.dalnovo.net.ConnectionListener;
import com.dalnovo.tool.Json;
import com.dalnovo.tool.OKHttp3Helper;
import com.dalnovo.tool.ResUtil;
import com.dalnovo.tool.SocketConnect;
import com.dalnovo.tool.Tool;
import com.dalnovo.tool.net.WsStatusListener;
import com.dalnovo.utils.ChatHelper;
import com.dalnovo.utils.Logd;
import com.dalnovo.utils.MsgHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import okio.ByteString;

/**
 * 连接管理服务，主要处理Im网络和页面的连接及通信
 */
public class WebSocketService extends Service {
    private static final String TAG = "WebSocketService";

    private SharedPreferences mPrefs;
    private static SocketConnect connect;

    private boolean mStarted;

    /**
     * The caller's context is kept in a static field; getStatu and connectIm later cast it to
     * Activity.
     */
    public static void actionStart(Context ctx) {
        mContext = ctx;
        Intent i = new Intent(ctx, WebSocketService.class);
        i.setAction(Constant.ACTION_START);
        ctx.startService(i);
    }

    public static void actionReconnect(Context ctx) {
        mContext = ctx;
        Intent i = new Intent(ctx, WebSocketService.class);
        i.setAction(Constant.ACTION_RECONNECT);
        ctx.startService(i);
    }

    public static void actionConnect(Context ctx) {
        Intent i = new Intent(ctx, WebSocketService.class);
        i.setAction(Constant.ACTION_CONNECT);
        ctx.startService(i);
    }

    public static void actionCheck(Context ctx) {
        Intent i = new Intent(ctx, WebSocketService.class);
        i.setAction(Constant.ACTION_CHECKCONNECT);
        ctx.startService(i);
    }


    public static void actionStop(Context ctx) {
        Intent i = new Intent(ctx, WebSocketService.class);
        i.setAction(Constant.ACTION_STOP);
        ctx.startService(i);
    }


    /**
     * connect is created only in connectIm, so calling this before any connection attempt throws a
     * NullPointerException.
     */
    public static boolean sendMessage(String data, String type, int id) {
        return connect.sendMessage(data, type, id);
    }


    /**
     * Changes the target of all later sends on the shared message model.
     */
    public static void changeMessageTo(String to) {
        connect.messageModel.setTo(to);
    }

    public WebSocketService() {
    }

    private static Context mContext;


    @Override
    public void onCreate() {
        super.onCreate();
        mPrefs = getSharedPreferences(TAG, MODE_PRIVATE);
        // The first onChangedConnect after the service is created is ignored; only later network
        // changes trigger a refresh.
        isFirstEnter = true;
        IntentFilter filter = new IntentFilter();
        //监听网络变化
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The singleton receiver is unregistered in onDestroy.
        registerReceiver(ConnectionChangeReceiver.getInstance(), filter);
    }


    /**
     * Service's default onStartCommand forwards to onStart, so every startService intent sent by
     * the helpers arrives here.
     */
    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent, for example on a system restart of the service, is ignored.
        if (intent == null || intent.getAction() == null) return;
        if (intent.getAction().equals(Constant.ACTION_STOP)) {
            // The listener is cleared first, so network changes after stopping no longer trigger
            // status queries.
            ConnectionChangeReceiver.getInstance().connListener = null;
            stop();
            stopSelf();
        } else if (intent.getAction().equals(Constant.ACTION_START)) {
            start();
        } else if (intent.getAction().equals(Constant.ACTION_RECONNECT)) {
            // Reconnects with an empty target; onOpen sets "to" to "" until a status reply or a
            // connect message supplies the customer id.
            connectIm("", null);
        } else if (intent.getAction().equals(Constant.ACTION_CHECKCONNECT)) {
            connectState();
        } else if (intent.getAction().equals(Constant.ACTION_CONNECT)) {
            getStatu(true, false);
        }
    }


    private void start() {
        Logd.d(TAG, "start" + mStarted);
        // mStarted becomes true only in onOpen, so until a socket opens, each START or
        // CHECKCONNECT replaces the listener and the handler.
        if (!mStarted) {
            registerConnectListen();
        }
        // START asks the page to show the FAQ and to load history.
        getStatu(true, true);

    }


    private void stop() {
        Logd.d(TAG, "stop");
        if (connect != null && connect.isConnection) {
            connect.disConnect();
        }
    }

    /**
     * 首次收到网络变化回调时不刷新状态
     */
    private boolean isFirstEnter;

    private void connectState() {
        Logd.d(TAG, "connectState" + "mStarted==" + mStarted);
        if (!mStarted) {
            registerConnectListen();
        }
        // When connect is still null, no query is made, so a check before any connection only
        // registers the listener.
        if (connect != null && !connect.isConnection()) {//本地TCP 未连接
            getStatu(false, false);
        }

    }

    /**
     * 注册监听
     */
    private void registerConnectListen() {
        Logd.i("registerConnectListen1");
        ConnectionChangeReceiver.getInstance().connListener = new ConnectionListener() {
            @Override
            public void onChangedConnect() {
                if (isFirstEnter) {
                    isFirstEnter = false;
                } else {
                    System.out.println("lztest_onChangedConnect");
                    ChatHelper.getInstance().notifyRefreshHistory();
                    // After a later network change, history is refreshed and the status is queried
                    // again without showing the FAQ; this may reopen the socket.
                    getStatu(false, true);
                }
            }

            @Override
            public void onChangedDisConnect() {
                if (connect != null) {
                    // Marking the socket as disconnected makes the next connectIm open a new
                    // connection.
                    connect.isConnection = false;
                }
            }
        };

        // A message with what -2 triggers actionReconnect using the stored context.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_WHAT_CONNECTE_WAIT) {
                    actionReconnect(mContext);
                }
                super.handleMessage(msg);
            }
        };
    }

    private Handler handler;
    private final int MESSAGE_WHAT_CONNECTE_WAIT = -2;
    private String customerId = "";
    private String myImId = "";
    /**
     * The user starts in the FAQ state until a status reply or a socket message changes it.
     */
    private StatuModel.StatuType userStatuType = StatuModel.StatuType.FAQ;

    /**
     * 查询当前会话状态
     */
    private void getStatu(final boolean showFqa, final boolean getHistory) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", CSSDK.getInstance().getToken());
        // mContext is cast to Activity; a non-Activity context from actionStart or actionReconnect
        // would throw a ClassCastException here.
        OKHttp3Helper.getInstance().get(((Activity) mContext), CSSDK.getInstance().getApiUrl() + "/Chat/status", map, new NetListener() {
            @Override
            public void onSuccess(Object o, String s) {//通过状态查询 分配客户 去更改页面状态
                Logd.i("content=" + s);
                ResponseModel responseModel = JSON.parseObject(s, ResponseModel.class);
                // An unparsable reply or any code other than 200 is reported to the page with a
                // null status.
                if (responseModel == null || responseModel.getCode() != 200) {
                    ChatHelper.getInstance().notifyChatStatus(showFqa, getHistory, null);
                    return;
                }
                if (responseModel.getCode() == 200) {
                    StatuModel statuModel = JSON.parseObject(s, StatuModel.class);
                    customerId = statuModel.getData().getTo();
                    myImId = statuModel.getData().getFrom();
                    //通知页面的改变
                    ChatHelper.getInstance().notifyChatStatus(showFqa, getHistory, statuModel);

                    userStatuType = statuModel.getStatuType();
                    //根据状态保持与指定客服的Socket连接
                    if (userStatuType == StatuModel.StatuType.FAQ) {
                        //常见问题环节，无需连接

                    } else if (userStatuType == StatuModel.StatuType.WAITTING) {//当前客户分配情况是等待状态
                        // In the waiting state the socket is opened toward the assigned customer;
                        // a later connect message supplies the real routing.
                        connectIm(customerId, null);
                    } else if (userStatuType == StatuModel.StatuType.CHATTING) {
                        connectIm(customerId, null);
                        // connectIm opens the socket asynchronously, so these setters apply to an
                        // already open socket at once. If a new socket opens later, onOpen sets
                        // from to "C" and to to customerId.
                        connect.messageModel.setFrom(myImId);
                        connect.messageModel.setTo(customerId);

                    } else if (userStatuType == StatuModel.StatuType.CLOSING) {
                        //发送消息直达客服
                        connectIm(customerId, null);
                        connect.messageModel.setFrom(myImId);
                        connect.messageModel.setTo(customerId);
                    } else if (userStatuType == StatuModel.StatuType.FEEDBACK) {
                        //无需处理

                    }
                }
            }

            @Override
            public void onFailure(Object o, Exception e) {
                // A network failure is reported to the page in the same way as an invalid reply.
                ChatHelper.getInstance().notifyChatStatus(showFqa, getHistory, null);
            }
        });
    }

    private void connectIm(final String to, final QACallback callback) {
        if (connect == null) {
            // The connection is static, so it outlives the service instance until onDestroy clears
            // it.
            connect = new SocketConnect((Activity) mContext);
        }
        Logd.i("-----------" + (connect != null)+"------"+connect.isConnection);
        // A new connection is opened only while isConnection is false; onOpen sets it to true and
        // the network-loss listener sets it to false.
        if (connect == null || !connect.isConnection) {
            connect.connectService(new WsStatusListener() {


                @Override
                public void onOpen(Response response) {
                    super.onOpen(response);
                    mStarted = true;
                    connect.messageModel.setFrom("C");
                    connect.messageModel.setTo(to);
                    connect.isConnection = true;

                    // Binds this client with the token, using id -1; the server's bind reply then
                    // sets the sender id in handlerMessage.
                    connect.sendMessage(CSSDK.getInstance().getToken(), "bind", -1);//绑定客户

                    if (callback != null) {
                        callback.onSuccess("");
                    }
                    Toast.makeText(mContext, ResUtil.getStringId(mContext,"CS_succ"), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onMessage(String text) {
                    super.onMessage(text);
                    handlerMessage(text);
                }


                @Override
                public void onMessage(ByteString bytes) {
                    super.onMessage(bytes);
                }

                @Override
                public void onReconnect() {
                    super.onReconnect();
                }

                @Override
                public void onClosing(int code, String reason) {
                    super.onClosing(code, reason);
                }

                @Override
                public void onClosed(int code, String reason) {
                    super.onClosed(code, reason);
                    Logd.e(TAG, "断掉连接:" + reason + " code:" + code);
                    // When the socket closes and the network is available, the status is queried
                    // again, which reopens the socket if the chat state needs it.
                    if (connect != null) {
                        //网络可用时重新查询状态
                        if (Tool.isConnect(mContext)) {
                            getStatu(false, true);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, Response response) {
                    super.onFailure(t, response);
                }
            });
        }
    }


    private void handlerMessage(String payload) {

        Logd.i("接收到的文本：" + payload);
        // Frames that cannot be parsed, or that have no type, are dropped before anything is
        // forwarded.
        ChatMessageModel message = Json.StringToObj(payload, ChatMessageModel.class);
        if (message == null || message.getType() == null) {
            return;
        }
        message.setMessageType(MessageFromType.SERVICE);
        // The server time is in seconds and is converted to milliseconds, for example 1500 becomes
        // 1500000.
        message.setTime(message.getTime() * 1000L);
        // Every typed message, pings included, reaches ChatHelper before the type-specific
        // handling below.
        ChatHelper.getInstance().notifyHandlerMessage(message);

        if (message.getType().equals("text")) {
            notifyCustonView();
        } else if (message.getType().equals("image")) {
            notifyCustonView();
        } else if (message.getType().equals("ping")) {

            //ping不需要改变状态
            connect.messageModel.setTo(customerId);
            // With no customer assigned, the ping reply goes to "sys"; otherwise it goes to the
            // current customer id.
            if(customerId == null || "".equals(customerId)){
                connect.messageModel.setTo("sys");
            }
            connect.sendMessage("", "ping", -1);
        } else if (message.getType().equals("bind")) {
            //只改from，不覆盖to
            connect.messageModel.setFrom(message.getTo());
        } else if (message.getType().equals("connect")) {//连接到分配的客服上更改当前页面状态
            //切换Socket会话内容
            connect.messageModel.setFrom(message.getTo());
            // A connect message swaps the routing: the server's "to" becomes our sender and its
            // "from" becomes the customer, and the state changes to chatting.
            connect.messageModel.setTo(message.getFrom());
            customerId = message.getFrom();
            userStatuType = StatuModel.StatuType.CHATTING;
        } else if (message.getType().equals("close")) {
            String closeString = message.getData();
            // A close message with data "close" moves the state to feedback, "askClose" moves it
            // to closing, and any other value is only logged.
            if (closeString.equals("close")) {
                userStatuType = StatuModel.StatuType.FEEDBACK;
            } else if (closeString.equals("askClose")) {
                userStatuType = StatuModel.StatuType.CLOSING;
            } else {
                Logd.i(closeString);
            }
        }
    }

    private void notifyCustonView() {
        // Increments the shared unread counter before telling the fragment to refresh.
        MsgHelper.msgNumb++;
        MsgHelper.getInstance().notifyFragment();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default implementation also calls onStart, which is where the actions are handled.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // connect is reset only when it is still marked connected; a disconnected instance stays
        // in the static field and is reused by later connections.
        if (connect != null && connect.isConnection) {
            connect.disConnect();
            connect = null;
        }
        //注销广播
        unregisterReceiver(ConnectionChangeReceiver.getInstance());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only started through the action
        // helpers.
        return null;
    }




}
