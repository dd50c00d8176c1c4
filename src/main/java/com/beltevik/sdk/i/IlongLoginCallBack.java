/*
 * Login outcomes reported to the game; a logout carries a LogoutType saying which kind happened.
 */
package com.beltevik.sdk.i;

import com.beltevik.sdk.enums.LogoutType;

public interface IlongLoginCallBack {
    void onSuccess(String data);
    void onFailed(String msg);
    void onCancel();
    void onSwitchAccount(String info);
    void onLogout(LogoutType type);
}
