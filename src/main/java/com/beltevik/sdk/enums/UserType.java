package com.beltevik.sdk.enums;

/**
 * Kind of account in the user detail.
 */
public enum UserType {
    NORMAL, GUEST
}
