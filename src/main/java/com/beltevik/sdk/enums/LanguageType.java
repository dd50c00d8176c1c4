package com.beltevik.sdk.enums;

/**
 * Languages the SDK interface can be shown in.
 */
public enum LanguageType {
    /**
     * 中文
     */
    Chinese,
    /**
     * 英语
     */
    English,
    /**
     * 日语
     */
    Japanese,

    /**
     * 阿拉伯语
     */
    Arabic,
}
