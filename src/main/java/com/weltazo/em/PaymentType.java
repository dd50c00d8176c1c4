package com.weltazo.em;

/** How a purchase was paid. */
public enum PaymentType {
    GOOGLE_PLAY, ALIPAY, WECHAT, UNIONPAY, BALANCE, OTHER
}
