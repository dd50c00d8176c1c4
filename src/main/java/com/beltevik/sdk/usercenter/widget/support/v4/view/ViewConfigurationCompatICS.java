/*
 * Reports whether the device has a permanent menu key by asking the given ViewConfiguration.
 */
package com.beltevik.sdk.usercenter.widget.support.v4.view;

import android.view.ViewConfiguration;

class ViewConfigurationCompatICS {
    static boolean hasPermanentMenuKey(ViewConfiguration config) {
        return config.hasPermanentMenuKey();
    }
}
