/*
 * Shows a list of login devices in a RecyclerView inside the user-center activity. onCreateView
 * inflates the layout, and initView sets the title, layout manager and adapter. initData then
 * fills that adapter with four fixed entries: the current device, built from Build.BRAND and
 * Build.MODEL, plus three others. initView must run before initData, because initData writes into
 * the adapter that initView creates. onResume and onDestroyView switch the host's back icon and
 * title as the fragment appears and goes away.
 */
package com.beltevik.sdk.usercenter.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.MyDevicesAdapter;
import com.beltevik.sdk.usercenter.model.CenterDeviceModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MyDevicesFragment extends BaseFragment {
    private Context context;
    private ArrayList<Object> mLists;
    private MyDevicesAdapter mAdapter;
    private RecyclerView rvDevicesView;

    /**
     * The progress dialog starts and stops within this one synchronous call, because no network
     * request happens between the two calls.
     */
    private void initData() {
        LoadingDialogHelper.startProgressDialog(mActivity);
        mLists = new ArrayList<>();
        CenterDeviceModel localModel = new CenterDeviceModel();
        localModel.setAddress("四川省成都市");
        // Current time in whole seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
        localModel.setLastLoginTime(System.currentTimeMillis() / 1000);
        localModel.setDeviceName(Build.BRAND);
        localModel.setDeviceModel(Build.MODEL);
        // Only this first entry is flagged as the local device.
        localModel.setLocalDevice(true);

        CenterDeviceModel otherModel1 = new CenterDeviceModel();
        otherModel1.setAddress("辽宁省铁岭市");
        // Subtracts 5*60*1000 = 300000 from the seconds value. The next two entries subtract
        // 600000 and 800000, so the four times decrease in list order.
        otherModel1.setLastLoginTime((System.currentTimeMillis() / 1000) - 5 * 60 * 1000);
        otherModel1.setDeviceName("iPhone XR");
        otherModel1.setDeviceModel("IOS 12");
        otherModel1.setLocalDevice(false);

        CenterDeviceModel otherModel2 = new CenterDeviceModel();
        otherModel2.setAddress("四川绵阳市");
        otherModel2.setLastLoginTime((System.currentTimeMillis() / 1000) - 10 * 60 * 1000);
        otherModel2.setDeviceName("iPhone 11");
        otherModel2.setDeviceModel("IOS 12");
        otherModel2.setLocalDevice(false);

        CenterDeviceModel otherModel3 = new CenterDeviceModel();
        otherModel3.setAddress("北京市朝阳区派出所");
        otherModel3.setLastLoginTime((System.currentTimeMillis() / 1000) - 800000);
        otherModel3.setDeviceName("华为");
        otherModel3.setDeviceModel("nova 青春版");
        otherModel3.setLocalDevice(false);

        // Insertion order is display order, with the local device first.
        mLists.add(localModel);
        mLists.add(otherModel1);
        mLists.add(otherModel2);
        mLists.add(otherModel3);
        // mAdapter must already exist, so initView has to have run.
        mAdapter.addDatas(mLists);

        LoadingDialogHelper.stopProgressDialog();
    }

    /**
     * Casts mActivity, so the host must be a UserCenterActivity or this throws ClassCastException.
     */
    private void initView(View view) {
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_devices);
        rvDevicesView = view.findViewById(R.id.rv_center_home);

        // context was set from mActivity in onCreateView just before initView, so it is non-null
        // here.
        FullyLinearLayoutManager mFullyLayoutManager = new FullyLinearLayoutManager(context);
        rvDevicesView.setLayoutManager(mFullyLayoutManager);
        mAdapter = new MyDevicesAdapter(context);
        rvDevicesView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mFragmentRootView = inflater.inflate(R.layout.ilong_user_center_mydevices, container, false);
        // Must be assigned before initView, which passes context to the layout manager and
        // adapter.
        context = mActivity;
        initView(mFragmentRootView);
        initData();
        return mFragmentRootView;
    }

    @Override
    public void onDestroyView() {
        // Restores the main title and hides the back icon before the base class tears the view
        // down.
        setUserCenterMainTitle();
        setBackIconVisiable(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // The back icon and this screen's title are re-applied on each resume, not only when the
        // view is created.
        setBackIconVisiable(true);
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_item_devices);
        super.onResume();
    }
}
