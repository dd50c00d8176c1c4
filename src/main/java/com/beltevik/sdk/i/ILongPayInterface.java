/*
 * Payment hooks: two boolean checks, then wxPay, aliPay and unionPay, each taking one string.
 */
package com.beltevik.sdk.i;

public interface ILongPayInterface {
    boolean hasPay();
    boolean isUseWX();
    void wxPay(String params);
    void aliPay(String str);
    void unionPay(String str);
}
