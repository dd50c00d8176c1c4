/*
 * Callback with one method, onBack, which takes no arguments.
 */
package com.beltevik.sdk.i;

public interface ILongNomalCallback {
    void onBack();
}
