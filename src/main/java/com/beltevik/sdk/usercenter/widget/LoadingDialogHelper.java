/*
 * Shows and hides one shared loading dialog through static methods. startProgressDialog creates
 * the LyProgressDialog on first use and shows it, and stopProgressDialog dismisses it and clears
 * the reference so the next start builds a new one. The instance methods act on that same static
 * dialog, either starting its three frame animations when focus changes or dismissing it after a
 * delay.
 */
package com.beltevik.sdk.usercenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.dialog.LyProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialogHelper extends Dialog {

	/**
	 * Holds the context from the most recent startProgressDialog call.
	 */
	private static Context context;
	/**
	 * Shared by every caller and instance, so only one loading dialog exists at a time.
	 */
	private static LyProgressDialog dialog;

	public LoadingDialogHelper(Context context) {
		super(context, R.style.dialog_loading);
	}

	public LoadingDialogHelper(Context context, int theme) {
		super(context, theme);
	}

	public static LyProgressDialog createDialog(Context context) {
		LyProgressDialog dialog = new LyProgressDialog(context);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static void startProgressDialog(Context con) {
		context = con;
		try {
			// An existing dialog is reused and shown again, and the new context is used only when
			// a dialog has to be created.
			if (dialog == null)
				dialog = createDialog(context);
			dialog.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void stopProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes the next start build a fresh dialog.
			dialog = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Acts on the static dialog rather than on this instance, and does nothing once it has
		// been stopped.
		if (dialog == null)
			return;
		try {
			// If any view is missing or is not an AnimationDrawable, the exception stops the
			// remaining animations from starting and is only printed.
			AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.iv_dialog_1)).getDrawable();
			animationDrawable.start();
			animationDrawable = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.iv_dialog_2)).getDrawable();
			animationDrawable.start();
			animationDrawable = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.iv_dialog_3)).getDrawable();
			animationDrawable.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置自动关闭时间
	 */
	public void setCloseTime(int time) {
		// The time is in milliseconds and the task runs once on the Timer's own thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The field is not cleared here, so a later startProgressDialog shows this same
				// instance again.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Cancelling after the single run ends the Timer's thread.
				timer.cancel();
			}
		}, time);
	}
}
