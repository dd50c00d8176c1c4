package com.beltevik.sdk.enums;

/**
 * Screen edge the float view sits on.
 */
public enum LocationType {
    LEFT, RIGHT
}
