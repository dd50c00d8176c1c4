package com.beltevik.sdk.enums;

/**
 * 登出类型
 * DEFAULT:非游客退出
 * GUEST:游客转正
 * CHILD:未成年账号注销
 */
public enum LogoutType {
    /**
     * onLogout receives one of these so the game can tell why the session ended.
     */
    DEFAULT,GUEST,CHILD
}
