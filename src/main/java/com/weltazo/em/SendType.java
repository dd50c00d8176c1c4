package com.weltazo.em;

/** Upload state of a stored record. */
public enum SendType {
    WAIT, SENDING, SUCCESSS, FAIL
}
