/*
 * A single callback that takes no arguments and has no failure path.
 */
package com.beltevik.sdk.i;

public interface ILongCallBack {
    void onCall();
}
