/*
 * Builds a centred, single-choice dialog from a list of SexDialogBean items. The Builder gathers
 * the title, items, cancel option and listener. create inflates the shared list layout, sizes it,
 * and wires a row handler that marks only the tapped item, refreshes the adapter, calls the
 * listener and dismisses the dialog. When the dialog is created, the SDK's target theme is also
 * applied to the context it was built with.
 */
package com.beltevik.sdk.usercenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.modle.SexDialogBean;
import com.beltevik.sdk.usercenter.adapter.CenterDialogAdapterCenter;

import java.util.List;

public class CenterDialogLy extends Dialog {
	/**
	 * Kept so onCreate can apply the SDK theme to the same context the dialog was built with.
	 */
	Context context;

	public CenterDialogLy(Context context) {
		super(context);
		this.context = context;
	}

	public CenterDialogLy(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Rounds dp to pixels half up, e.g. 273 dp at density 2.0 gives 546 + 0.5 = 546.5, truncated
	 * to 546 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and changes the theme of the context passed in, not only that
		// of this dialog.
		context.setTheme(IlongSDK.getInstance().targetTheme);
	}

	/**
	 * Bottom Dialog中为了构建需要的传递的参数
	 * 
	 */
	public static class Builder {
		private Context context;
		private String title;
		/**
		 * The beans themselves are changed on every tap, so the caller's list keeps the last
		 * selection after the dialog closes.
		 */
		private List<SexDialogBean> itemLists;
		private boolean isCancelBtn;
		/**
		 * Must be set before a row is tapped, because the row handler calls it without a check.
		 */
		private OnBottomDialogItemClickListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public CenterDialogLy create() {
			final CenterDialogLy bottomDialogLy = new CenterDialogLy(context, R.style.BottomDialogLy);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_content_bottom_list_center, null);
			bottomDialogLy.setContentView(layout);
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			// The width is set only after setContentView, once the inflated view has window layout
			// params.
			layoutParams.width = dip2px(context, 273);
			layout.setLayoutParams(layoutParams);
			bottomDialogLy.getWindow().setGravity(Gravity.CENTER);
			bottomDialogLy.setCanceledOnTouchOutside(true);
			// A null title hides the header view entirely.
			if (title != null) {
				((TextView) layout.findViewById(R.id.tv_bottom_normal_dialog_title)).setText(title);
				layout.findViewById(R.id.tv_bottom_normal_dialog_title).setVisibility(View.VISIBLE);
			} else {
				layout.findViewById(R.id.tv_bottom_normal_dialog_title).setVisibility(View.GONE);
			}
			// The cancel view only dismisses the dialog; the listener is not told.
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
			// Limits the list to 40% of the screen height so long item lists scroll.
			lv.setListViewHeight(0.4f);
			final CenterDialogAdapterCenter adapter = new CenterDialogAdapterCenter(context, itemLists);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Exactly one item ends up flagged, e.g. with three items and position 1 the
					// flags become false, true, false.
					for (int i = 0; i < itemLists.size(); i++) {
						if (i == position) {
							itemLists.get(i).setDisPlayImage(true);
						} else {
							itemLists.get(i).setDisPlayImage(false);
						}
					}
					// The adapter is refreshed so the new flags are redrawn before the dialog
					// closes.
					adapter.notifyDataSetChanged();
					// The listener is called after the flags change, so it sees the new selection
					// in the shared list.
					listener.onItemClick(position);
					bottomDialogLy.dismiss();
				}
			});
			return bottomDialogLy;
		}

		public void setListener(OnBottomDialogItemClickListener listener) {
			this.listener = listener;
		}

		public void isHasCancelBtn(boolean is) {
			this.isCancelBtn = is;
		}

		public void setItemLists(List<SexDialogBean> itemLists) {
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
			this.title = (String) context.getText(title);
			return this;
		}
	}

	public interface OnBottomDialogItemClickListener {
		public void onItemClick(int index);
	}
}
