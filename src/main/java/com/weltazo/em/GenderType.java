package com.weltazo.em;

/** Player gender; reported by ordinal. */
public enum GenderType {
    UNKNOWN, MALE, FEMALE
}
