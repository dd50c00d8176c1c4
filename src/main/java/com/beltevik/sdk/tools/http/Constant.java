package com.beltevik.sdk.tools.http;

import com.beltevik.sdk.message.ErrorMessages;

import org.json.JSONObject;

/**
 * Server settings of the SDK. The hosts are settings: {@link #setHost(String)} points all of them
 * at one server (the stand-in on 127.0.0.1 in this repo).
 */
public class Constant {

    public static String httpsHost = "http://127.0.0.1:8080";
    public static String CenterhttpsHost = "http://127.0.0.1:8080";
    public static String baseUrl = "http://127.0.0.1:8080";

    public static boolean Is_Overseas = false;

    public static void setHost(String host) {
        httpsHost = host;
        CenterhttpsHost = host;
        baseUrl = host;
    }

    /**
     * Hands the answer's code and text (errno/errinfo, or code/msg) to ErrorMessages.handleError.
     * An answer that is not a JSON object, or has no code, is left alone.
     */
    public static void paseError(String json) throws Exception {
        if (json == null || !json.trim().startsWith("{")) {
            return;
        }
        JSONObject obj = new JSONObject(json);
        String codeKey = obj.has("errno") ? "errno" : (obj.has("code") ? "code" : null);
        if (codeKey == null) {
            return;
        }
        String msg = obj.has("errinfo") ? obj.optString("errinfo", "") : obj.optString("msg", "");
        ErrorMessages.handleError(obj.getInt(codeKey), msg);
    }
}
