/*
 * Fetches a single order by id and shows its amount, product name and status, plus a list of six
 * labelled rows. The id comes in through the constructor. onCreateView binds the views, starts the
 * detail request and sets the help button's listener. When the response code is 200, setData fills
 * the three text views and builds UserCenterModel rows in a fixed order: game name, creation time,
 * finish time, pay method, order number and order source. Any other code, a parse error or a
 * network failure only shows the network-error toast. Every callback path stops the progress
 * dialog.
 */
package com.beltevik.sdk.usercenter.fragment.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterOrderDetailAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.OrderDetailModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.BaseUtil;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CenterOrderDetailFragment extends BaseFragment {

	private TextView tvHelp;
	private TextView tvSpendNumb;
	private TextView tvProductName;
	private TextView tvStatus;
	/**
	 * Id of the order to show. It is held only in this field and is sent to the server as a
	 * decimal string, so 42 becomes "42".
	 */
	private int mId;

	public CenterOrderDetailFragment(int id) {
		this.mId = id;
	}

	private LinearLayoutManager centerViewManager;
	private Context context;
	private RecyclerView rvMoneyView;
	private CenterOrderDetailAdapter mAdapter;
	private ArrayList<Object> mLists;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ilong_user_center_order_detail, container, false);
		this.context = mActivity;
		initView(view);
		initData();
		initClick();
		return view;
	}

	/***
	 * 获得订单详情
	 */
	private void initData() {
		LoadingDialogHelper.startProgressDialog(mActivity);
		// mId + "" turns the int id into the string parameter that getOrderDetail takes.
		LySdkUserApi.getOrderDetail(mId + "", new IHttpCallback() {
			@Override
			public void onFail(IOException e) {
				ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
				LoadingDialogHelper.stopProgressDialog();
			}

			@Override
			public void onResponse(String json) {
				try {
					OrderDetailModel MoneyModel = JSON.parseObject(json, OrderDetailModel.class);
					// Only code 200 counts as success; every other code skips setData and shows
					// the error toast.
					if (MoneyModel.getCode() == 200) {
						setData(MoneyModel);
					} else {
						ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
				}
				LoadingDialogHelper.stopProgressDialog();
			}
		}, context);
	}

	private void initClick() {

		tvHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	private void initView(View view) {
		((UserCenterActivity) mActivity).setHomeTitle(R.string.center_order_detail_title);
		tvHelp = view.findViewById(R.id.center_order_detail_help_btn);
		tvSpendNumb = view.findViewById(R.id.tv_spendNumb);
		tvProductName = view.findViewById(R.id.tv_productName);
		tvStatus = view.findViewById(R.id.tv_orderStatus);
		rvMoneyView = view.findViewById(R.id.rv_center_home);
		centerViewManager = new FullyLinearLayoutManager(context);
		rvMoneyView.setLayoutManager(centerViewManager);
		mAdapter = new CenterOrderDetailAdapter(context);
		rvMoneyView.setAdapter(mAdapter);

	}

	private void setData(OrderDetailModel MoneyModel) {
		OrderDetailModel.DataBean data = MoneyModel.getData();
		// The amount is divided by 100.0 before formatting. For example, an amount of 1999 is
		// passed as 19.99 to ForceSetDoubleRoundTwo, and the result is prefixed with "¥".
		tvSpendNumb.setText("¥" + BaseUtil.ForceSetDoubleRoundTwo(data.getAmount() / 100.0));
		tvProductName.setText(data.getProductName());
		// Both status 200 and status 2 count as paid. Any other value shows the alternate status
		// text.
		tvStatus.setText(data.getStatus() == 200 || data.getStatus() == 2 ? getString(R.string.payment_success)
				: getString(R.string.frag_order_detail_2));
		// A new row list is built on each call rather than reusing the previous one.
		mLists = new ArrayList<Object>();
		UserCenterModel gameNameRow = new UserCenterModel();
		gameNameRow.setInfo(data.getGameName());
		gameNameRow.setName(getString(R.string.center_order_detail_game_name));
		mLists.add(gameNameRow);
		UserCenterModel createTimeRow = new UserCenterModel();
		// createTime is turned into a string before BaseUtil.timesOne formats it.
		createTimeRow.setInfo(BaseUtil.timesOne(data.getCreateTime() + ""));
		createTimeRow.setName(getString(R.string.center_order_detail_create_time));
		mLists.add(createTimeRow);
		UserCenterModel finishTimeRow = new UserCenterModel();
		// The real finish time is shown only for paid orders, using the same 200-or-2 test as the
		// status line. Otherwise the row shows a fixed placeholder string.
		finishTimeRow.setInfo(data.getStatus() == 200 || data.getStatus() == 2
				? BaseUtil.timesOne(data.getFinishTime() + "") : getString(R.string.frag_order_detail_3));
		finishTimeRow.setName(getString(R.string.center_order_detail_finish_time));
		mLists.add(finishTimeRow);
		UserCenterModel payMethodRow = new UserCenterModel();
		// A null or empty pay method becomes "", so the row still appears with a blank value.
		if (!TextUtils.isEmpty(data.getPayMethod())) {
			payMethodRow.setInfo(data.getPayMethod());
		} else {
			payMethodRow.setInfo("");
		}

		payMethodRow.setName(getString(R.string.center_order_detail_pay_style));
		mLists.add(payMethodRow);
		UserCenterModel orderNumberRow = new UserCenterModel();
		orderNumberRow.setInfo(data.getOutTradeNo());
		orderNumberRow.setName(getString(R.string.center_order_detail_order_number));
		mLists.add(orderNumberRow);
		UserCenterModel orderFromRow = new UserCenterModel();
		orderFromRow.setInfo(data.getOrderType());
		orderFromRow.setName(getString(R.string.center_order_detail_order_from));
		mLists.add(orderFromRow);
		// Rows are handed to the adapter in the order they were added above.
		mAdapter.addDatas(mLists);
	}

	@Override
	public void onDestroyView() {
		((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_order);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// The back icon and the detail title are applied again on every resume.
		setBackIconVisiable(true);
		((UserCenterActivity) mActivity).setHomeTitle(R.string.center_order_detail_title);
		super.onResume();
	}
}
