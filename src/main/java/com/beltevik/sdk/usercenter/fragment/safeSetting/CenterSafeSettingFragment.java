/*
 * Lists the account-security entries (phone binding, mail binding and, outside overseas builds,
 * real-name identity) and routes a tap on each one to its handler. onCreateView builds the
 * RecyclerView and fills the fixed entries in initData, which then calls getData to fetch a
 * SafeHomeModel and push it into the adapter. homeModel is the shared state that clickItem later
 * reads to tell the next page whether the phone or email is already bound. Phone and mail taps
 * open child fragments whose back listener re-runs getData and notifies OnSettingChangeListener.
 * The identity tap queries the server and shows either a verification dialog or a masked summary.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.dialog.UserCardDialog;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.adapter.CenterSafeSettingAdapter;
import com.beltevik.sdk.usercenter.dialog.RealNameDialog;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LocaleContextWrapper;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CenterSafeSettingFragment extends BaseFragment {
    private Context context;
    private RecyclerView rvMoneyView;
    private LinearLayoutManager centerViewManager;
    private CenterSafeSettingAdapter mAdapter;
    /**
     * Starts as an empty model, so clickItem can read binding flags before the first response
     * arrives. Each successful getData replaces it wholesale.
     */
    private SafeHomeModel homeModel = new SafeHomeModel();
    /**
     * This is the same list handed to the adapter. Item clicks index into it by position, so its
     * order must match the adapter's rows.
     */
    private ArrayList<Object> mLists;
    /**
     * Told whenever a child page returns or identity verification succeeds, so the host can
     * refresh. It may be null and is checked before every call.
     */
    private OnSettingChangeListener mSettingChangeListener;

    /**
     * Ids stored on the UserCenterModel entries; clickItem switches on them to choose the action.
     */
    public static final int TYPE_PHONE = 2001;/*个人信息：手机绑定*/
    public static final int TYPE_IDCARD = 2002;/*个人信息：实名认领*/
    public static final int TYPE_MAIL = 2003;/*个人信息：邮件绑定*/

    @SuppressLint("ValidFragment")
    public CenterSafeSettingFragment(OnSettingChangeListener mSettingChangeListener) {
        this.mSettingChangeListener = mSettingChangeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.ilong_user_center_safe_setting, container, false);
        context = mActivity;
        initView(rootView);
        initData();//根据网络数据加载
        initClick();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onDestroyView, which hides the back icon again and restores the main title
        // on leaving.
        setBackIconVisiable(true);
        setUserCenterTitle(R.string.center_item_safe);
    }

    @Override
    public void onDestroyView() {
        setUserCenterMainTitle();
        setBackIconVisiable(false);
        super.onDestroyView();
    }

    private void initView(View rootView) {
        setUserCenterTitle(R.string.center_item_safe);
        rvMoneyView = rootView.findViewById(R.id.rv_center_home);
        centerViewManager = new FullyLinearLayoutManager(context);//用自建的
        rvMoneyView.setLayoutManager(centerViewManager);
        mAdapter = new CenterSafeSettingAdapter(context);
        rvMoneyView.setAdapter(mAdapter);
    }

    private void initData() {
        // The progress dialog opened here is closed by getData's callback on both failure and
        // response.
        LoadingDialogHelper.startProgressDialog(mActivity);
        mLists = new ArrayList<>();
        mAdapter.clearData();
        //绑定手机
        UserCenterModel phoneModel = new UserCenterModel();
        phoneModel.setId(TYPE_PHONE);
        phoneModel.setIconId(R.drawable.ilong_center_safe_phone);
        phoneModel.setName(LocaleContextWrapper.getString(R.string.center_safe_setting_phone_item));
        // Rows are added in the order phone, mail, identity, and that order is what click
        // positions map onto.
        mLists.add(phoneModel);

        //绑定邮箱
        UserCenterModel mailModel = new UserCenterModel();
        mailModel.setId(TYPE_MAIL);
        mailModel.setIconId(R.drawable.ilong_center_safe_mail);
        mailModel.setName(LocaleContextWrapper.getString(R.string.center_safe_setting_mail));
        mLists.add(mailModel);

        // Overseas builds leave out the identity entry, giving two rows instead of three.
        if (!Constant.Is_Overseas) {
            //身份证信息
            UserCenterModel idCardModel = new UserCenterModel();
            idCardModel.setId(TYPE_IDCARD);
            idCardModel.setIconId(R.drawable.ilong_center_safe_idcard);
            idCardModel.setName(LocaleContextWrapper.getString(R.string.center_safe_setting_idcard));
            mLists.add(idCardModel);
        }
        mAdapter.addDatas(mLists);
        // The static rows show at once; getData then refreshes them with the server's binding
        // state.
        getData();
    }

    private void getData() {
        // Also called from the child pages' back listeners and after identity verification
        // succeeds, so the binding flags are re-read after each change.
        LySdkUserApi.getSafeSettingHome(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String json) {
                String data = NetworkUtils.getReturnData(mActivity, json);
                // A null result leaves homeModel and the rows unchanged, but the progress dialog
                // is still closed below.
                if (data != null) {
                    homeModel = JSON.parseObject(data, SafeHomeModel.class);
                    mAdapter.refreshAllData(homeModel);
                }
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    private void initClick() {
        //item点击事件
        ItemClickSupport.addTo(rvMoneyView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View view, int position) {
                // Every entry added in initData is a UserCenterModel, so this cast holds as long
                // as positions map one to one onto mLists.
                UserCenterModel model = (UserCenterModel) mLists.get(position);
                clickItem(model);
            }
        });
    }

    /*点击后的处理*/
    private void clickItem(UserCenterModel model) {
        BaseFragment toFragment = null;
        String tagName = "";
        // For the mail entry this carries homeModel.isBindEmail() despite its name. It is passed
        // on so the opened page knows whether that contact is already bound.
        boolean isBindMobile = false;
        switch (model.getId()) {
            case TYPE_PHONE:
                toFragment = new CenterSafePhoneFragment(new OnSafeSettingBackListener() {
                    @Override
                    public void OnSafeSettingBack() {
                        //返回到此界面后执行刷新数据
                        getData();//再次进行刷新
                        if (mSettingChangeListener != null)
                            mSettingChangeListener.OnSettingChange();
                    }
                });
                tagName = CenterSafePhoneFragment.class.getName();
                isBindMobile = homeModel.isBindMobile();
                break;
            case TYPE_MAIL:
                toFragment = new CenterSafeMailFragment(new OnSafeSettingBackListener() {
                    @Override
                    public void OnSafeSettingBack() {
                        //返回到此界面后执行刷新数据
                        getData();//再次进行刷新
                        if (mSettingChangeListener != null)
                            mSettingChangeListener.OnSettingChange();
                    }
                });
                tagName = CenterSafeMailFragment.class.getName();
                isBindMobile = homeModel.isBindEmail();
                break;
            case TYPE_IDCARD:
                // The identity entry opens dialogs rather than a fragment, so toFragment stays
                // null and no navigation happens below.
                showRealNameView();
                break;
        }
        if (toFragment != null)
            jumpNextFragmentWithData(toFragment, tagName, isBindMobile);
    }

    public interface OnSettingChangeListener {
        void OnSettingChange();
    }

    /*在线检测信息*/
    private void showRealNameView() {
        // Users of type USER_NOTREGISTER get no identity lookup at all.
        if (IlongSDK.TYPE_USER.equals("USER_NOTREGISTER")) {
            return;
        }
        LySdkUserApi.getRealnameInfo(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String json) {
                LoadingDialogHelper.stopProgressDialog();
                String data = NetworkUtils.getReturnData(mActivity, json);
                if (data != null) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    // Only 0 and 1 are acted on; any other value leaves the screen unchanged.
                    int veiry = jsonObject.getIntValue("verify"); // 验证状态 0：未验证 1：已验证
                    if (veiry == 0) {
                        final UserCardDialog userCardDialog = new UserCardDialog(mActivity);
                        userCardDialog.setVerify_inf(new UserCardDialog.VerifyUserID() {
                            @Override
                            public void onSuccess() {
                                //刷新数据
                                getData();
                                if (mSettingChangeListener != null)
                                    mSettingChangeListener.OnSettingChange();
                            }

                            @Override
                            public void onFailed(String msg) {
                            }
                        });
                        userCardDialog.setCancelable(true);
                        // Showing is posted through runOnUiThread, so it runs on the main thread
                        // whichever thread delivers the response.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                userCardDialog.show();
                            }
                        });
                    } else if (veiry == 1) {
                        String realname = jsonObject.getString("realname");
                        String idcard = jsonObject.getString("idcard");

                        // The verified values are cached on the shared IlongSDK.mUserInfo before
                        // display; only the dialog receives masked copies.
                        IlongSDK.mUserInfo.setRealname(realname);
                        IlongSDK.mUserInfo.setIdcard(idcard);

                        RealNameDialog.Builder builder = new RealNameDialog.Builder(mActivity);
                        builder.setMessage(getHideName(realname), getHideName(idcard));
                        Dialog dialog = builder.create();
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Masks a name or id number. Under 17 characters it keeps the first character and stars the
     * rest, so 'abcde' becomes 'a****'. From 17 characters up it keeps the first 3 and the last 4,
     * with exactly 11 stars between them, so an 18-character id yields 3 + 11 + 4 = 18 characters.
     * Null or empty input returns an empty string.
     */
    private String getHideName(String info) {
        String hideName = "";
        if (!TextUtils.isEmpty(info)) {
            if (info.length() < 17) {
                hideName = info.substring(0, 1) + gethideIndex(info.length() - 1);
            } else {
                hideName = info.substring(0, 3) + gethideIndex(11) + info.substring(info.length() - 4);
            }
        }
        return hideName;
    }

    /**
     * Builds a string of index asterisks by repeated appending; zero or a negative count gives an
     * empty string.
     */
    private String gethideIndex(int index) {
        String value = "";
        for (int i = 0; i < index; i++) {
            value = value + "*";
        }
        return value;
    }

    /*修改返回后监听*/
    public interface OnSafeSettingBackListener {
        void OnSafeSettingBack();
    }
}
