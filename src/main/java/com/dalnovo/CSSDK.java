/*
 * Keeps one process-wide instance holding the context, session token, language and server URLs for
 * customer service. getToken posts a signed registration request. It stores the token and language
 * only when the reply has code 200 and contains a token. showCustomer instead sets all session
 * values directly, opens the customer-service activity and starts the socket service.
 * switchAccount and onDestroy both end the session; onDestroy also drops the instance, so the next
 * getInstance builds an empty one.
 */
package com.dalnovo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalnovo.activity.CustomerServiceActivity;
import com.dalnovo.config.Constant;
import com.dalnovo.fragment.MainFragment;
import com.dalnovo.inf.NetListener;
import com.dalnovo.inf.QACallback;
import com.dalnovo.service.WebSocketService;
import com.dalnovo.tool.OKHttp3Helper;
import com.dalnovo.utils.MsgHelper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Customer service facade: gets the session token for a player and opens the customer-service screens.
 */
public class CSSDK {
    private static CSSDK instance;

    private Context context;
    private String token;
    private String language;
    private String apiUrl;
    private String imUrl;

    private CSSDK() {
    }

    /**
     * Lazy creation is synchronized, so all threads share one instance.
     */
    public static synchronized CSSDK getInstance() {
        if (instance == null) {
            instance = new CSSDK();
        }
        return instance;
    }

    public static synchronized CSSDK getInstance(Context context) {
        // Stores the context that getToken later uses for its request; getInstance() alone keeps
        // whatever context was set before.
        getInstance().context = context;
        return instance;
    }

    /**
     * Registers the player with the customer-service server and keeps the session token.
     * The request is signed with the app key: md5(appid + gameid + playerid + serverid + timeStamp + appkey).
     */
    public void getToken(String appid, String gameId, String userId, String channel, String appKey,
                         String userLevel, String userName, String payInfo, String serverId,
                         final String language, final QACallback callback) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appid);
        params.put("gameid", gameId);
        params.put("playerid", userId);
        params.put("channel", channel);
        params.put("user_level", userLevel);
        params.put("nick", userName);
        params.put("pay_info", payInfo);
        params.put("serverid", serverId);
        params.put("language", language);
        params.put("timeStamp", timeStamp);
        // Only appid, gameid, playerid, serverid and timeStamp are signed, joined in this order
        // with the app key. The app key itself is never sent.
        params.put("sign", md5(appid + gameId + userId + serverId + timeStamp + appKey));
        // A context that is not an Activity is passed to the request as null.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        OKHttp3Helper.getInstance().post(activity, getApiUrl() + "/Auth/register", params, new NetListener() {
            @Override
            public void onSuccess(Object object, String content) {
                JSONObject reply;
                try {
                    // Unparseable content reports the exception, and a null parse result reports a
                    // message.
                    reply = JSON.parseObject(content);
                } catch (Exception e) {
                    callback.onFail(e);
                    return;
                }
                if (reply == null) {
                    callback.onFail("empty reply");
                    return;
                }
                JSONObject data = reply.getJSONObject("data");
                // Success needs code 200, a data object and a token inside it. Otherwise the
                // server's msg, which may be null, goes to onFail.
                if (reply.getIntValue("code") == 200 && data != null && data.getString("token") != null) {
                    token = data.getString("token");
                    // The language is stored only together with a token.
                    CSSDK.this.language = language;
                    callback.onSuccess(token);
                } else {
                    callback.onFail(reply.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object object, Exception e) {
                callback.onFail(e);
            }
        });
    }

    public String getToken() {
        return token;
    }

    public String getApiUrl() {
        // Falls back to the built-in address until showCustomer sets one; passing null there
        // restores the fallback.
        return apiUrl != null ? apiUrl : Constant.API_URL;
    }

    public String getImUrl() {
        return imUrl != null ? imUrl : Constant.IM_URL;
    }

    /** Opens the customer-service screens for the session and starts the IM service. */
    public static void showCustomer(Activity activity, String token, String language, String apiUrl, String imUrl) {
        CSSDK sdk = getInstance();
        // These assignments overwrite any values from an earlier getToken.
        sdk.token = token;
        sdk.language = language;
        sdk.apiUrl = apiUrl;
        sdk.imUrl = imUrl;
        activity.startActivity(new Intent(activity, CustomerServiceActivity.class));
        WebSocketService.actionStart(activity);
    }

    /** Ends the session: token, unread count and IM connection. */
    public static void switchAccount(Activity activity) {
        getInstance().token = null;
        // Resets the unread count shared through MsgHelper.
        MsgHelper.msgNumb = 0;
        WebSocketService.actionStop(activity);
    }

    public static void onDestroy(Context context) {
        WebSocketService.actionStop(context);
        synchronized (CSSDK.class) {
            // The next getInstance call creates a fresh instance with no token and no context.
            instance = null;
        }
    }

    /** Shows the main page (which the caller has made visible again) on its chat tab. */
    public static void changeCustomerORChat(Activity activity, Fragment mainFragment) {
        activity.getFragmentManager().beginTransaction().show(mainFragment).commit();
        ((MainFragment) mainFragment).loadFragment(MainFragment.PAGE_CHAT);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // The digest is read as a positive number and padded to 32 hex digits, so leading zero
            // bytes are kept.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Checked failures surface as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
