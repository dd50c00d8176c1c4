/*
 * Builds a single-page user-center list from typed UserCenterModel rows, passes it to
 * CenterMainAdapterVertical, and fills in balance data, user name, avatar and security status from
 * three asynchronous requests. onCreateView creates the adapter and the switch-account dialog,
 * then builds the rows, then wires up clicks. The list mLists is fed to the adapter and is also
 * used by the click handler, which maps a clicked position back to its model and dispatches on the
 * model id. Most ids open a child fragment and pass a callback that triggers a refresh when the
 * child reports back. The data is also refreshed whenever the fragment is shown again.
 */
package com.beltevik.sdk.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.helper.ViewThemeUtils;
import com.beltevik.sdk.helper.PrefsUtils;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.usercenter.adapter.CenterMainAdapterVertical;
import com.beltevik.sdk.usercenter.adapter.holder.CenterHomeItemHolderVertical;
import com.beltevik.sdk.usercenter.dialog.CustomDialogLy;
import com.beltevik.sdk.usercenter.fragment.MyDevicesFragment;
import com.beltevik.sdk.usercenter.fragment.money.CenterMyMoneyFragment;
import com.beltevik.sdk.usercenter.fragment.order.CenterMyOrderFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterModifyPassFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeSettingFragment;
import com.beltevik.sdk.usercenter.fragment.userInfo.UserInfoFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterHomeData;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Description: 单界面版本用户中心界面
 */
public class UserCenterFragmentVertical extends BaseFragment {

    /**
     * Copied from mActivity in onCreateView before initView runs, because the adapter constructor
     * and the theme lookups for the money and order rows read it.
     */
    private Context context;
    private CenterMainAdapterVertical mAdapter;
    private RecyclerView centerRecyclerView;
    /**
     * Row models in display order. Clicks index into this list by adapter position, so its order
     * must match the rows the adapter shows, and every element must be a UserCenterModel for the
     * cast in initClick to hold.
     */
    public ArrayList<Object> mLists;
    /**
     * Static, so the last fetched user name and avatar path remain readable after this fragment
     * instance is gone. They are overwritten on each successful user-info response.
     */
    public static String mUserName = "";
    public static String mAvatarPath = "";
    // 获取头像的次数
    private int mTimes = 0;
    // 龙渊币数据
    private CenterHomeData centerHomeData;
    private String imageFilePath;
    private String imgFileName;
    private CustomDialogLy exchangeDialog;
    private CustomDialogLy mCustomDialogLy;

    /**
     * Stays null until the first successful security-settings response. clickItem refuses to open
     * the money page while it is null.
     */
    private SafeHomeModel homeModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = mActivity;
        // Lightens the dim behind the host window while the user center is shown.
        getActivity().getWindow().setDimAmount(0.2F);
        View view = inflater.inflate(R.layout.ilong_user_center_home, container,
                false);
        // The order matters: initView creates mAdapter and exchangeDialog, initData fills
        // mAdapter, and initClick attaches to the RecyclerView that initView looked up.
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs the three requests again each time the fragment becomes visible. No progress dialog
        // is started on this path.
        if (!hidden) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Child navigation turns the back icon on in clickItem, so resuming here turns it off
        // again.
        setBackIconVisiable(false);

        handleBackBtn();

    }

    /**
     * 处理返回按键
     */
    private void handleBackBtn() {

        // The view must be focusable in touch mode and hold focus, otherwise its OnKeyListener
        // never receives the Back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts only on ACTION_UP and returns true to consume it, so one Back press
                // finishes the whole host activity rather than popping a fragment.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }

                return false;
            }
        });

    }

    /**
     * 初始化
     */
    private void initView(View view) {
        setUserCenterMainTitle();
        centerRecyclerView = (RecyclerView) view
                .findViewById(R.id.rv_center_home);
        centerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CenterMainAdapterVertical(context, this);
        mAdapter.setItemClickListener(new CenterHomeItemHolderVertical.ItemClickListener() {
            @Override
            public void clickAvatar() {//头像点击操作
            }

            @Override
            public void clickChangeAccount() {//切换账户点击操作
                // exchangeDialog is built at the end of initView, so it already exists by the time
                // any click can arrive. The isShowing check stops a second show while it is open.
                if (!exchangeDialog.isShowing()) {
                    exchangeDialog.show();
                }
            }
        });
        centerRecyclerView.setAdapter(mAdapter);
        initExchangeAccountDialog();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Clears the stored user name. getUserName writes it again once the user-info response
        // parses.
        PrefsUtils.putPref(mActivity, "key_center_username", "");
        // Started once per rebuild. Either the user-info or the balance response stops it,
        // whichever finishes first.
        LoadingDialogHelper.startProgressDialog(mActivity);
        mLists = new ArrayList<Object>();
        // initData also runs again when UserInfoFragment reports back, so the old rows are cleared
        // before new ones are added.
        mAdapter.clearData();
        // Only this user type gets an extra notice row at the top. That row shifts the position of
        // every later row by one.
        if (IlongSDK.TYPE_USER
                .equals("USER_NOTREGISTER")) {
            UserCenterModel notifyModel = new UserCenterModel();
            notifyModel.setName(getString(R.string.center_updata_tip));
            notifyModel.setType(3001);
            mLists.add(notifyModel);
        }
        UserCenterModel accountModel = new UserCenterModel();
        accountModel.setId(4001);
        accountModel.setType(3002);
        mLists.add(accountModel);

        UserCenterModel center_line = new UserCenterModel();
        center_line.setType(3005);
        mLists.add(center_line);     //第一块到第二块的横线

        UserCenterModel updatePass = new UserCenterModel();
        updatePass.setIconId(ViewThemeUtils.resolveThemeAttrResId(getActivity(), R.attr.sdk_center_item_password));
        updatePass.setName(getString(R.string.center_item_password));
        updatePass.setType(3004);
        updatePass.setId(4008);
        mLists.add(updatePass);

        UserCenterModel center_empty = new UserCenterModel();
        center_empty.setType(3008);
        mLists.add(center_empty);
        // Overseas builds skip this whole block. Without isOpenMine, only the separator row is
        // added. For example, a domestic build with isOpenMine on, force_realname 1 and a
        // registered user gives 14 rows, while an overseas build gives 8.
        if (!Constant.Is_Overseas) {
            if (IlongSDK.getInstance().isOpenMine) {
                UserCenterModel moneyModel = new UserCenterModel();
                moneyModel.setId(4003);
                moneyModel.setName(getString(R.string.center_money_title));
                moneyModel.setIconId(ViewThemeUtils.resolveThemeAttrResId(context, R.attr.sdk_center_item_money));
                moneyModel.setType(3004);
                mLists.add(moneyModel);

                UserCenterModel center_empty1 = new UserCenterModel();
                center_empty1.setType(3008);
                mLists.add(center_empty1);

                UserCenterModel orderModel = new UserCenterModel();
                orderModel.setId(4005);
                orderModel.setIconId(ViewThemeUtils.resolveThemeAttrResId(context, R.attr.sdk_center_item_order));
                orderModel.setName(getString(R.string.center_item_order));
                orderModel.setType(3004);
                mLists.add(orderModel);
            }
            UserCenterModel center_line2 = new UserCenterModel();
            center_line2.setType(3005);
            mLists.add(center_line2);
        }


        UserCenterModel safeModel = new UserCenterModel();
        safeModel.setIconId(ViewThemeUtils.resolveThemeAttrResId(getActivity(), R.attr.sdk_center_item_safe));
        safeModel.setName(getString(R.string.center_item_safe));
        safeModel.setType(3004);
        safeModel.setId(4007);
        mLists.add(safeModel);

        UserCenterModel center_empty2 = new UserCenterModel();
        center_empty2.setType(3008);
        mLists.add(center_empty2);

        // The notice row, id 4030, which opens ChildDialog, appears only when the pack config
        // forces real-name checks and the build is not overseas.
        if (((IlongSDK.packInfoModel.getCommon_config().force_realname == 1))
                && !Constant.Is_Overseas) {
            UserCenterModel noticeModel = new UserCenterModel();
            noticeModel.setIconId(ViewThemeUtils.resolveThemeAttrResId(getActivity(), R.attr.sdk_center_item_notice));
            noticeModel.setName(getString(R.string.dialog_notice_title));
            noticeModel.setType(3004);
            noticeModel.setId(4030);
            mLists.add(noticeModel);
        }
        if (!Constant.Is_Overseas) {
            UserCenterModel center_empty3 = new UserCenterModel();
            center_empty3.setType(3008);
            mLists.add(center_empty3);
        }

        UserCenterModel center_line5 = new UserCenterModel();
        center_line5.setType(3005);
        mLists.add(center_line5);

        UserCenterModel switchAccountModel = new UserCenterModel();
        // 切换账号
        switchAccountModel.setType(3010);
        switchAccountModel.setId(4010);
        switchAccountModel.setIconId(ViewThemeUtils.resolveThemeAttrResId(getActivity(), R.attr.sdk_center_item_change_account));
        mLists.add(switchAccountModel);
        // The list is complete before it is handed to the adapter. getData then fills the dynamic
        // parts asynchronously.
        mAdapter.addDatas(mLists);
        getData();
    }


    /**
     * 刷新龙渊币、用户名和密保信息
     */
    private void getData() {
        // The three requests are independent and may return in any order. Each one updates only
        // its own part of the adapter.
        setBelteVikMoney();
        getUserName();//获取用户名，和头像
        getIfAllSet();
    }

    private void getIfAllSet() {
        LySdkUserApi.getSafeSettingHome(new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                String date = NetworkUtils.getReturnData(mActivity, response);
                if (date != null) {
                    // fastjson maps the payload onto SafeHomeModel. If getReturnData yields null,
                    // the previous homeModel is kept.
                    homeModel = JSON.parseObject(date,
                            SafeHomeModel.class);
                    // A phone bound in the SDK session marks the mobile as bound, whatever the
                    // server payload says.
                    if (IlongSDK.getInstance().hasPhone()) {
                        homeModel.setBindMobile(true);
                    }
                    mAdapter.refreshIfAllSetData(homeModel);
                    // Also published on IlongSDK so that code outside this fragment can read the
                    // latest security status.
                    IlongSDK.mSafehodel = homeModel;
                }
            }

            // A failed request leaves homeModel unchanged, so a first failure keeps the money row
            // blocked.
            @Override
            public void onFail(IOException e) {

            }
        });

    }

    /**
     * 获取用户名
     */
    private void getUserName() {

        LySdkUserApi.getUserInfoHome(new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    String date = NetworkUtils.getReturnData(mActivity, response);
                    if (date != null) {
                        CenterUserInfoModel model = JSON.parseObject(date,
                                CenterUserInfoModel.class);
                        mUserName = model.getUserName();
                        mAvatarPath = model.getAvatarPath();
                        String mNickName = model.getNickName();
                        LogUtil.log("UserCenterFragment", "content:" + response);
                        // Passes the current fetch count. The adapter reports a count back, and
                        // the name is requested again only while that reported count is below 4,
                        // which caps the repeats.
                        mAdapter.updateUserName(mUserName, mNickName, mTimes,
                                new CenterMainAdapterVertical.OnUpdateNameBackListener() {
                                    @Override
                                    public void OnUpdateNameBack(int mytimes) {
                                        mTimes = mytimes;
                                        if (mTimes < 4) {
                                            getUserName();
                                        }
                                    }
                                });
                        mAdapter.uplateAvatar(mAvatarPath);
                        PrefsUtils.putPref(mActivity,
                                "key_center_username",
                                model.getUserName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * 设置龙渊币数值
     */
    private void setBelteVikMoney() {
        LySdkUserApi.getUserCenterHome(
                new IHttpCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // getReturnData yields null when the response carries no usable
                            // payload. In that case the balance shown by the adapter is left as it
                            // was.
                            String date = NetworkUtils.getReturnData(mActivity, response);
                            if (date != null) {
                                centerHomeData = JSON.parseObject(date,
                                        CenterHomeData.class);
                                mAdapter.updateBelteVikBi(centerHomeData);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs on success and after a caught parse error alike. onFail stops the
                        // dialog too, so a failed request never leaves it showing.
                        LoadingDialogHelper.stopProgressDialog();
                    }

                    @Override
                    public void onFail(IOException e) {
                        LoadingDialogHelper.stopProgressDialog();
                    }
                });
    }

    /**
     * 点击事件监听
     */
    private void initClick() {
        ItemClickSupport.addTo(centerRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView,
                                              View view, int position) {
                        // The position comes straight from the RecyclerView, so it relies on
                        // mLists and the adapter rows staying aligned.
                        UserCenterModel centerModel = (UserCenterModel) mLists
                                .get(position);
                        clickItem(centerModel);
                    }
                });
    }


    /**
     * 各个fragment跳转
     */
    private void clickItem(UserCenterModel model) {
        // Each case that navigates sets both fragment and clazz. Every other case returns early,
        // so clazz is never null when jumpNextFragment is reached.
        int id = model.getId();
        BaseFragment fragment = null;
        Class clazz = null;
        switch (id) {
            case 4001://点击个人信息条目
                // Returning from user info rebuilds the whole list, which restarts the progress
                // dialog and clears the stored user name.
                fragment = new UserInfoFragment(new UserInfoFragment.OnBackListener() {
                    @Override
                    public void OnBack() {
                        initData();
                    }
                });
                clazz = UserInfoFragment.class;
                break;
            case 4003:
                // The money page needs the security status loaded by getIfAllSet. Until that
                // succeeds, a network-error toast is shown instead.
                if (homeModel == null) {
                    ToastTool.showShortToast(mActivity,
                            LocalizedStrings.netError);
                    return;
                }
                fragment = new CenterMyMoneyFragment(
                        new CenterMyMoneyFragment.OnMyMoneyBackListener() {

                            @Override
                            public void OnMyMoneyBack() {
                                // Coming back from the money page refreshes the balance, user name
                                // and security status.
                                getData();
                            }
                        });
                clazz = CenterMyMoneyFragment.class;
                break;
            case 4005:
                fragment = new CenterMyOrderFragment();
                clazz = CenterMyOrderFragment.class;
                break;
            case 4007:
                fragment = new CenterSafeSettingFragment(
                        new CenterSafeSettingFragment.OnSettingChangeListener() {
                            @Override
                            public void OnSettingChange() {
                                // 获取密保情况
                                getUserName();
                                getIfAllSet();
                            }
                        });
                clazz = CenterSafeSettingFragment.class;
                break;
            case 4008:
                fragment = new CenterModifyPassFragment();
                clazz = CenterModifyPassFragment.class;
                break;
            case 4040:
                fragment = new MyDevicesFragment();
                clazz = MyDevicesFragment.class;
                break;
            case 4020:
                ToastUtils.showToast(getActivity(),
                        "5.3.0, build 01");
                return;
            case 4010: //切换账户
                if (exchangeDialog.isShowing()) {
                    return;
                }
                exchangeDialog.show();
                return;
            case 4030:
                Dialog dialog = new ChildDialog(getActivity());
                dialog.show();
                return;
            default:
                return;
        }
        // The class name is passed along with the fragment instance. The back icon is then shown,
        // and onResume hides it again.
        jumpNextFragment(fragment, clazz.getName());
        setBackIconVisiable(true);
    }

    private void initExchangeAccountDialog() {
        // Built once per view. It is shown from the header callback and from the row with id 4010.
        CustomDialogLy.Builder builder = new CustomDialogLy.Builder(mActivity);
        builder.setMessage(R.string.exchage_dialog_message);
        builder.setCancel(false);
        builder.setNegativeButton(R.string.exchage_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // Confirming logs out, then tells the registered login callback, if any, that the account
        // switch came from the user center, and finishes the activity last.
        builder.setPositiveButton(R.string.text_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IlongSDK.getInstance().logout(LogoutType.DEFAULT);
                        if (IlongSDK.getInstance().callbackLogin != null) {
                            IlongSDK.getInstance().callbackLogin.onSwitchAccount(
                                    "User Center");
                        }
                        mActivity.finish();
                    }
                });
        exchangeDialog = builder.create();
    }

}
