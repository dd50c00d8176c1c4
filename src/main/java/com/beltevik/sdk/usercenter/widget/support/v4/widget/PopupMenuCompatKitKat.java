/*
 * Returns a PopupMenu's drag-to-open touch listener; the untyped argument is cast to PopupMenu, so
 * other types throw ClassCastException.
 */
package com.beltevik.sdk.usercenter.widget.support.v4.widget;

import android.view.View;
import android.widget.PopupMenu;

class PopupMenuCompatKitKat {
    public static View.OnTouchListener getDragToOpenListener(Object popupMenu) {
        return ((PopupMenu)popupMenu).getDragToOpenListener();
    }
}
