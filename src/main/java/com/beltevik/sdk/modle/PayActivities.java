package com.beltevik.sdk.modle;

import java.io.Serializable;

/**
 * Recharge activity block of the pack config; no member is read.
 */
public class PayActivities implements Serializable {
    private static final long serialVersionUID = 1L;

}
