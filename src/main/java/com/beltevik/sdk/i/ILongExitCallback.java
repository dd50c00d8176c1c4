/*
 * Callback with one method, onExit, which takes no arguments.
 */
package com.beltevik.sdk.i;

public interface ILongExitCallback {
    void onExit();
}
