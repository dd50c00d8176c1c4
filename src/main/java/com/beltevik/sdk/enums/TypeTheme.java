/*
 * Picks a dark or a white theme; there are only these two values.
 */
package com.beltevik.sdk.enums;

public enum  TypeTheme {
    /**
     * 黑
     */
    Dark,
    /**
     * 白
     */
    White
}
