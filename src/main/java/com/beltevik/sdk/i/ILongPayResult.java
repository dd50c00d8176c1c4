/*
 * Pay result sink: lyPayYes carries a code, and lyPayNo carries a code plus a message.
 */
package com.beltevik.sdk.i;

public interface ILongPayResult {
    void lyPayYes(int code);
    void lyPayNo(int code,String msg);
}
