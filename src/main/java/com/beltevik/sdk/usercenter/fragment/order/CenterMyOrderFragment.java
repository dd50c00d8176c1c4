/*
 * Shows the signed-in user's order list and opens an order's detail page when a row is tapped.
 * onCreateView binds the views, starts the order request, then wires the click handler. The
 * response callback fills the shared mLists, hands it to the adapter and shows or hides the
 * load-failure panel. The click handler reads rows back from that same list by position. A
 * progress dialog stays up from the start of the request until either callback ends.
 */
package com.beltevik.sdk.usercenter.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterOrderAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterOrderModel;
import com.beltevik.sdk.usercenter.model.OrderListModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class CenterMyOrderFragment extends BaseFragment {

	private LinearLayoutManager centerViewManager;
	private Context context;
	private RecyclerView rvMoneyView;
	private CenterOrderAdapter mAdapter;
	/**
	 * Rows from the latest response. Click positions index into this list, so it must keep the
	 * order it was given to the adapter in.
	 */
	private ArrayList<Object> mLists;
	/**
	 * Panel shown when the response has no orders or cannot be parsed.
	 */
	private LinearLayout mLoadfailure;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ilong_user_center_myorder, container, false);

		// Set before initView because the layout manager and adapter are built from context.
		this.context = mActivity;

		// initView must run first: the request callback and the click handler both use
		// rvMoneyView, mAdapter and mLoadfailure.
		initView(view);

		initData();
		
		initClick();

		return view;
	}

	
	/**
	 * Passes only the order id; the detail fragment fetches everything else itself.
	 */
	private void clickItem(CenterOrderModel mLists){
		jumpNextFragment(new CenterOrderDetailFragment(mLists.getId()), CenterOrderDetailFragment.class.getName());
	}
	
	private void initClick(){
		ItemClickSupport.addTo(rvMoneyView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, View itemView, int position) {
				// The cast holds because onResponse only adds elements of getData() to mLists.
				CenterOrderModel mLists = (CenterOrderModel) CenterMyOrderFragment.this.mLists.get(position);
				clickItem(mLists);
			}
		});
		
	}
	
	/***
	 * 获得我的订单列表
	 */
	private void initData() {
		LoadingDialogHelper.startProgressDialog(mActivity);
		// A new list is created before the request, so the callback's clear() and addAll() never
		// run on null.
		this.mLists = new ArrayList<Object>();
		LySdkUserApi.getOrder(new IHttpCallback() {

			@Override
			public void onFail(IOException e) {
				// A network failure leaves the list and the failure panel as they were and only
				// shows a toast.
				ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
				LoadingDialogHelper.stopProgressDialog();
			}

			@Override
			public void onResponse(String json) {
				try {
					OrderListModel MoneyModel = JSON.parseObject(json, OrderListModel.class);
					// Cleared before refilling so that a repeated response does not add its rows
					// twice.
					mLists.clear();
					// A null or empty data array leaves mLists empty, and the check below then
					// shows the failure panel.
					if (MoneyModel.getData() != null && MoneyModel.getData().size() > 0) {
						mLists.addAll(MoneyModel.getData());
					}

					mAdapter.addDatas(mLists);
					if (mLists.size() > 0) {
						mLoadfailure.setVisibility(View.GONE);
					} else {
						mLoadfailure.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// Any parse error or null here shows the failure panel instead of the list;
					// the dialog is still stopped after this block.
					e.printStackTrace();
					mLoadfailure.setVisibility(View.VISIBLE);
				}
				LoadingDialogHelper.stopProgressDialog();
			}
		}, context);
	}

	private void initView(View view) {
		((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_order);
		rvMoneyView = view.findViewById(R.id.rv_center_home);
		mLoadfailure = view.findViewById(R.id.ll_order_loadfailure);
		centerViewManager = new FullyLinearLayoutManager(context);
		rvMoneyView.setLayoutManager(centerViewManager);

		mAdapter = new CenterOrderAdapter(context);
		rvMoneyView.setAdapter(mAdapter);
	}

	@Override
	public void onDestroyView() {
		// Leaving the list restores the main user-center title and hides the back icon.
		setUserCenterMainTitle();
		setBackIconVisiable(false);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Applied again on every resume, so the title and back icon are correct after returning
		// from the detail page.
		setBackIconVisiable(true);

		((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_order);
		super.onResume();
	}

}
