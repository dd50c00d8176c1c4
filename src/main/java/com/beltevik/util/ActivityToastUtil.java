/*
 * Shows short centered custom toasts by passing a layout and message to ToastHelper; every variant
 * except showBindToast uses the center layout.
 */
package com.beltevik.util;

import android.content.Context;

import com.obrelin.sdk.common.R;

/**
 * 提醒信息类
 */
public class ActivityToastUtil {

	public static void showCenterToast(Context context, String msg) {
		// The assert is checked only when Java assertions are enabled; otherwise a null msg
		// reaches ToastHelper, which hides the message view.
		assert (msg != null);
		ToastHelper toast = new ToastHelper(context,
				R.layout.toast_center, msg);
		toast.show();
	}

	public static void showBindToast(Context context, String msg) {
		assert (msg != null);
		ToastHelper toast = new ToastHelper(context, R.layout.toast_bind, msg);
		toast.show();
	}

	public static void showToast(Context context, String msg) {
		showCenterToast(context, msg);
	}

	public static void showSuccessToast(Context context, String msg) {
		showCenterToast(context, msg);
	}

	public static void showErrorToast(Context context, String msg) {
		showCenterToast(context, msg);
	}

	public static void b(Context context, String msg) {
		showSuccessToast(context, msg);
	}
}
