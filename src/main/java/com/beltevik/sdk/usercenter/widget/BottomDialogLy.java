/*
 * Builds a centred, list-style dialog from a title, a list of strings and a listener. The Builder
 * collects these values, then create inflates the layout, sets the dialog width, shows or hides
 * the title and cancel views, and wires the list. Tapping a row calls the listener with its
 * position and then dismisses the dialog.
 */
package com.beltevik.sdk.usercenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.BottomDialogAdapterCenter;

import java.util.List;

public class BottomDialogLy extends Dialog {

	public BottomDialogLy(Context context) {
		super(context);

	}

	public BottomDialogLy(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Converts dp to whole pixels by rounding half up, e.g. 273 dp at density 1.5 gives 409.5 +
	 * 0.5 = 410 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Bottom Dialog中为了构建需要的传递的参数
	 * 
	 */
	public static class Builder {
		private Context context;
		private String title;
		/**
		 * The list reference is handed to the adapter only when create runs, so setItemLists must
		 * come before create.
		 */
		private List<String> itemLists;
		/**
		 * Defaults to false, which hides the cancel view.
		 */
		private boolean isCancelBtn;
		/**
		 * Must be set before a row is tapped, because the row handler calls it without a check.
		 */
		private OnBottomDialogItemClickListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public BottomDialogLy create() {
			final BottomDialogLy bottomDialogLy = new BottomDialogLy(context, R.style.BottomDialogLy);
			// The layout is inflated with no parent, so it has no layout params until it is
			// attached.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_content_bottom_list_center, null);
			bottomDialogLy.setContentView(layout);
			// These params are read only after setContentView, because that call attaches the view
			// to the dialog window and gives it params.
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			// Fixes the width at 273 dp, converted to pixels for the current screen density.
			layoutParams.width = dip2px(context, 273);
			layout.setLayoutParams(layoutParams);
			bottomDialogLy.getWindow().setGravity(Gravity.CENTER);
			bottomDialogLy.setCanceledOnTouchOutside(true);
			// A null title hides the title view, so no empty header row is shown.
			if (title != null) {
				((TextView) layout.findViewById(R.id.tv_bottom_normal_dialog_title)).setText(title);
				layout.findViewById(R.id.tv_bottom_normal_dialog_title).setVisibility(View.VISIBLE);
			} else {
				layout.findViewById(R.id.tv_bottom_normal_dialog_title).setVisibility(View.GONE);
			}
			// When shown, the cancel view only dismisses the dialog and does not notify the
			// listener.
			if (isCancelBtn) {
				layout.findViewById(R.id.tv_bottom_normal_dialog_cancel).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.tv_bottom_normal_dialog_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bottomDialogLy.dismiss();
					}
				});
			} else {
				layout.findViewById(R.id.tv_bottom_normal_dialog_cancel).setVisibility(View.GONE);
			}
			MaxListView lv = layout.findViewById(R.id.lv_bottom_normal_dialog_listview);
			// Caps the list at 40% of the screen height, e.g. 768 px on a 1920 px tall screen, so
			// long lists scroll instead of growing the dialog.
			lv.setListViewHeight(0.4f);
			lv.setAdapter(new BottomDialogAdapterCenter(context, itemLists));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The listener gets the zero-based row position first, and the dialog is
					// dismissed afterwards.
					listener.onItemClick(position);
					bottomDialogLy.dismiss();
				}
			});
			return bottomDialogLy;
		}

		/**
		 * Unlike setTitle, these setters return void and cannot be chained.
		 */
		public void setListener(OnBottomDialogItemClickListener listener) {
			this.listener = listener;
		}

		public void isHasCancelBtn(boolean is) {
			this.isCancelBtn = is;
		}

		public void setItemLists(List<String> itemLists) {
			this.itemLists = itemLists;
		}

		/**
		 * 设置标题
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置标题
		 */
		public Builder setTitle(int title) {
			// Resolves the string resource through the builder's context when this is called, not
			// when create runs.
			this.title = (String) context.getText(title);
			return this;
		}
	}

	/**
	 * Receives the zero-based position of the tapped row.
	 */
	public interface OnBottomDialogItemClickListener {
		public void onItemClick(int index);
	}
}
