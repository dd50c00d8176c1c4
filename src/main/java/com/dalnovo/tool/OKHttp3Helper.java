/*
 * Sends every request on one shared OkHttpClient, so all requests share the same timeouts and
 * connection pool. Each of the four public request methods builds a Request and hands it to
 * enqueue. enqueue reads the whole body on OkHttp's thread and treats a non-2xx status as a
 * failure. Both outcomes go through runOnUi, so NetListener never runs on a network thread.
 * deliverFailure is shared by the bad-URL, HTTP-error and I/O paths, so a listener gets exactly
 * one call per request.
 */
package com.dalnovo.tool;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalnovo.inf.NetListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttp client for the analytics (com.weltazo) and customer-service (com.dalnovo) requests.
 * Requests run on OkHttp's threads; the listener is called on the activity's UI thread, or on the
 * main thread when no activity is given. onSuccess gets the request and the response body.
 * Params whose value is null are not sent.
 */
public class OKHttp3Helper {

    private static OKHttp3Helper instance;

    private final OkHttpClient okHttpClient;

    private OKHttp3Helper() {
        // The connect timeout is 15 s and the read and write timeouts are 20 s each; going past
        // any of them ends in onFailure with an IOException.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OKHttp3Helper getInstance() {
        if (instance == null) {
            instance = new OKHttp3Helper();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void get(String url, NetListener listener) {
        // No activity is passed, so the listener is posted to the main looper through a Handler.
        enqueue(null, new Request.Builder().url(url).get().build(), listener);
    }

    /** GET with the params as the query string. */
    public void get(Activity activity, String url, Map<String, ?> params, NetListener listener) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a malformed or non-http(s) URL. That case is reported
        // through onFailure with the URL string as the request, and nothing is sent.
        if (httpUrl == null) {
            deliverFailure(activity, url, new IOException("bad url: " + url), listener);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(activity, new Request.Builder().url(builder.build()).get().build(), listener);
    }

    /** POST with the params as a form. */
    public void post(Activity activity, String url, Map<String, ?> params, NetListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Unlike the query GET, the URL string is not pre-checked here, so Request.Builder.url
        // throws IllegalArgumentException on the caller's thread for a malformed URL.
        enqueue(activity, new Request.Builder().url(url).post(form.build()).build(), listener);
    }

    /** POST multipart: File values go as file parts, the others as text parts. */
    public void sendFile(Activity activity, String url, Map<String, Object> params, NetListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params must not be null here, since it is iterated without a check.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                // The part takes the file's own name as its filename and is sent with a generic
                // binary media type.
                body.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")));
            } else if (value != null) {
                body.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        enqueue(activity, new Request.Builder().url(url).post(body.build()).build(), listener);
    }

    private void enqueue(final Activity activity, final Request request, final NetListener listener) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(activity, request, e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read in full on the OkHttp thread before the status check. An
                    // error response therefore discards its body, and the listener gets only "HTTP
                    // " plus the code, such as "HTTP 404".
                    final String body = response.body() != null ? response.body().string() : null;
                    if (!response.isSuccessful()) {
                        deliverFailure(activity, request, new IOException("HTTP " + response.code()), listener);
                        return;
                    }
                    // Only the already-read string crosses to the UI thread; the Response is never
                    // touched there.
                    runOnUi(activity, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onSuccess(request, body);
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(activity, request, e, listener);
                } finally {
                    // The close sits in finally, so the connection is released on the success,
                    // HTTP-error and read-failure paths alike.
                    response.close();
                }
            }
        });
    }

    /**
     * The request parameter is typed Object because the bad-URL path passes the URL String instead
     * of a built Request.
     */
    private void deliverFailure(Activity activity, final Object request, final Exception e, final NetListener listener) {
        runOnUi(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailure(request, e);
            }
        });
    }

    private void runOnUi(Activity activity, Runnable runnable) {
        if (activity != null) {
            // runOnUiThread runs the task at once if the caller is already on the UI thread, and
            // posts it otherwise.
            activity.runOnUiThread(runnable);
        } else {
            // Posting to the main looper always defers the task, even when it is called from the
            // main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
