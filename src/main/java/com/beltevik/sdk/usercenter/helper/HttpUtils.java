/*
 * Sends signed form, multipart, JSON, query-string and GET requests through one shared
 * OkHttpClient, and hands each reply to an IHttpCallback on the UI thread of the Activity last
 * passed to getInstance. getInstance must run before any request method, since it creates the
 * client and stores that Activity. Every request method except doDeletebyUrl adds the same X-AC
 * headers: the app id from the SDK instance, fixed version strings, a random nonce, the current
 * time in milliseconds, and an X-AC-SIGN value that LYSDKLayoutTool.a returns for these inputs.
 * PostDecryptionFinal expects a JSON reply with len and res fields and passes both to
 * LYSDKLayoutTool.a before calling back, while PostStringFinal passes the raw body through.
 */
package com.beltevik.sdk.usercenter.helper;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.obrelin.wb.util.LYSDKLayoutTool;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * Created together with okHttpClient on the first getInstance call. Every instance method
     * reads only these statics, so all callers share one client and one Activity.
     */
    static HttpUtils httpUtils;

    static OkHttpClient okHttpClient;

    /**
     * Replaced on every getInstance call, and read again when a reply arrives. Callbacks therefore
     * run on whichever Activity registered last, and if this is null at that moment the callback
     * is never called.
     */
    static Activity mActivity;

    private static final String ADRESS = "请求地址";

    private static final String TAG = "HttpUtils";

    /**
     * The connectivity check only shows a toast. The instance is still returned, so requests are
     * sent while offline and fail through onFail.
     */
    public static HttpUtils getInstance(Activity activity) {
        if (!DeviceUtil.isConnect(activity)) {
            BaseUtil.showToastNotSame(activity, LocalizedStrings.netDisconnect, Toast.LENGTH_SHORT);
        }
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            okHttpClient = new OkHttpClient();
        }
        mActivity = activity;

        return httpUtils;
    }

    /**
     * Builds an application/x-www-form-urlencoded body in the map's iteration order. File values
     * are skipped, keys are written as they are, and each other value goes through toString and
     * UTF-8 URL encoding. Example: {a=1, b="x y"} gives "a=1&b=x+y". A null value returns "" at
     * once, which discards the pairs already built.
     */
    private String getParamsStr(Map<String, Object> parmars) {

        String resaultStr = null;


        StringBuilder sb = new StringBuilder();

        int i = 0;
        for (Object key : parmars.keySet()) {

            if (parmars.get(key) instanceof File) {
                continue;
            }

            if (parmars.get(key) == null) {
                return "";
            }

            // i counts only the pairs actually written, so the & goes before every pair but the
            // first. Skipped File entries don't advance it.
            if (i++ > 0) {
                sb.append("&");
            }

            try {
                sb.append(String.format("%s=%s", key, URLEncoder.encode(parmars.get(key).toString(), "utf-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }


        resaultStr = sb.toString();


        return resaultStr;

    }

    /**
     * Copies every entry whose value is not a File into a new map, null values included. It never
     * returns null.
     */
    private Map<String, Object> getParamsStrMap(Map<String, Object> parmars) {
        Map<String, Object> paramsStr = new HashMap<String, Object>();
        //存放网络请求参数的键值对

        for (String key : parmars.keySet()) {

            if (parmars.get(key) instanceof File) {
                continue;
            }
            paramsStr.put(key, parmars.get(key));
        }


        return paramsStr;

    }

    /**
     * The counterpart of getParamsStrMap: it keeps only the File values, so together the two
     * methods split the input map with no overlap.
     */
    private Map<String, File> getParamsFile(Map<String, Object> parmars) {
        Map<String, File> paramsFile = new HashMap<String, File>();
        for (String key : parmars.keySet()) {

            if (parmars.get(key) instanceof File) {

                paramsFile.put(key, (File) parmars.get(key));
            }


        }

        return paramsFile;

    }

    /**
     * Puts every entry into a fastjson object and takes the bytes of its string form. Those bytes
     * go to LYSDKLayoutTool.a, and that result is URL-encoded as UTF-8. The JSON-body methods send
     * this final string as the request body and also pass it as the first input when computing
     * X-AC-SIGN.
     */
    private String getJsonValue(Map<String, Object> parmars) {
        com.alibaba.fastjson.JSONObject parse = new com.alibaba.fastjson.JSONObject();
        try {
            for (Map.Entry<String, Object> entry : parmars.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                parse.put(key, value);
            }
        } catch (com.alibaba.fastjson.JSONException ex) {
            ex.printStackTrace();
        }

        String s = parse.toString();
        // getBytes with no charset uses the platform default, which is UTF-8 on Android.
        byte[] bytes = s.getBytes();

        String base64_ac = LYSDKLayoutTool.a(bytes);

        try {
            String encode = URLEncoder.encode(base64_ac, "UTF-8");
            return encode;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * The same serialization as getJsonValue, but it stops at the raw bytes and does nothing
     * further with them.
     */
    private byte[] getSoJsonValue(Map<String, Object> parmars) {
        com.alibaba.fastjson.JSONObject parse = new com.alibaba.fastjson.JSONObject();
        try {
            for (Map.Entry<String, Object> entry : parmars.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                parse.put(key, value);
            }
        } catch (com.alibaba.fastjson.JSONException ex) {
            ex.printStackTrace();
        }

        String s = parse.toString();
        byte[] bytes = s.getBytes();

        return bytes;
    }



    /**
     * Sends a multipart/form-data POST. Non-File entries become text parts through String.valueOf.
     * File entries become file parts, with the map key as the field name and the file's own name
     * as the filename. Nothing is sent when getInstance has not yet stored an Activity.
     */
    public void doPostFile(final String url, Map<String, Object> parmars, final IHttpCallback callback) {
        LogUtil.log(TAG, "request：" + "url: " + url + "params:" + parmars.toString());

        if (mActivity == null) {
            return;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();//表单类型
        // OkHttp's multipart builder defaults to multipart/mixed; FORM switches the body to
        // multipart/form-data.
        builder.setType(MultipartBody.FORM);
        //传递键值对参数
        Map<String, Object> paramsStr = getParamsStrMap(parmars);

        if (paramsStr != null) {

            for (String key : paramsStr.keySet()) {
                //添加参数
                builder.addFormDataPart(key, String.valueOf(paramsStr.get(key)));
            }
        }

        //添加文件参数
        Map<String, File> files = getParamsFile(parmars);
        if (files != null) {
            for (String key : files.keySet()) {
                File file = files.get(key);
                //以图片类型添加文件
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                // Every file part is declared as image/png, whatever the file actually contains.
                builder.addFormDataPart(key, file.getName(), fileBody);

            }
        }

        MultipartBody multipartBody = builder.build();//RequestBody  设置请求报文体
        // The nonce and timestamp are generated anew for each request, so two calls with identical
        // parameters still send different header values.
        String nonce = com.weltazo.tool.DeviceUtil.getRandomString(12);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String appId = IlongSDK.getInstance().getAppId();
        String apiVer = "v3";
        String sdkVer = "5.3.0";
        // Multipart, form and GET requests pass null as the body input for X-AC-SIGN, so their
        // parameters do not enter that computation. The JSON methods pass the getJsonValue string
        // instead.
        String ac_api_body = null;

        String sign = LYSDKLayoutTool.a(ac_api_body, appId, apiVer, sdkVer, nonce, timestamp);

        Request request = new Request.Builder()
                .addHeader("X-AC-APP-ID", appId)
                .addHeader("X-AC-API-VER", apiVer)
                .addHeader("X-AC-SDK-VER", sdkVer)
                .addHeader("X-AC-ENC-VER", "v3")
                .addHeader("X-AC-ENC-KID", "YD1229")
                .addHeader("X-AC-TIMESTAMP", timestamp)
                .addHeader("X-AC-NONCE", nonce)
                .addHeader("X-AC-SIGN", sign)
                .url(url)
                .post(multipartBody)
                .build();
        Log.d("请求地址", request.url().toString());
        PostDecryptionFinal(callback, request);
    }

    /**
     * Posts the getParamsStr result as a url-encoded form body, so File values are left out. The
     * reply always goes through PostDecryptionFinal.
     */
    public void doPost(String url, Map<String, Object> parmars, final IHttpCallback callback, boolean... isString) {

        LogUtil.log(TAG, parmars.toString());

        String nonce = com.weltazo.tool.DeviceUtil.getRandomString(12);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String appId = IlongSDK.getInstance().getAppId();
        String apiVer = "v3";
        String sdkVer = "5.3.0";
        String ac_api_body = null;

        String sign = LYSDKLayoutTool.a(ac_api_body, appId, apiVer, sdkVer, nonce, timestamp);

        //传递键值对参数

        String params = getParamsStr(parmars);

        Request request = new Request.Builder()
                .addHeader("X-AC-APP-ID", appId)
                .addHeader("X-AC-API-VER", apiVer)
                .addHeader("X-AC-SDK-VER", sdkVer)
                .addHeader("X-AC-ENC-VER", "v3")
                .addHeader("X-AC-ENC-KID", "YD1229")
                .addHeader("X-AC-TIMESTAMP", timestamp)
                .addHeader("X-AC-NONCE", nonce)
                .addHeader("X-AC-SIGN", sign)
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), params))
                .build();
        Log.d("请求地址", request.url().toString());
        PostDecryptionFinal(callback, request);
    }

    /**
     * Sends a GET to url exactly as given, with the signed headers and no body.
     */
    public void doGet(String url, Map<String, Object> parmars, final IHttpCallback callback, boolean... isString) {

        String nonce = com.weltazo.tool.DeviceUtil.getRandomString(12);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String appId = IlongSDK.getInstance().getAppId();
        String apiVer = "v3";
        String sdkVer = "5.3.0";
        String ac_api_body = null;
        String sign = LYSDKLayoutTool.a(ac_api_body, appId, apiVer, sdkVer, nonce, timestamp);
        Request request = new Request.Builder()
                .addHeader("X-AC-APP-ID", appId)
                .addHeader("X-AC-API-VER", apiVer)
                .addHeader("X-AC-SDK-VER", sdkVer)
                .addHeader("X-AC-ENC-VER", "v3")
                .addHeader("X-AC-ENC-KID", "YD1229")
                .addHeader("X-AC-TIMESTAMP", timestamp)
                .addHeader("X-AC-NONCE", nonce)
                .addHeader("X-AC-SIGN", sign)
                .url(url)
                .get()
                .build();
        Log.d("请求地址", request.url().toString());
        // Passing any isString argument, even false, selects PostStringFinal and a raw reply. For
        // example, doGet(u, p, cb, false) has length 1 and takes the raw path, while doGet(u, p,
        // cb) decodes through PostDecryptionFinal.
        if (isString.length > 0) {
            PostStringFinal(callback, request);
        } else {
            PostDecryptionFinal(callback, request);
        }


    }

    /**
     * Appends the parameters to url as a query string and sends a DELETE with no body and no X-AC
     * headers. Values are appended in their string form without URL encoding, so they must already
     * be URL-safe. Example: url "/u" with {id=7} becomes "/u?id=7&", keeping the trailing
     * separator.
     */
    public void doDeletebyUrl(String url, Map<String, Object> parmars, final IHttpCallback callback) {
        LogUtil.log(TAG, "request：" + "url: " + url + parmars.toString());
        StringBuilder sb = new StringBuilder(url);

        // With an empty map the url is used unchanged, with no ? added.
        if (!parmars.isEmpty()) {
            sb.append("?");
        }

        // 遍历参数
        for (Map.Entry<String, Object> entry : parmars.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            sb.append(key).append("=").append(value).append("&");
        }
        LogUtil.log(TAG, "fullUrl：" + sb);

        Request request = new Request.Builder()
                .url(sb.toString())
                .delete()
                .build();
        Log.d("请求地址", request.url().toString());
        PostDecryptionFinal(callback, request);
    }

    /**
     * Sends a DELETE whose body is the getJsonValue string. The body is labelled application/json,
     * although its content is that URL-encoded result, and the same string is the body input for
     * X-AC-SIGN.
     */
    public void doDelete(String url, Map<String, Object> parmars, final IHttpCallback callback) {
        LogUtil.log(TAG, "request：" + "url: " + url + parmars.toString());
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        String nonce = com.weltazo.tool.DeviceUtil.getRandomString(12);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String appId = IlongSDK.getInstance().getAppId();
        String apiVer = "v3";
        String sdkVer = "5.3.0";
        String ac_api_body = getJsonValue(parmars);
        String sign = LYSDKLayoutTool.a(ac_api_body, appId, apiVer, sdkVer, nonce, timestamp);
        Request request = new Request.Builder()
                .addHeader("X-AC-APP-ID", appId)
                .addHeader("X-AC-API-VER", apiVer)
                .addHeader("X-AC-SDK-VER", sdkVer)
                .addHeader("X-AC-ENC-VER", "v3")
                .addHeader("X-AC-ENC-KID", "YD1229")
                .addHeader("X-AC-TIMESTAMP", timestamp)
                .addHeader("X-AC-NONCE", nonce)
                .addHeader("X-AC-SIGN", sign)
                .url(url)
                .delete(RequestBody.create(type, ac_api_body))
                .build();
        Log.d("请求地址", request.url().toString());
        PostDecryptionFinal(callback, request);
    }
    /**
     * Builds its request the same way as doDelete, but with POST.
     */
    public void doPostJSON(String url, Map<String, Object> parmars, final IHttpCallback callback)  {
        LogUtil.log(TAG, "request：" + "url: " + url + "params:" + parmars.toString());
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        String nonce = com.weltazo.tool.DeviceUtil.getRandomString(12);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String appId = IlongSDK.getInstance().getAppId();
        String apiVer = "v3";
        String sdkVer = "5.3.0";
        String ac_api_body = getJsonValue(parmars);
        String sign = LYSDKLayoutTool.a(ac_api_body, appId, apiVer, sdkVer, nonce, timestamp);
        Request request = new Request.Builder()
                .addHeader("X-AC-APP-ID", appId)
                .addHeader("X-AC-API-VER", apiVer)
                .addHeader("X-AC-SDK-VER", sdkVer)
                .addHeader("X-AC-ENC-VER", "v3")
                .addHeader("X-AC-ENC-KID", "YD1229")
                .addHeader("X-AC-TIMESTAMP", timestamp)
                .addHeader("X-AC-NONCE", nonce)
                .addHeader("X-AC-SIGN", sign)
                .url(url)
                .post(RequestBody.create(type, ac_api_body))
                .build();

        Log.d("请求地址", request.url().toString());
        PostDecryptionFinal(callback, request);
    }

    /**
     * Builds its request the same way as doDelete, but with PATCH.
     */
    public void doPatchJSON(String url, Map<String, Object> parmars, final IHttpCallback callback)  {
        LogUtil.log(TAG, "request：" + "url: " + url + "params:" + parmars.toString());
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        String nonce = com.weltazo.tool.DeviceUtil.getRandomString(12);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String appId = IlongSDK.getInstance().getAppId();
        String apiVer = "v3";
        String sdkVer = "5.3.0";
        String ac_api_body = getJsonValue(parmars);
        String sign = LYSDKLayoutTool.a(ac_api_body, appId, apiVer, sdkVer, nonce, timestamp);
        Request request = new Request.Builder()
                .addHeader("X-AC-APP-ID", appId)
                .addHeader("X-AC-API-VER", apiVer)
                .addHeader("X-AC-SDK-VER", sdkVer)
                .addHeader("X-AC-ENC-VER", "v3")
                .addHeader("X-AC-ENC-KID", "YD1229")
                .addHeader("X-AC-TIMESTAMP", timestamp)
                .addHeader("X-AC-NONCE", nonce)
                .addHeader("X-AC-SIGN", sign)
                .url(url)
                .patch(RequestBody.create(type, ac_api_body))
                .build();

        Log.d("请求地址", request.url().toString());
        PostDecryptionFinal(callback, request);
    }


    /**
     * Enqueues the call, so OkHttp runs it on its own background threads. The body is read there,
     * and the outcome is posted to mActivity's UI thread. string() consumes and closes the body,
     * so the body can be read only once.
     */
    private void PostStringFinal(final IHttpCallback callback, final Request request) {
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        Log.i(TAG, "onFailure：" + ": " + e);
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFail(e);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        assert (response.body()) != null;

                        final String result = response.body().string();
                        LogUtil.logResponse(TAG, "response：" + "response.body(): " + result);


                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result);
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Uses the same transport as PostStringFinal but decodes the reply on the UI thread. A
     * non-JSON body becomes onResponse(""). A JSON object must carry len and res, and
     * LYSDKLayoutTool.a(res, len as an int) supplies the value handed to onResponse. A
     * JSONException is wrapped in an IOException and sent to onFail.
     */
    private void PostDecryptionFinal(final IHttpCallback callback, final Request request) {
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        Log.i(TAG, "onFailure：" + ": " + e);
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFail(e);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        assert (response.body()) != null;

                        final String result = response.body().string();
                        // The raw reply is logged before the mActivity check, so it is logged even
                        // when no callback follows.
                        LogUtil.logResponse(TAG,  request.url().toString()+"::" + "response:: " + result);

                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        String final_result = "";
                                        boolean isjsonstr = DeviceUtil.isJSON(result);
                                        // A body that DeviceUtil.isJSON rejects counts as success
                                        // with an empty string, so callers must treat "" as "no
                                        // data" rather than wait for onFail.
                                        if (!isjsonstr) {
                                            callback.onResponse("");
                                            return;
                                        }

                                        JSONObject entity = new JSONObject(result);

                                        // getString throws if either key is missing. The catch
                                        // below then reports the error through onFail.
                                        String len = entity.getString("len");
                                        String res = entity.getString("res");

                                        // An empty len or res is reported as a failure instead of
                                        // being decoded.
                                        if (len == null || res == null || len.isEmpty() || res.isEmpty()) {
                                            callback.onFail(new IOException("empty len or res"));
                                            return;
                                        }

                                        // len arrives as a JSON string and is parsed here. For
                                        // example, "len":"16" passes 16 as the second argument.
                                        final_result = LYSDKLayoutTool.a(res, Integer.parseInt(len));

                                        callback.onResponse(final_result);
                                        LogUtil.logResponse(TAG,  request.url().toString()+"\n" + " result::" + final_result);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        callback.onFail(new IOException(e));
                                    }

                                }
                            });
                        }

                    }
                });
    }

}
