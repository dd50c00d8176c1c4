package com.beltevik.sdk.i;

/**
 * @Description 提供给外面的回调  status = ture来表示是否绑定邮箱成功
 */
public interface ILongBindEmailCallBack {
    /**
     * false means the email was not bound.
     */
    void update(boolean status);
}
