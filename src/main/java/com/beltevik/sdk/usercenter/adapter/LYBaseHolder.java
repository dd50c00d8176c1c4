/*
 * ViewHolder that finds child views by id once, caches them in a SparseArray, and offers chainable
 * setters that go through that cache. Each setter returns this, so bind code can set several
 * fields in one expression.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public class LYBaseHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. A failed lookup is stored as null, so get still yields null and the next
     * call searches again.
     */
    private final SparseArray<View> views;

    public LYBaseHolder(@NonNull View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }


    /**
     * The cast is unchecked: asking for the wrong view type fails with a ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public LYBaseHolder setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }

    public LYBaseHolder setText(int id, @StringRes int resId) {
        TextView textView = getView(id);
        textView.setText(resId);
        return this;
    }

    public LYBaseHolder setImageResource(int id, @DrawableRes int resId) {
        ImageView imageView = getView(id);
        imageView.setImageResource(resId);
        return this;
    }

    public LYBaseHolder setTextColor(int id, @ColorInt int color) {
        TextView textView = getView(id);
        textView.setTextColor(color);
        return this;
    }

    public LYBaseHolder setVisible(int id, boolean visible) {
        View view = getView(id);
        // INVISIBLE keeps the view's space in the layout, unlike setGone.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public LYBaseHolder setGone(int id, boolean gone) {
        View view = getView(id);
        // true makes the view VISIBLE and false makes it GONE, which is how every caller in these
        // adapters uses it.
        view.setVisibility(gone ? View.VISIBLE : View.GONE);
        return this;
    }


    public interface OnItemClickListener<T> {
        void onItemClick(LYBaseHolder helper, int position, T item);
    }

}
