/*
 * Hosts the user center: onCreate reads the jumpType and enterType extras and commits one starting
 * fragment into R.id.user_center_view, after which pages navigate among themselves through
 * BaseFragment and call back here to change the title, back icon and close icon. The back button
 * pops the shared back stack, or finishes the activity when the stack is empty. onActivityResult
 * turns a payment result extra into a toast and a title. The running activity is published in the
 * static instance field and in IlongSDK.userCenterActivity from onCreate until onDestroy.
 */
package com.beltevik.sdk.usercenter;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.usercenter.fragment.money.CenterMoneyModifyPayPassFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeMailFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafePhoneFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeSettingFragment;
import com.beltevik.sdk.usercenter.fragment.userInfo.CenterInfoChangeUserNameFragment;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

public class UserCenterActivity extends FragmentActivity {
    /**
     * Points at the latest created activity; onDestroy clears it only if it still refers to that
     * activity, so a newer instance stays reachable.
     */
    public static UserCenterActivity instance;

    private FrameLayout view;
    private RelativeLayout rlCenterMain, rlTitle;
    private TextView tvTitle;
    private ImageView ivback, ivClose;
    private int mJumpType;
    private int enterType;
    /**
     * Static, so a listener set before the activity starts stays in place across instances; it is
     * invoked only for a successful payment result.
     */
    public static OnUnionPaySuccessListener mUnionPaySuccessListener;

    /**
     * 初始化视图控件
     */
    private void init() {
        rlCenterMain = findViewById(R.id.rl_center_main);
        tvTitle = findViewById(R.id.tv_center_home_title);
        ivback = findViewById(R.id.iv_center_home_back);
        rlTitle = findViewById(R.id.rl_title);
        ivClose = findViewById(R.id.user_center_iv_close);
        ivClose.setVisibility(View.VISIBLE);
    }

    public static void setOnUnionPaySuccessListener(OnUnionPaySuccessListener listener) {
        mUnionPaySuccessListener = listener;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleContextWrapper with the SDK's targetLanguage before
        // the activity uses it for any resources.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, IlongSDK.getInstance().targetLanguage));
    }

    /**
     * 点击返回按钮
     */
    public void clickBackBtn(View v) {
        int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
        LogUtil.logInfo("before：" + backStackEntryCount);
        // Example: with one entry the title bar is shown again and the close icon reset, then the
        // pop leaves zero; the next press sees zero and finishes the activity.
        if (backStackEntryCount == 0) {
            finish();
        } else {
            if (backStackEntryCount == 1) {
                setTitleVisable(true);
                setChangeCloseBtnColor(false);
            }

            getFragmentManager().popBackStackImmediate(null, 0);
        }
        LogUtil.logInfo("end：" + getFragmentManager().getBackStackEntryCount());
    }

    /**
     * 点击关闭按钮
     */
    public void clickCloseBtn(View v) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null pay_result string is handled; values other than success, fail or cancel,
        // compared ignoring case, change nothing.
        if (data == null || data.getExtras() == null) return;
        Bundle bundle = data.getExtras();
        String payResult = bundle.getString("pay_result");
        if (payResult == null) return;
        // 这里代表支付成功
        if (payResult.equalsIgnoreCase("success")) {
            setHomeTitle(R.string.center_recharge_title);
            ToastUtils.showToast(getApplicationContext(), R.string.user_center_pay_success);
            if (mUnionPaySuccessListener != null)
                mUnionPaySuccessListener.OnUnionPaySuccess();
        }
        // 这里代表支付失败
        else if (payResult.equalsIgnoreCase("fail")) {
            setHomeTitle(R.string.center_recharge_title);
            ToastUtils.showToast(getApplicationContext(), R.string.payment_failed);
        }
        // 这里代表支付已取消
        else if (payResult.equalsIgnoreCase("cancel")) {
            ToastUtils.showToast(getApplicationContext(), R.string.payment_cancel);
            setHomeTitle(R.string.center_recharge_title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(IlongSDK.getInstance().targetTheme);
        setContentView(R.layout.ilong_sdk_user_center_main);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        view = findViewById(R.id.user_center_view);
        instance = this;
        init();
        Log.e("UserCenterActivity", "onCreate");
        enterType = getIntent().getIntExtra("enterType", 0);
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        mJumpType = getIntent().getIntExtra("jumpType", 0);
        // jumpType picks the first page: 1001 opens the pay-password page, and 1002 opens the
        // email page when Constant.Is_Overseas is set or the phone page otherwise. Any other
        // value, including the default 0, opens the main page for the current orientation.
        if (mJumpType == 1001) {// 跳到设置支付密码界面
            CenterMoneyModifyPayPassFragment fragment = new CenterMoneyModifyPayPassFragment(0, mJumpType);
            transaction.replace(R.id.user_center_view, fragment, CenterMoneyModifyPayPassFragment.class.getName());
        } else if (mJumpType == 1002) {
            BaseFragment fragment;
            if (Constant.Is_Overseas) {
                // Through this callback the email page reports a successful binding to the SDK as
                // true.
                fragment = new CenterSafeMailFragment(new CenterSafeSettingFragment.OnSafeSettingBackListener() {
                    @Override
                    public void OnSafeSettingBack() {
                        IlongSDK.getInstance().onBindEmailResult(true);
                    }
                });
                transaction.replace(R.id.user_center_view, fragment, CenterSafeMailFragment.class.getName());
            } else {
                fragment = new CenterSafePhoneFragment(false, mJumpType);
                transaction.replace(R.id.user_center_view, fragment, CenterSafePhoneFragment.class.getName());
            }
        } else {
            Fragment fragment;
            // 横竖屏
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                fragment = new UserCenterFragmentVertical();
            } else {
                fragment = new UserCenterFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("enterType", enterType);
            fragment.setArguments(bundle);
            // Both orientation variants are registered under UserCenterFragment's class name, so a
            // lookup by that tag finds whichever one was created.
            transaction.replace(R.id.user_center_view, fragment, UserCenterFragment.class.getName());
        }
        // The starting page is committed without addToBackStack, so it is never a stack entry and
        // clickBackBtn's zero count means this page is showing.
        transaction.commit();
        IlongSDK.userCenterActivity = this;
    }

    @Override
    protected void onDestroy() {
        Log.e("UserCenterActivity", "UonDestroy");
        // The static rename listener is dropped so it does not outlive this activity.
        CenterInfoChangeUserNameFragment.mUserNameChangeListener = null;
        super.onDestroy();
        // IlongSDK no longer references this activity once it is destroyed.
        IlongSDK.userCenterActivity = null;
        if (instance == this) instance = null;
        // A mail page opened by showBindEmail that bound nothing reports false.
        IlongSDK.getInstance().onBindEmailResult(false);
    }

    @Override
    protected void onPause() {
        Log.e("UserCenterActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("UserCenterActivity", "onResume");
    }

    /**
     * 设置返回按钮是否可见
     */
    public void setBackIconVisiable(boolean visible) {
        Log.e("UserCenterActivity", "visible=" + visible);
        if (visible)
            ivback.setVisibility(View.VISIBLE);
        else
            ivback.setVisibility(View.GONE);
    }

    public void setChangeCloseBtnColor(boolean changeColor) {
        ivClose.setImageResource(R.mipmap.ilong_v2_close);
    }

    /**
     * 设置标题
     */
    public void setHomeTitle(int id) {
        // Both setHomeTitle overloads write straight to the title view, so they must run after
        // init has found it in onCreate.
        tvTitle.setText(id);
    }

    /**
     * 设置标题
     */
    public void setHomeTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置toolbar可见性
     */
    public void setTitleVisable(boolean visable) {
        // Hides or shows the whole title bar row; clickBackBtn shows it again when popping the
        // last stack entry.
        if (visable)
            rlTitle.setVisibility(View.VISIBLE);
        else
            rlTitle.setVisibility(View.GONE);
    }

    /**
     * Implemented by callers that register through setOnUnionPaySuccessListener; onActivityResult
     * calls it after a pay_result of success.
     */
    public interface OnUnionPaySuccessListener {
        void OnUnionPaySuccess();
    }
}
