package com.weltazo.constant;

/**
 * Analytics settings. The server addresses point at the stand-in analytics server on this
 * machine; a run or a test sets them before the game activity starts.
 */
public class Constant {

    /** Analytics server (server config and uploads). */
    public static String DataServerUrl = "http://127.0.0.1:8093";

    /** Location lookup server. */
    public static String LocationServerUrl = "http://127.0.0.1:8093";

    /** The server Gamer.init was given. */
    public static String ConfigServerUrl = DataServerUrl;

    /** Upload path under the host; the body field "data" holds the encrypted batch. */
    public static String URL_ADD_BASE64 = "/dataserver/data/addDataBase64.do";

    /** Server clock minus device clock, in ms. */
    public static long OFFSET_TIME = 0;

    public static String getHost() {
        return ConfigServerUrl;
    }
}
