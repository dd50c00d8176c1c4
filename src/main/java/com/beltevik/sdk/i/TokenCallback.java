package com.beltevik.sdk.i;

import com.beltevik.sdk.modle.UserInfo;

/**
 * Result of the post-login pipeline (UserToken).
 */
public interface TokenCallback {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg);
}
