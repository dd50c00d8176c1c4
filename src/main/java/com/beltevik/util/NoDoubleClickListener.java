/*
 * Forwards clicks to onNoDoubleClick, dropping any that arrive within MIN_CLICK_DELAY_TIME
 * milliseconds of the last accepted click.
 */
package com.beltevik.util;

import android.view.View;

import java.util.Calendar;

/**
 *
 * 描述：防止快速点击导致事件重复触发
 *
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Dropped clicks leave lastClickTime unchanged; after an accepted click at t, a click at
		// t+1000 is dropped and one at t+1001 passes.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	protected abstract void onNoDoubleClick(View v);
}
