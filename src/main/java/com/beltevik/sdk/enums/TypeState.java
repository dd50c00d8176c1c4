/*
 * A tri-state setting: DEFAULT, or one of CLOSE and OPEN set explicitly.
 */
package com.beltevik.sdk.enums;

public enum TypeState {
    DEFAULT,CLOSE,OPEN
}
