/*
 * Generic RecyclerView holder that inflates a layout into its parent and lets each subclass bind
 * one item of type T through refreshData.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder<T> extends RecyclerView.ViewHolder {
    public BaseHolder(int res, ViewGroup parent, int type) {
       // Inflates without attaching to the parent, because RecyclerView adds the item view itself.
       super(((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(res, parent, false));
    }

    public void refreshData(T data, int position) {
    }

}
