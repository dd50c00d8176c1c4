/*
 * Re-initialisation outcome: success, or failure with an error message.
 */
package com.beltevik.sdk.i;

public interface IlongReInitCallBack {
    void initSuccess();
    void initFail(String errorMsg);
}
