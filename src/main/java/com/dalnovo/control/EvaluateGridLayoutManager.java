package com.dalnovo.control;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid of feedback reasons inside a list row: its height is fixed by the row, so it does not scroll.
 */
public class EvaluateGridLayoutManager extends GridLayoutManager {
    public EvaluateGridLayoutManager(Context context, int spanCount, int perRow) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
