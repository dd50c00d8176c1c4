/*
 * Feeds a list with one text row per string, reusing row views through the view tag so a recycled
 * row skips both the inflate and the view lookup.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a dialog list of plain text rows.
 */
public class BottomDialogAdapterCenter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> lists = new ArrayList<>();

    public BottomDialogAdapterCenter(Context context, List<String> list) {
        // The caller's list is stored as given, so getCount and getItem read it directly and later
        // changes show after notifyDataSetChanged.
        this.lists = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView tv;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_bottom_dialog_center_list, null);
            tv = view.findViewById(R.id.tv_item_bottom_dialog);
            view.setTag(tv);
        } else {
            tv = (TextView) view.getTag();
        }
        // A clickable TextView would take the touch itself, so the list's item click for the row
        // would not fire.
        tv.setClickable(false);
        tv.setText(lists.get(i));
        // The select marker of the row layout is hidden on every bind, since a recycled row may
        // come from any position.
        view.findViewById(R.id.select).setVisibility(View.GONE);
        return view;
    }
}
