/*
 * Extends ListView with an upper limit on its measured height. The limit comes either from a
 * fraction of the display height or from a pixel value, and onMeasure turns it into an AT_MOST
 * spec before the normal measurement.
 */
package com.beltevik.sdk.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

public class MaxListView extends ListView {

	private Context mContext;
	/**
	 * Starts at 0, which onMeasure treats as a cap of zero height until a setter is called.
	 */
	private int listViewHeight;

	public MaxListView(Context context) {
		super(context);
		mContext = context;
	}

	public MaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getListViewHeight() {
		return listViewHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any value of 0 or more caps the height, and a negative value such as -1 keeps the
		// parent's spec unchanged.
		if (listViewHeight > -1) {
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(listViewHeight, View.MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Uses the default display's full height, e.g. a rate of 0.4 on a 1920 px display gives a cap
	 * of 768 px.
	 */
	public void setListViewHeight(float rate) {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		listViewHeight = (int) (height * rate);
	}

	/**
	 * Takes pixels directly, and passing -1 turns the cap off.
	 */
	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
	}
}
