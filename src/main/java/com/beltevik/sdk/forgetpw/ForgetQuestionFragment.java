/*
 * Handles the security-question path of password recovery. The next button trims the username and,
 * if it is not empty, calls verifyUserName. A success there triggers httpGetQuestionByUsername,
 * whose success response is parsed into a RespModel and opens ForgetVerifyQuestionFragment with
 * the username and the question text. userNameStr is the state shared by the click handler and
 * both callbacks, and onResume and onDestroyView set and then restore the host activity's title
 * and back icon.
 */
package com.beltevik.sdk.forgetpw;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LogUtil;

import java.io.IOException;

public class ForgetQuestionFragment extends BaseFragment {

    private Context context;
    private EditText questionUserNameEt;
    private TextView questionVerifyNextTv;
    /**
     * Written by the click listener before each request and read by both callbacks, so a later
     * click replaces the value they use.
     */
    private String userNameStr;

    /**
     * 通过用户名获取密保问题
     */
    private void httpGetQuestionByUsername() {
        // Runs only after verifyUserName reports success; unlike the verify call, it also passes
        // the context.
        LySdkUserApi.getQuestionByUsername(userNameStr, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_safe_question_title1_hint2);
            }

            @Override
            public void onResponse(String response) {
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    // The response's data field is used as the question text shown on the next
                    // screen.
                    RespModel respModel = JSON.parseObject(response, RespModel.class);
                    ForgetVerifyQuestionFragment forgetVerifyQuestionFragment = new ForgetVerifyQuestionFragment();
                    // The target's setters run after jumpNextFragment, on the same instance that
                    // was passed to it.
                    jumpNextFragment(forgetVerifyQuestionFragment, ForgetVerifyQuestionFragment.class.getName());
                    forgetVerifyQuestionFragment.setUserName(userNameStr);
                    // The question label and the returned question are joined by a full-width
                    // colon, giving label + "：" + data.
                    forgetVerifyQuestionFragment.setQuestion(getString(R.string.center_safe_question_title1) + "：" + respModel.getData());

                    setMainTitle(R.string.forget_question_verify_title);
                }
            }
        }, context);
    }

    private void initClick() {
        questionVerifyNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameStr = questionUserNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(userNameStr)) {
                    // Empty or whitespace-only input stops here with a toast, and no request is
                    // sent.
                    ToastTool.showShortToast(mActivity, R.string.input_cannot_be_empty);
                } else {
                    //先验证用户名
                    verifyUserName();
                }
            }
        });
    }

    private void initData() {
    }

    private void initView(View view) {
        questionUserNameEt = view.findViewById(R.id.forget_question_username_et);
        questionVerifyNextTv = view.findViewById(R.id.forget_question_verify_next_tv);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity, 45.0F));
        if (DeviceUtil.isScreenOriatationPortrait(mActivity)) {
            layoutParams.setMargins(DeviceUtil.dip2px(mActivity, 15.0F),
                    DeviceUtil.dip2px(mActivity, 50.0F),
                    DeviceUtil.dip2px(mActivity, 15.0F), 0);
        } else {
            layoutParams.setMargins(DeviceUtil.dip2px(mActivity, 15.0F),
                    DeviceUtil.dip2px(mActivity, 15.0F),
                    DeviceUtil.dip2px(mActivity, 15.0F), 0);
        }

    }

    /**
     * 验证用户名
     */
    private void verifyUserName() {
        LySdkUserApi.verifyUserName(userNameStr, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
            }

            @Override
            public void onResponse(String response) {
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    httpGetQuestionByUsername();
                } else {
                    // A non-success verify only writes a log entry; no question is fetched and the
                    // user stays on this screen.
                    LogUtil.log("Tag", "密保问题非200状态码");
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_forget_question, container, false);
        this.context = mActivity;
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Leaving restores the home title and hides the back icon, which is the state
        // ForgetPasswordFragment shows.
        this.setMainTitle(R.string.forget_password_title);
        this.setBackIconVisiable(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Sets the question title each time the screen resumes, before super.onResume.
        this.setMainTitle(R.string.forget_password_question_title);
        this.setBackIconVisiable(true);
        super.onResume();
    }

    @Override
    public void setBackIconVisiable(boolean flag) {
        ((ForgetPasswordActivityNew) mActivity).setBackIconVisiable(flag);
    }

    public void setMainTitle(int resId) {
        ((ForgetPasswordActivityNew) mActivity).setHomeTitle(resId);
    }

}
