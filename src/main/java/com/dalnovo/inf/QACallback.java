/*
 * Success or failure callback, each carrying an untyped result.
 */
package com.dalnovo.inf;

public interface QACallback {
    void onSuccess(Object data);

    void onFail(Object fail);
}
