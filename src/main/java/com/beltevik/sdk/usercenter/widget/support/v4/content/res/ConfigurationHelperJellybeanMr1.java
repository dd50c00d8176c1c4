/*
 * Reads the screen density in dpi from the current configuration of the given Resources.
 */
package com.beltevik.sdk.usercenter.widget.support.v4.content.res;

import android.content.res.Resources;

class ConfigurationHelperJellybeanMr1 {
    static int getDensityDpi(Resources resources) {
        return resources.getConfiguration().densityDpi;
    }
}
