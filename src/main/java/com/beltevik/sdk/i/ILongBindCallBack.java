package com.beltevik.sdk.i;

/**
 * Tells the caller whether to offer the email-binding entry; a failure arrives only as a message.
 */
public interface ILongBindCallBack {

    /**
     * 验证功能是否开启的回调
     *
     * @param bind true 为已经绑定过邮箱不显示绑定邮箱功能，false为没有绑定过邮箱，显示功能入口
     */
    void onSuccess(boolean bind);

    /**
     * 验证功能是否开启失败
     *
     * @param msg
     */
    void onFailed(String msg);
}
