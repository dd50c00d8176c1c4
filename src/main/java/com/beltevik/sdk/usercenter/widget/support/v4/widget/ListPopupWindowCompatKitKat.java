/*
 * Builds a ListPopupWindow drag-to-open touch listener for the source view; an argument of any
 * other type makes the cast throw ClassCastException.
 */
package com.beltevik.sdk.usercenter.widget.support.v4.widget;

import android.view.View;
import android.widget.ListPopupWindow;

class ListPopupWindowCompatKitKat {
    public static View.OnTouchListener createDragToOpenListener(Object listPopupWindow, View src) {
        return ((ListPopupWindow)listPopupWindow).createDragToOpenListener(src);
    }
}
