package com.beltevik.sdk.modle;

import java.io.Serializable;

/**
 * Notice block of the pack config; no member is read.
 */
public class NoticeModel implements Serializable {
    private static final long serialVersionUID = 1L;

}
