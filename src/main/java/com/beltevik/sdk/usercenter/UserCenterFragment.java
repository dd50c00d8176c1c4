/*
 * Builds the user-center home screen: a two-column grid of rows whose order and visibility depend
 * on SDK flags, and which opens child screens, a dialog or a toast when a row is tapped.
 * onCreateView wires the grid and adapter first, then initData builds the row list and getData
 * fires three independent requests (balance, user info, safety settings) whose callbacks push
 * results into the adapter. homeModel, mTimes and the static user name and avatar path carry
 * server results between those callbacks and later clicks. Child screens call back into initData
 * or getData, and onHiddenChanged calls getData, so the rows refresh when the user comes back.
 */
package com.beltevik.sdk.usercenter;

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
import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.helper.PrefsUtils;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.helper.ViewThemeUtils;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.usercenter.adapter.CenterMainAdapter;
import com.beltevik.sdk.usercenter.adapter.holder.CenterHomeItemHolder;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

public class UserCenterFragment extends BaseFragment implements CenterHomeItemHolder.ItemClickListener {
    private CenterMainAdapter mAdapter;

    private static final int UPDATE_AVATAR = 2000;
    private static final int CAMERA_REQUEST_CODE = 2001;    //摄像头启动标示
    private static final int IMAGE_REQUEST_CODE = 2002;    //图库启动标示
    private String imgFileName;    //头像文件名称
    private String imageFilePath;   //头像的路径
    /**
     * Divider rows (type 3008), kept as fields and rebuilt on every initData call; Line1 and Line2
     * are only created in the non-overseas branch.
     */
    public UserCenterModel Line1;
    public UserCenterModel Line2;
    public UserCenterModel Line3;
    public UserCenterModel Line4;

    private CustomDialogLy mCustomDialogLy;
    private CustomDialogLy exchangeDialog;
    private RecyclerView centerRecyclerView;
    private Context context;
    private SafeHomeModel homeModel;
    private CenterHomeData centerHomeData;
    /**
     * Backs both the click handler and the span lookup by position, so it must hold the same rows,
     * in the same order, as were handed to the adapter.
     */
    public ArrayList<Object> mLists;
    /**
     * Last count returned by the adapter's name-update callback; it is passed back in on the next
     * update and stops the re-fetch loop in getUserName once it reaches 4.
     */
    private int mTimes;
    /**
     * Static, so the last fetched avatar path and user name outlive this fragment instance.
     */
    public static String mAvatarPath = "";
    public static String mUserName = "";

    /**
     * The order matters: initView creates mAdapter, which initData immediately clears and fills,
     * and initClick needs centerRecyclerView from initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = mActivity;
        getActivity().getWindow().setDimAmount(0.2f);
        View root = inflater.inflate(R.layout.ilong_user_center_home,
                container, false);
        initView(root);
        initData();
        initClick();
        return root;
    }

    private void initClick() {
        ItemClickSupport.addTo(centerRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, View v, int position) {
                        // The cast assumes every entry in mLists is a UserCenterModel, which
                        // initData guarantees.
                        UserCenterModel model = (UserCenterModel) mLists.get(position);
                        clickItem(model);
                    }
                });
    }

    /**
     * Routes a tapped row by its id: most ids build a child fragment and fall through to the
     * shared jump at the end, while the notice, version and unknown ids return early so the back
     * icon is not shown.
     */
    private void clickItem(UserCenterModel model) {
        BaseFragment fragment;
        Class fragmentClass;
        CenterSafeSettingFragment.OnSettingChangeListener listener;
        switch (model.getId()) {
            case 4040: //我的设备
                MyDevicesFragment myDevicesFragment = new MyDevicesFragment();
                fragment = myDevicesFragment;
                fragmentClass = MyDevicesFragment.class;
                break;
            case 4001: //个人信息
                fragment = new UserInfoFragment(new UserInfoFragment.OnBackListener() {
                    @Override
                    public void OnBack() {
                        // Rebuilds the whole list and refetches, so edits made on the profile
                        // screen show up on return.
                        initData();
                    }
                });

                fragmentClass = UserInfoFragment.class;
                break;
            case 4005: //我的订单
                CenterMyOrderFragment orderFragment = new CenterMyOrderFragment();
                fragment = orderFragment;
                fragmentClass = CenterMyOrderFragment.class;
                break;
            case 4007://帐号与安全
                listener = new CenterSafeSettingFragment.OnSettingChangeListener() {
                    @Override
                    public void OnSettingChange() {
                        // Only the name and safety state are refreshed here, not the balance.
                        getUserName();
                        getIfAllSet();
                    }
                };
                fragment = new CenterSafeSettingFragment(listener);
                fragmentClass = CenterSafeSettingFragment.class;
                break;
            case 4030: //公告
                new ChildDialog(getActivity()).show();
                return;
            case 4008: //修改密码
                CenterModifyPassFragment cFragment = new CenterModifyPassFragment();
                fragment = cFragment;
                fragmentClass = CenterModifyPassFragment.class;
                break;
            case 4020: //版本信息
                ToastUtils.showToast(getActivity(), "5.3.0, build 01");
                return;
            case 4003: //我的钱包
                // homeModel is only set once the safety-settings request has succeeded, so before
                // that the wallet cannot open and a network-error toast is shown instead.
                if (homeModel == null) {
                    ToastTool.showShortToast(mActivity, LocalizedStrings.netError);
                    return;
                }

                CenterMyMoneyFragment.OnMyMoneyBackListener backListener = new CenterMyMoneyFragment.OnMyMoneyBackListener() {
                    @Override
                    public void OnMyMoneyBack() {
                        getData();
                    }
                };
                fragment = new CenterMyMoneyFragment(backListener);
                fragmentClass = CenterMyMoneyFragment.class;
                break;
            case 4010:
                return;
            default:
                return;
        }
        // Only reached by the cases that assigned both fragment and fragmentClass; the class name
        // is passed as the identifier for the new screen.
        jumpNextFragment(fragment, fragmentClass.getName());
        setBackIconVisiable(true);
    }

    /**
     * Three requests run in parallel with no ordering between their callbacks; whichever of the
     * balance or user-info responses arrives first stops the loading dialog started in initData.
     */
    private void getData() {
        setBelteVikMoney();
        getUserName();
        getIfAllSet();
    }

    @Override
    public void clickChangeAccount() {
        // Guards against stacking a second show on an already visible dialog when the row is
        // tapped repeatedly.
        if (!exchangeDialog.isShowing()) {
            exchangeDialog.show();
        }
    }

    @Override
    public void clickAvatar() {
    }

    /**
     * Failures are ignored here, and this callback never stops the loading dialog; the other two
     * requests in getData do.
     */
    private void getIfAllSet() {
        LySdkUserApi.getSafeSettingHome(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onResponse(String response) {
                String data = NetworkUtils.getReturnData(mActivity, response);
                if (data != null) {
                    homeModel = JSON.parseObject(data, SafeHomeModel.class);

                    // A phone known locally to the SDK forces the bound-mobile flag to true even
                    // if the server reply says otherwise.
                    if (IlongSDK.getInstance().hasPhone()) {
                        homeModel.setBindMobile(true);
                    }

                    mAdapter.refreshIfAllSetData(homeModel);
                    // Also published on the SDK singleton so other screens can read the latest
                    // safety state.
                    IlongSDK.mSafehodel = homeModel;
                }

            }
        });
    }

    /**
     * Each successful reply updates the name, nickname and avatar, caches the user name in
     * preferences and may trigger another fetch through the adapter callback.
     */
    private void getUserName() {

        LySdkUserApi.getUserInfoHome(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                // Stops the loading dialog on network failure so the screen is not left blocked.
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    String data = NetworkUtils.getReturnData(mActivity, response);
                    if (data != null) {
                        CenterUserInfoModel infoModel = JSON.parseObject(data, CenterUserInfoModel.class);
                        mUserName = infoModel.getUserName();
                        mAvatarPath = infoModel.getAvatarPath();

                        String nickName = infoModel.getNickName();
                        LogUtil.log("UserCenterFragment", "mUserName:" + mUserName
                                + "  getNickName:" + nickName);

                        // The adapter reports a count back; for example a returned count of 2
                        // stores 2 in mTimes and fetches again, while a count of 4 stores it and
                        // stops, which bounds the repeat requests.
                        mAdapter.updateUserName(mUserName, nickName, mTimes, new CenterMainAdapter.OnUpdateNameBackListener() {
                            @Override
                            public void OnUpdateNameBack(int times) {
                                mTimes = times;

                                if (times < 4) {
                                    getUserName();
                                }
                            }
                        });

                        mAdapter.uplateAvatar(mAvatarPath);
                        PrefsUtils.putPref(mActivity, "key_center_username",
                                infoModel.getUserName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after both success and a parse error, so a malformed reply still dismisses
                // the loading dialog.
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * Back on this screen the back icon is hidden again, and the back key is rebound because
     * setOnKeyListener on the root view is the only back handling here.
     */
    @Override
    public void onResume() {
        super.onResume();
        setBackIconVisiable(false);
        handleBackBtn();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible; hiding triggers no request.
        if (!hidden) {
            getData();
        }
    }

    private void handleBackBtn() {

        // The root view must be focusable and hold focus, otherwise it would not receive the key
        // events the listener below waits for.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP avoids handling the same press twice (down and up); the
                // key is consumed and the whole hosting activity closes.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    getActivity().finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Resets the list and adapter from scratch each call, so calling it again (as the profile back
     * listener does) does not duplicate rows.
     */
    private void initData() {
        PrefsUtils.putPref(mActivity, "key_center_username", ""); //进行重新请求
        // Started before any request; stopped by getUserName or setBelteVikMoney.
        LoadingDialogHelper.startProgressDialog(mActivity);

        mLists = new ArrayList<>();
        mAdapter.clearData();
        if (IlongSDK.TYPE_USER.equals("USER_NOTREGISTER")) {
            UserCenterModel notifyModel = new UserCenterModel();
            notifyModel.setName(getString(R.string.center_updata_tip));
            notifyModel.setType(3001);
            mLists.add(notifyModel);
        }


        // Account row (type 3002) followed by a type 3005 row, both full width in the grid.
        UserCenterModel accountModel = new UserCenterModel();
        accountModel.setId(4001);
        accountModel.setType(3002);
        mLists.add(accountModel);

        UserCenterModel diverName3 = new UserCenterModel();
        diverName3.setType(3005);
        mLists.add(diverName3);

        UserCenterModel updatePass = new UserCenterModel();
        updatePass.setIconId(ViewThemeUtils.resolveThemeAttrResId(getActivity(), R.attr.sdk_center_item_password));
        updatePass.setName(getString(R.string.center_item_password));
        updatePass.setType(3004);
        updatePass.setId(4008);
        mLists.add(updatePass);

        // Example: an overseas build gets no wallet, order, Line1 or Line2 rows, and also no
        // notice row below, so the list becomes account, 3005, password, safe, Line3, Line4; with
        // the span rules password and safe then share one grid row.
        if (!Constant.Is_Overseas) {
            // The wallet and order rows appear only when isOpenMine is true; Line2 is added either
            // way within the non-overseas branch.
            if (IlongSDK.getInstance().isOpenMine) { //如果开启我的隐藏
                UserCenterModel moneyModel = new UserCenterModel();
                moneyModel.setId(4003);
                moneyModel.setName(getString(R.string.center_money_title));
                moneyModel.setIconId(ViewThemeUtils.resolveThemeAttrResId(context, R.attr.sdk_center_item_money));
                moneyModel.setType(3004);
                mLists.add(moneyModel);

                Line1 = new UserCenterModel();
                Line1.setType(3008);
                mLists.add(Line1);


                UserCenterModel orderModel = new UserCenterModel();
                orderModel.setId(4005);
                orderModel.setIconId(ViewThemeUtils.resolveThemeAttrResId(context, R.attr.sdk_center_item_order));
                orderModel.setName(getString(R.string.center_item_order));
                orderModel.setType(3004);
                mLists.add(orderModel);
            }

            Line2 = new UserCenterModel();
            Line2.setType(3008);
            mLists.add(Line2);
        }

        UserCenterModel safeModel = new UserCenterModel();
        safeModel.setIconId(ViewThemeUtils.resolveThemeAttrResId(getActivity(), R.attr.sdk_center_item_safe));
        safeModel.setName(getString(R.string.center_item_safe));
        safeModel.setType(3004);
        safeModel.setId(4007);
        mLists.add(safeModel);


        Line3 = new UserCenterModel();
        Line3.setType(3008);
        mLists.add(Line3);


        // The notice row, which opens ChildDialog on tap, requires both force_realname equal to 1
        // and a non-overseas build.
        if (IlongSDK.packInfoModel.getCommon_config().force_realname == 1 && !Constant.Is_Overseas) {
            UserCenterModel userCenterModel = new UserCenterModel();
            userCenterModel.setIconId(ViewThemeUtils.resolveThemeAttrResId(getActivity(), R.attr.sdk_center_item_notice));
            userCenterModel.setName(getString(R.string.dialog_notice_title));
            userCenterModel.setType(3004);
            userCenterModel.setId(4030);
            mLists.add(userCenterModel);
        }

        Line4 = new UserCenterModel();
        Line4.setType(3008);
        mLists.add(Line4);


        mAdapter.addDatas(mLists);


        // The rows are shown before any server data arrives; the callbacks fill them in later.
        getData();
    }

    private void initView(View root) {
        setUserCenterMainTitle();
        centerRecyclerView = root.findViewById(R.id.rv_center_home);
        // Two columns: ordinary item rows take one span each, so they pair up side by side.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Looks up the type in mLists by position, so this depends on mLists and the
                // adapter staying in step.
                int type = ((UserCenterModel) mLists.get(position)).getType();
                // 头像行和分隔行占满两列
                switch (type) {
                    case 3002:
                    case 3008:
                    case 3005:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        centerRecyclerView.setLayoutManager(manager);
        // The fragment is passed both to the constructor and as the item click listener, which is
        // how clickChangeAccount and clickAvatar get called.
        mAdapter = new CenterMainAdapter(context, this);
        mAdapter.setItemClickListener(this);
        centerRecyclerView.setAdapter(mAdapter);

        // Built once per view creation and reused; clickChangeAccount only shows it.
        initExchangeAccountDialog();
    }

    private void initExchangeAccountDialog() {
        CustomDialogLy.Builder builder = new CustomDialogLy.Builder(mActivity);
        builder.setMessage(R.string.exchage_dialog_message);
        builder.setCancel(false);
        builder.setNegativeButton(R.string.exchage_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton(R.string.text_confirm,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs out first, then tells the host app about the switch only if it
                        // registered a login callback, then closes the user-center activity.
                        IlongSDK.getInstance().logout(LogoutType.DEFAULT);
                        if (IlongSDK.getInstance().callbackLogin != null) {
                            IlongSDK.getInstance().callbackLogin.onSwitchAccount("User Center");
                        }

                        mActivity.finish();
                    }
                });
        exchangeDialog = builder.create();
    }


    /**
     * Fetches the home data and passes it to the adapter to update the balance display.
     */
    private void setBelteVikMoney() {
        LySdkUserApi.getUserCenterHome(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    String data = NetworkUtils.getReturnData(mActivity, response);
                    if (data != null) {
                        centerHomeData = JSON.parseObject(data, CenterHomeData.class);

                        // Parsing errors are caught below and only printed, so a bad reply leaves
                        // the previous balance shown.
                        mAdapter.updateBelteVikBi(centerHomeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
