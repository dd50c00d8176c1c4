/*
 * Account-update outcome: success with no data, or failure with an int status.
 */
package com.beltevik.sdk.i;

public interface ILongUpdateAccountCallback {
    void onSuccess();

    void onFailed(int status);
}
