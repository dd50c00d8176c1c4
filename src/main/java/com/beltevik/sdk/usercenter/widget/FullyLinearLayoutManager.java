package com.beltevik.sdk.usercenter.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists placed inside scrolling pages; androidx measures all rows of a
 * wrap_content RecyclerView itself (auto-measure), so the plain manager does the work.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
