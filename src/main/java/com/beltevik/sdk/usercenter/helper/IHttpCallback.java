package com.beltevik.sdk.usercenter.helper;

import java.io.IOException;

/**
 * Result of a HttpUtils request, delivered on the UI thread: the decoded reply text, or the
 * network failure.
 */
public interface IHttpCallback {
    void onFail(IOException e);

    void onResponse(String response);
}
