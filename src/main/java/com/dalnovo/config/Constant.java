/*
 * Holds the customer-service API base and IM WebSocket addresses, and the intent action names used
 * to start, connect, check, reconnect or stop the IM service.
 */
package com.dalnovo.config;

public class Constant {
    /** Customer-service server: API base and IM WebSocket. Settings; the stand-in runs on 127.0.0.1. */
    public static String API_URL = "http://127.0.0.1:8680";
    /**
     * Both URLs are non-final statics, so they can be reassigned at run time before they are read.
     */
    public static String IM_URL = "ws://127.0.0.1:8680/im";

    public static final String ACTION_START = "com.dalnovo.service.START";
    public static final String ACTION_RECONNECT = "com.dalnovo.service.RECONNECT";
    public static final String ACTION_CONNECT = "com.dalnovo.service.CONNECT";
    public static final String ACTION_CHECKCONNECT = "com.dalnovo.service.CHECKCONNECT";
    public static final String ACTION_STOP = "com.dalnovo.service.STOP";
}
