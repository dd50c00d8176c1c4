/*
 * Drives a six-digit payment password screen that either sets a first password or changes an
 * existing one. The payPassword given to the constructor picks the start: zero goes straight to
 * entering a new password, while any other value first asks for the current one, which
 * verifyPayPassword checks with the server. Digits arrive either through MyPasswordView's
 * completion callback or through the key board's onClick, and both paths share isfirstSetPwd,
 * mMyOldPwd and mNewPwd to move from old to new to confirm. A matching confirmation is sent with
 * updatePayPassword, and on success the listeners are told and the page closes.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.PayPassInputAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.MyPasswordView;
import com.beltevik.sdk.usercenter.widget.PassKeyBoardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.ActivityToastUtil;
import com.beltevik.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CenterMoneyModifyPayPassFragment extends BaseFragment implements PassKeyBoardView.OnClickPasskeyBoardListener {

    /**
     * Shows the entered digits as cells in the horizontal RecyclerView; clearInput and onClick
     * both replace its data.
     */
    private PayPassInputAdapter mAdapter;
    private RecyclerView recyclerView;
    private MyPasswordView passwordView;
    /**
     * Seeded in initView with six empty strings so the adapter starts with six blank cells.
     */
    private List inputLists;
    private TextView tvModifyTip;
    /**
     * First entry of the new password. While empty, the next complete entry becomes the new
     * password; once set, the next entry is treated as its confirmation. A failed confirmation
     * leaves it as is, so a retry is compared with the same first entry.
     */
    private String mNewPwd = "";
    /**
     * Despite the name, true means the screen is asking for a new password: set at start when
     * mPayPassword is 0, or after the server accepts the old one. False means a complete entry is
     * verified as the current password.
     */
    private boolean isfirstSetPwd;
    private Context context;
    /**
     * Current password accepted by the server, used to reject a new password equal to it. It is
     * reset to empty on any verification failure and stays empty in the first-set flow.
     */
    private String mMyOldPwd="";
    /**
     * Zero means no pay password exists yet; it picks the title, the first prompt and the success
     * toast.
     */
    private int mPayPassword;
    /**
     * A value of 1001 makes a successful update finish the whole activity instead of going back
     * one page; constructors without this argument leave it at 0.
     */
    private int mJumpType;

    private LinearLayoutManager centerViewManager;

    @SuppressLint("ValidFragment")
    public CenterMoneyModifyPayPassFragment(int payPassword) {
        mPayPassword = payPassword;

    }

    public CenterMoneyModifyPayPassFragment(int payPassword, int jumpType) {
        mPayPassword = payPassword;
        mJumpType = jumpType;
    }


    /**
     * Clears the adapter and hands it an empty list; it leaves passwordView untouched, so the
     * MyPasswordView path calls cleanPassword as well.
     */
    private void clearInput() {
        mAdapter.clearData();
        mAdapter.addInputDatas(new ArrayList());
    }

    /**
     * Joins the items in order and trims the result, e.g. ["1","2","3","4","5","6"] gives
     * "123456"; items are joined by string concatenation, so non-String items use their string
     * form.
     */
    private String getPwdString(List lists) {
        String pwd = "";
        for (int i = 0; i < lists.size(); i++) {
            pwd += lists.get(i);
        }
        pwd = pwd.trim();
        return pwd;
    }

    private void initData() {

    }

    private void initClick() {
    }

    private void initView(View rootView) {
        // This local cast shadows the field so setHomeTitle, which is on UserCenterActivity, can
        // be called; the callbacks below reach the uncast field through the outer this.
        UserCenterActivity mActivity = (UserCenterActivity) this.mActivity;
        recyclerView = rootView.findViewById(R.id.rv_modify_pay_pass);
        tvModifyTip = rootView.findViewById(R.id.tv_modify_old_tip);
        passwordView = rootView.findViewById(R.id.passwordView);
        ImageView iv_back = rootView.findViewById(R.id.iv_center_home_back);
        ImageView close_page = rootView.findViewById(R.id.close_page);
        close_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        passwordView.setPasswordListener(new MyPasswordView.PasswordListener() {
            @Override
            public void keyEnterPress(String password, boolean finish) {

            }

            @Override
            public void passwordChange(String password) {

            }

            @Override
            public void passwordComplete(String pwd) {
                // Stage one: until isfirstSetPwd is true the entry is checked on the server as the
                // current password.
                hideInputWindow();
                if (!isfirstSetPwd) {
                    verifyPayPassword(pwd);
                } else {
                    // Stage two: no new password stored yet, so this entry is the candidate,
                    // accepted only if it differs from the verified old password.
                    if (TextUtils.isEmpty(mNewPwd)) {
                        //不能输入当前的密码
                        if (!pwd.equals(mMyOldPwd)) {
                            mNewPwd = pwd;
                            clearInput();
                            tvModifyTip.setText(getString(R.string.center_money_pass_modify_confirm));
                            passwordView.cleanPassword();
                        } else {
                            passwordView.cleanPassword();
                            Toast.makeText(CenterMoneyModifyPayPassFragment.this.mActivity, R.string.pwd_set_different_required, Toast.LENGTH_SHORT).show();

                        }

                        // Returning here keeps the first new entry from also being compared
                        // against itself as its own confirmation.
                        return;
                    }
                    // Stage three: the update is sent only when the confirmation equals the stored
                    // candidate.
                    if (pwd.equals(mNewPwd)) {
                        LySdkUserApi.updatePayPassword(pwd, new IHttpCallback() {
                            @Override
                            public void onFail(IOException e) {
                                Toast.makeText(CenterMoneyModifyPayPassFragment.this.mActivity, R.string.center_tip_modify_fail, Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onResponse(String response) {
                                if (NetworkUtils.isReturnSuc(CenterMoneyModifyPayPassFragment.this.mActivity, response)) {
                                    // Records locally, under the user id plus "haspay_pwd", that a
                                    // pay password now exists.
                                    DeviceUtil.saveData(CenterMoneyModifyPayPassFragment.this.mActivity, IlongSDK.mUserInfo.getId() + "haspay_pwd", "1");
                                    if (mSetPayPassListener != null) {
                                        mSetPayPassListener.OnSetPayPass();
                                    }
                                    // The toast says set or modified according to whether the
                                    // screen started with no password.
                                    ActivityToastUtil.showToast(getActivity(), mPayPassword == 0 ? getString(R.string.center_tip_set_suc) : getString(R.string.center_tip_modify_suc));
                                    if (mJumpType == 1001) {
                                        CenterMoneyModifyPayPassFragment.this.mActivity.finish();
                                    } else {
                                        backPage();
                                        //通知用户中心密码设置成功
                                        if (mDestroyListenerListener != null) {
                                            mDestroyListenerListener.OnDestroyListener();
                                        }
                                    }

                                }
                            }
                        });
                    } else {
                        // On mismatch only the input is cleared; mNewPwd keeps the first entry, so
                        // the user retypes just the confirmation.
                        clearInput();
                        passwordView.cleanPassword();
                        Toast.makeText(CenterMoneyModifyPayPassFragment.this.mActivity, R.string.center_money_pass_modify_not_same, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Relies on context, which onCreateView assigns before calling initView.
        centerViewManager = new FullyLinearLayoutManager(context);
        centerViewManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(centerViewManager);
        mAdapter = new PayPassInputAdapter(context, true);
        recyclerView.setAdapter(mAdapter);
        inputLists = new ArrayList<>();
        // One blank cell per digit, matching the six entries onClick waits for.
        for (int i = 0; i < 6; i++) {
            inputLists.add("");
        }
        mAdapter.addInputDatas(inputLists);

        // With no existing password the old-password step is skipped by starting in the
        // new-password stage.
        if (mPayPassword == 0) {
            tvModifyTip.setText(getString(R.string.center_money_pass_modify_new));
            isfirstSetPwd = true;
            mActivity.setHomeTitle(R.string.center_money_item_setting_pass);

        } else {
            tvModifyTip.setText(getString(R.string.center_money_pass_modify_old));
            mActivity.setHomeTitle(R.string.center_money_item_modify_pass);

        }

    }
    @SuppressLint("ValidFragment")
    public   CenterMoneyModifyPayPassFragment(int payPassword,OnDestroyListenerListener listenerListener){
        mPayPassword=payPassword;
        mDestroyListenerListener=listenerListener;
    }

    public  interface  OnDestroyListenerListener{
        void OnDestroyListener();
    }
    public  OnDestroyListenerListener mDestroyListenerListener;


    @SuppressLint("ValidFragment")
    public   CenterMoneyModifyPayPassFragment(int payPassword,OnSetPayPassListener listener){
        mPayPassword=payPassword;
        mSetPayPassListener=listener;
    }

    public  interface  OnSetPayPassListener{
        void OnSetPayPass();
    }
    public  OnSetPayPassListener mSetPayPassListener;


    /**
     * Sends the entry as the current password. On success it stores it as mMyOldPwd, switches to
     * the new-password stage and updates the prompt; on a network failure or a rejected response
     * it clears the input and mMyOldPwd and stays in the verify stage.
     */
    private void verifyPayPassword(final String pwd) {
        LySdkUserApi.verifyPayPassword(pwd, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                clearInput();
                passwordView.cleanPassword();
                Toast.makeText(mActivity, R.string.center_tip_verify_fail, Toast.LENGTH_SHORT).show();
                mMyOldPwd = "";
            }

            @Override
            public void onResponse(String response) {
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    clearInput();
                    tvModifyTip.setText(getString(R.string.center_money_pass_modify_new));
                    isfirstSetPwd = true;
                    mMyOldPwd = pwd;
                    passwordView.cleanPassword();

                } else {
                    clearInput();
                    passwordView.cleanPassword();
                    Toast.makeText(mActivity, R.string.center_tip_verify_error, Toast.LENGTH_SHORT).show();
                    mMyOldPwd = "";
                }
            }
        });
    }

    @Override
    public void onClick(List temp) {
        mAdapter.clearData();
        mAdapter.addInputDatas(temp);
        if (temp.size() == 6) {
            //输入完成，判断密码
            String pwd = getPwdString(temp);
            if (!isfirstSetPwd) {
                verifyPayPassword(pwd);
            } else {
                if (TextUtils.isEmpty(mNewPwd)) {
                    //不能输入当前的密码
                    if (!pwd.equals(mMyOldPwd)) {
                        mNewPwd = pwd;
                        clearInput();
                        tvModifyTip.setText(getString(R.string.center_money_pass_modify_confirm));
                    } else {
                        // No clearInput on this branch, so the six rejected digits stay in the
                        // cells until the key board sends a new list.
                        Toast.makeText(mActivity, R.string.pwd_set_different_required, Toast.LENGTH_SHORT).show();

                    }

                    return;
                }
                if (pwd.equals(mNewPwd)) {
                    LySdkUserApi.updatePayPassword(pwd, new IHttpCallback() {
                        @Override
                        public void onFail(IOException e) {
                            Toast.makeText(mActivity, R.string.center_tip_modify_fail, Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(String response) {
                            if (NetworkUtils.isReturnSuc(mActivity, response)) {

                                // Same per-user flag as the MyPasswordView path, set before the
                                // listeners run.
                                DeviceUtil.saveData(mActivity, IlongSDK.mUserInfo.getId() + "haspay_pwd", "1");
                                if (mSetPayPassListener != null) {
                                    mSetPayPassListener.OnSetPayPass();
                                }

                                ActivityToastUtil.showToast(getActivity(), mPayPassword == 0 ? getString(R.string.center_tip_set_suc) : getString(R.string.center_tip_modify_suc));
                                // 1001 closes the whole activity; any other value goes back one
                                // page and then notifies mDestroyListenerListener.
                                if (mJumpType == 1001) {
                                    mActivity.finish();

                                } else {
                                    backPage();
                                    //通知用户中心密码设置成功
                                    if (mDestroyListenerListener != null) {
                                        mDestroyListenerListener.OnDestroyListener();
                                    }
                                }

                            }
                        }
                    });
                } else {
                    clearInput();
                    Toast.makeText(mActivity, R.string.center_money_pass_modify_not_same, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated first, and context is set before initView because the layout
        // manager and adapter are built from it.
        View view = inflater.inflate(R.layout.ilong_center_money_modify_pass_old, container, false);
        context = mActivity;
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
    public void onResume() {
        // Runs on every resume so the activity's close button state is applied again whenever this
        // page returns to the front.
        super.onResume();
        ((UserCenterActivity) mActivity).setChangeCloseBtnColor(false);
    }
}
