/*
 * Builds a centered, short-duration toast whose custom view is inflated from a layout the caller
 * supplies, then shows it on demand. The constructor prepares the whole toast and show only
 * displays it, so the same instance can be shown again with the same message.
 */
package com.beltevik.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelin.sdk.common.R;

public class ToastHelper {

	private Toast toast = null;
	private TextView msgView;

	/**
	 * 构建一个Toast提示框
	 * 
	 * @param context
	 *            上下文
	 * @param layoutId
	 *            自定义资源布局 ，TextView 内容资源id:toast_msg
	 * @param msg
	 *            显示的消息
	 */
	@SuppressLint("InflateParams")
	public ToastHelper(Context context, int layoutId, String msg) {
		new Handler();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutId, null);
		// The layout must contain a TextView with id toast_msg; otherwise msgView is null and the
		// next call throws NullPointerException.
		msgView = view.findViewById(R.id.toast_msg);

		// A null or empty message hides the text view instead of showing blank text.
		if (null == msg || msg.isEmpty()) {
			msgView.setVisibility(View.GONE);
		} else {
			msgView.setVisibility(View.VISIBLE);
			msgView.setText(msg);
		}
		
		Log.i("ToastUtil", "Toast start...");

		int duration = Toast.LENGTH_SHORT;

		if (toast == null) {
			toast = new Toast(context);
			Log.i("ToastUtil", "Toast create...");
		}

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
	}

	/**
	 * 显示Toast提示框
	 */
	public void show() {
		toast.show();
		Log.i("ToastUtil", "Toast show...");
	}
}
