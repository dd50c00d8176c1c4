/*
 * Passes each new vertical scroll offset to a single listener set through setOnPayScrollListener;
 * the horizontal and old offsets are not passed on.
 */
package com.beltevik.sdk.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 *
 * 可滚动监听
 */
public class PayScrollView extends ScrollView {

    public PayScrollView(Context context) {
        super(context);
    }

    public PayScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ScrollListener listener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling does only what ScrollView does by default.
        if (listener != null) {
            // t is the new top scroll position in pixels.
            listener.onScrolled(t);
        }
    }

    public void setOnPayScrollListener(ScrollListener onScrollListener) {
        this.listener = onScrollListener;
    }

    public interface ScrollListener {
        void onScrolled(int yTop);
    }

}
