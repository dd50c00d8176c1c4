/*
 * Shows a list of SexDialogBean rows, each with the bean's getSex text and a select icon that is
 * visible only when isDisPlayImage is true. Rows are recycled through a ViewHolder kept in each
 * row view's tag. On every bind, the icon image is picked from IlongSDK's current targetTheme.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.modle.SexDialogBean;

import java.util.ArrayList;
import java.util.List;

public class CenterDialogAdapterCenter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this with the caller's list reference, so later changes to that
     * list show up here; passing null makes getCount throw.
     */
    private List<SexDialogBean> lists = new ArrayList<>();
    private static final String TAG = "BottomDialogAdapterCenter";
    public CenterDialogAdapterCenter(Context context, List<SexDialogBean> list) {
        this.context = context;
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
        // Uses the position as the id, so an item's id changes when items before it are added or
        // removed.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        // A null view means there is no recycled row, so one is inflated and its two child views
        // are cached in a ViewHolder tag. Otherwise the cached holder is reused without any view
        // lookups.
        if (view == null) {
            mHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_bottom_dialog_center_list, null);
            mHolder.tv = view.findViewById(R.id.tv_item_bottom_dialog);
            mHolder.select = view.findViewById(R.id.select);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        mHolder.tv.setClickable(false);
        mHolder.tv.setText(lists.get(i).getSex());
        // Visibility is set in both branches because a recycled row keeps whatever state the
        // previous item left on it.
        if(lists.get(i).isDisPlayImage()) {
            mHolder.select.setVisibility(View.VISIBLE);
        }else {
            mHolder.select.setVisibility(View.GONE);
        }


        // Themes 1 to 5 each get their own select icon, and any other targetTheme falls back to
        // the theme-1 icon.
        if(IlongSDK.getInstance().targetTheme == R.style.Ilong_Theme_1) {
            mHolder.select.setImageResource(R.mipmap.ly_v2_icon_select_1);
        }else if(IlongSDK.getInstance().targetTheme == R.style.Ilong_Theme_2) {
            mHolder.select.setImageResource(R.mipmap.ly_v2_icon_select_2);
        }else if(IlongSDK.getInstance().targetTheme == R.style.Ilong_Theme_3) {
            mHolder.select.setImageResource(R.mipmap.ly_v2_icon_select_3);
        }else if(IlongSDK.getInstance().targetTheme == R.style.Ilong_Theme_4) {
            mHolder.select.setImageResource(R.mipmap.ly_v2_icon_select_4);
        }else if(IlongSDK.getInstance().targetTheme == R.style.Ilong_Theme_5) {
            mHolder.select.setImageResource(R.mipmap.ly_v2_icon_select_5);
        }else {
            mHolder.select.setImageResource(R.mipmap.ly_v2_icon_select_1);
        }
        return view;
    }
    /**
     * Holds the row's text view and select icon so that a recycled row can be bound without
     * finding them again.
     */
    public static class ViewHolder{
        public TextView tv;
        public ImageView select;
    }
}
