/*
 * Applies a text appearance style resource to a TextView through the single-argument
 * setTextAppearance call.
 */
package com.beltevik.sdk.usercenter.widget.support.v4.widget;

import android.widget.TextView;

class TextViewCompatApi23 {
    public static void setTextAppearance(TextView textView, int textAppearance) {
        textView.setTextAppearance(textAppearance);
    }
}
