package com.dalnovo.adapter.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that inflates its own layout and is refreshed with one item.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {
    public BaseHolder(int layoutRes, ViewGroup parent, int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public void refreshData(T data, int position) {
    }
}
