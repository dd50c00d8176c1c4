// Stand-in for the SDK's account server, run in-process on 127.0.0.1 (okhttp MockWebServer).
package com.beltevik.stub;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.tools.http.Constant;
import com.obrelin.wb.util.LYSDKLayoutTool;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Decodes each request the way the SDK's HttpUtils sends it (form, GET query, or the encoded JSON
 * body; X-AC-SIGN checked when sent), looks its path up in the route table and answers the inner
 * JSON in the {len, res} envelope. Routes of other areas are added with {@link #route}.
 */
public class AccountServer {

    /** One route: gets the decoded call, gives the inner JSON text (see {@link #ok}/{@link #fail}). */
    public interface Route {
        String answer(Call call) throws Exception;
    }

    /** A decoded request. */
    public static class Call {
        public final RecordedRequest request;
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        private final AccountStore store;

        Call(RecordedRequest request, String path, Map<String, String> params, String body, AccountStore store) {
            this.request = request;
            this.method = request.getMethod();
            this.path = path;
            this.params = params;
            this.body = body;
            this.store = store;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        /** The user of the call's access_token / accessToken; null when no session matches. */
        public AccountStore.User user() {
            String token = params.containsKey("access_token") ? params.get("access_token") : params.get("accessToken");
            return store.userByToken(token);
        }
    }

    public final AccountStore store = new AccountStore();
    /** Paths asked, in order (tests check that a request was or was not sent). */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Uploaded files (avatars), answered as they are to a request of their path. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public AccountServer() {
        AccountRoutes.addTo(this);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /** Starts on an ephemeral port of 127.0.0.1 and points the SDK's hosts (Constant) at it. */
    public AccountServer start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Constant.setHost(url());
        return this;
    }

    public String url() {
        String u = server.url("/").toString();
        return u.substring(0, u.length() - 1);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Inner answer of a success: code/errno 200, msg/errinfo "success", data. */
    public static String ok(Object data) {
        return envelope(200, "success", data);
    }

    /** Inner answer of an error, with both key pairs. */
    public static String fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    private static String envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("errno", code);
        o.put("code", code);
        o.put("errinfo", msg);
        o.put("msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return o.toJSONString();
    }

    /** Wraps inner JSON text as the SDK reads it: {"len": byte length, "res": encoded}. */
    public static String encodeAnswer(String inner) {
        byte[] bytes = inner.getBytes(StandardCharsets.UTF_8);
        JSONObject o = new JSONObject(true);
        o.put("len", String.valueOf(bytes.length));
        o.put("res", LYSDKLayoutTool.a(bytes));
        return o.toJSONString();
    }

    /**
     * For tests of other areas: inits the SDK on the activity (pack config from this server) and
     * gives it a logged-in session of the account, as the login pipeline leaves it.
     */
    public UserInfo signIn(Activity activity, String account) {
        if (IlongSDK.getActivity() != activity) {
            IlongSDK.getInstance().init(activity, store.appId, null, null, null);
        }
        AccountStore.User user = store.find(account);
        IlongSDK.mToken = store.newSession(user);
        IlongSDK.mUserInfo = JSON.parseObject(user.detail().toJSONString(), UserInfo.class);
        IlongSDK.AccountId = user.uid;
        IlongSDK.TYPE_USER = "USER_NORMAL";
        return IlongSDK.mUserInfo;
    }

    private MockResponse answer(RecordedRequest request) {
        try {
            HttpUrl url = request.getRequestUrl();
            String path = url.encodedPath();
            calls.add(path);
            String contentType = request.getHeader("Content-Type");
            String raw = request.getBody().clone().readUtf8();
            Map<String, String> params = new HashMap<>();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            boolean json = contentType != null && contentType.startsWith("application/json");
            if (json && !raw.isEmpty()) {
                String plain = LYSDKLayoutTool.a(URLDecoder.decode(raw, "UTF-8"), Integer.MAX_VALUE);
                for (Map.Entry<String, Object> e : JSON.parseObject(plain).entrySet()) {
                    params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded") && !raw.isEmpty()) {
                for (String pair : raw.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
            }
            String sign = request.getHeader("X-AC-SIGN");
            if (sign != null) {
                String expected = LYSDKLayoutTool.a(json ? raw : null, request.getHeader("X-AC-APP-ID"),
                        request.getHeader("X-AC-API-VER"), request.getHeader("X-AC-SDK-VER"),
                        request.getHeader("X-AC-NONCE"), request.getHeader("X-AC-TIMESTAMP"));
                if (!expected.equals(sign)) {
                    return new MockResponse().setBody(encodeAnswer(fail(101, "sign error")));
                }
            }
            if (files.containsKey(path)) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(files.get(path)));
            }
            Route route = routes.get(path);
            if (route == null) {
                return new MockResponse().setResponseCode(404).setBody(encodeAnswer(fail(104, "no such api")));
            }
            return new MockResponse().setBody(encodeAnswer(route.answer(new Call(request, path, params, raw, store))));
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setBody(encodeAnswer(fail(500, "server error")));
        }
    }
}
