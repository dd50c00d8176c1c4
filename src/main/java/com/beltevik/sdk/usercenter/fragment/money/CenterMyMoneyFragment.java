/*
 * My-balance page: shows the account balance and a list of pay-password actions. onCreateView
 * first builds the list with no data, then getData fetches the balance record into moneyModel and
 * rebuilds the list through initData. Tapping a row maps its position in mLists to a
 * UserCenterModel and dispatches on its id. A missing moneyModel, when data has not loaded or the
 * load failed, makes a tap refetch and show a network toast instead of opening a sub-page.
 * Changing the pay password refetches, so the row label and the optional forget row reflect the
 * new state.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.CenterMoneyAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.model.MyMoneyModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 我的余额
 */
@SuppressLint("ValidFragment")
public class CenterMyMoneyFragment extends BaseFragment {

    private Context context;
    /**
     * The last balance record from getMyMoneyHome. It is null until a response parses, and every
     * click branch checks it.
     */
    private MyMoneyModel moneyModel;
    private RecyclerView rvMoneyView;
    private LinearLayoutManager centerViewManager;
    private CenterMoneyAdapter mAdapter;
    /**
     * Row data for the adapter, rebuilt in full by each initData call. Its positions match the
     * adapter's, which the click handler depends on.
     */
    private ArrayList<Object> mLists;
    private TextView tvMoney;
    private ImageView close_page;

    /**
     * Stored from the constructor. No code here calls it.
     */
    public OnMyMoneyBackListener mMyMoneyBackListener;
    private static final int TYPE_PAY = 1001;
    private static final int TYPE_MODIFY_PASS = 1002;
    private static final int TYPE_FORGET_PASS = 1003;

    @SuppressLint("ValidFragment")
    public CenterMyMoneyFragment(OnMyMoneyBackListener myMoneyBackListener) {
        mMyMoneyBackListener = myMoneyBackListener;
    }

    /**
     * A payPassword of 0 means the modify row reads as "set password" and forget-password is
     * refused with a toast. A value of 1 with a bound phone is the only case in which initData
     * adds the forget row.
     */
    private void clickItem(UserCenterModel userCenterModel) {
        switch (userCenterModel.getId()) {
            case TYPE_MODIFY_PASS:
                if (moneyModel != null) {
                    jumpNextFragment(new CenterMoneyModifyPayPassFragment(moneyModel.getPayPassword(), new CenterMoneyModifyPayPassFragment.OnSetPayPassListener() {
                        @Override
                        public void OnSetPayPass() {
                            // Refetches after the password is set or changed, so the row label and
                            // the forget row update.
                            getData();
                        }
                    }), CenterMoneyModifyPayPassFragment.class.getName());
                } else {
                    getData();
                    Toast.makeText(mActivity, LocalizedStrings.netDisconnect, Toast.LENGTH_SHORT).show();
                }
                break;

            case TYPE_FORGET_PASS:
                if (moneyModel != null) {
                    if (moneyModel.getPayPassword() == 0) {
                        Toast.makeText(mActivity, R.string.pay_pwd_required, Toast.LENGTH_SHORT).show();
                    } else {
                        jumpNextFragment(new CenterMoneyForgotPayPassFragment(), CenterMoneyForgotPayPassFragment.class.getName());
                    }
                } else {
                    getData();
                    Toast.makeText(mActivity, LocalizedStrings.netDisconnect, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, then requests the balance and stops the dialog on both failure and
     * success. A parse error, including a non-numeric money string in initData, is caught and only
     * printed.
     */
    private void getData() {
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.getMyMoneyHome(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();

            }

            @Override
            public void onResponse(String data) {
                try {
                    data = NetworkUtils.getReturnData(mActivity, data);
                    moneyModel = JSON.parseObject(data, MyMoneyModel.class);
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    private void initClick() {
        ItemClickSupport.addTo(rvMoneyView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View v, int position) {
                // The cast holds because initData only adds UserCenterModel rows. Spacer rows are
                // given no id, so they do nothing useful when tapped.
                UserCenterModel userCenterModel = (UserCenterModel) mLists.get(position);
                clickItem(userCenterModel);
            }
        });
    }

    /**
     * Builds the modify row, then a spacer, then optionally the forget row and another spacer, and
     * hands the list to the adapter.
     */
    private void initData() {
        if (moneyModel != null && moneyModel.getMoney() != null) {
            // The balance string is integer-divided by 100, so "1050" displays as 10. The first
            // call in onCreateView runs with moneyModel null and skips this.
            tvMoney.setText("" + (Integer.parseInt(moneyModel.getMoney()) / 100));
        }
        if (mLists == null) {
            mLists = new ArrayList<>();
        }
        mLists.clear();

        UserCenterModel modifyModel = new UserCenterModel();
        modifyModel.setId(TYPE_MODIFY_PASS);
        // The label says "set password" only when data has loaded and payPassword is 0. Otherwise,
        // including before loading, it says "modify password".
        modifyModel.setName(getString((moneyModel != null && moneyModel.getPayPassword() == 0) ? R.string.center_money_item_setting_pass : R.string.center_money_item_modify_pass));
        modifyModel.setIconId(R.drawable.ilong_money_item_modify_pass);
        modifyModel.setType(3004);
        mLists.add(modifyModel);

        UserCenterModel spaceModel1 = new UserCenterModel();
        spaceModel1.setType(3008);
        mLists.add(spaceModel1);

        if (moneyModel != null && moneyModel.getPayPassword() == 1 && IlongSDK.getInstance().hasPhone()) {
            UserCenterModel forgetModel = new UserCenterModel();
            forgetModel.setId(TYPE_FORGET_PASS);
            forgetModel.setName(getString(R.string.center_money_item_forget_pass));
            forgetModel.setIconId(R.drawable.ilong_money_item_forget_pass);
            forgetModel.setType(3004);
            mLists.add(forgetModel);

            UserCenterModel spaceModel = new UserCenterModel();
            spaceModel.setType(3008);
            mLists.add(spaceModel);
        }

        mAdapter.clearData();
        mAdapter.addDatas(mLists);
    }

    private void initView(View rootView) {
        UserCenterActivity activity = (UserCenterActivity) mActivity;
        activity.setChangeCloseBtnColor(true);
        activity.setTitle(getString(R.string.center_item_money));
        rvMoneyView = rootView.findViewById(R.id.center_mymoney_recycleview);
        tvMoney = rootView.findViewById(R.id.center_money_tv);
        close_page = rootView.findViewById(R.id.close_page);
        close_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((UserCenterActivity) getActivity()).setTitleVisable(false);
        // context must already be set, which onCreateView does before calling initView.
        centerViewManager = new FullyLinearLayoutManager(context);
        rvMoneyView.setLayoutManager(centerViewManager);
        mAdapter = new CenterMoneyAdapter(context);
        rvMoneyView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.ilong_user_center_mymoney, container, false);
        context = mActivity;
        initView(rootView);
        initData();
        getData();
        initClick();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The close button colour flag is true while this page is visible and false while another
        // fragment covers it.
        if (hidden) {
            ((UserCenterActivity) mActivity).setChangeCloseBtnColor(false);
        } else {
            ((UserCenterActivity) mActivity).setChangeCloseBtnColor(true);
        }
    }

    @Override
    public void onResume() {
        setBackIconVisiable(true);
        ((UserCenterActivity) mActivity).setChangeCloseBtnColor(true);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Restores the main title, back icon and close button colour that initView and onResume
        // changed.
        setUserCenterMainTitle();
        setBackIconVisiable(false);
        ((UserCenterActivity) mActivity).setChangeCloseBtnColor(false);
        super.onDestroyView();
    }

    public interface OnMyMoneyBackListener {
        void OnMyMoneyBack();
    }
}
