/*
 * Shows a user's security question and collects the typed answer. It sends the answer to the
 * server through LySdkUserApi.verifyQuestionAnswer. The host must call setQuestion and setUserName
 * before the view is created, because initView copies the question into its label only once. When
 * the server accepts the answer, this fragment pushes SetNewPasswordFragment with reset type 3,
 * which is the question path there, and passes along the user name and the answer.
 */
package com.beltevik.sdk.forgetpw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;

import java.io.IOException;

public class ForgetVerifyQuestionFragment extends BaseFragment {

    private EditText questionAnswerEt;
    private TextView questionGetTv;
    /**
     * Holds the text supplied by setQuestion. It is shown only in initView, so a later call does
     * not update the label.
     */
    private String qusetionStr;
    private TextView questionVerifyTv;
    private String userName;
    private String answerStr;

    private void httpResetPwByQuestion() {
        // The answer is trimmed, so an answer made only of spaces counts as empty and is rejected
        // before any request is sent.
        answerStr=questionAnswerEt.getText().toString().trim();
        if(TextUtils.isEmpty(answerStr)) {
            ToastTool.showShortToast(mActivity, R.string.center_safe_question_title2_hint);
            return;
        }
        LySdkUserApi.verifyQuestionAnswer(userName, answerStr, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                // Only a transport failure reaches this branch. A rejection from the server
                // arrives in onResponse, where isReturnSuc decides what happens.
                ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
            }

            @Override
            public void onResponse(String s) {
                if (NetworkUtils.isReturnSuc(mActivity, s)) {
                    SetNewPasswordFragment setNewPasswordFragment = new SetNewPasswordFragment();
                    jumpNextFragment(setNewPasswordFragment, SetNewPasswordFragment.class.getName());
                    // Type 3 makes SetNewPasswordFragment call httpSetNewPasswordByQuestion, with
                    // the answer in the code-or-answer slot. These values are read only by that
                    // fragment's confirm handler.
                    setNewPasswordFragment.setResetData(3, userName, answerStr);
                }
            }
        });
    }

    private void initClick() {
        questionVerifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpResetPwByQuestion();
            }
        });
    }

    private void initData() {
    }

    private void initView(View view) {
        this.questionGetTv = view.findViewById(R.id.forget_question_get_tv);
        this.questionAnswerEt = view.findViewById(R.id.forget_question_answer_et);
        this.questionVerifyTv = view.findViewById(R.id.forget_question_verify_tv);
        // Shows whatever question was set before the view was built, or nothing if setQuestion was
        // never called.
        this.questionGetTv.setText(this.qusetionStr);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View verifyView = layoutInflater.inflate(R.layout.fragment_forget_question_verify, viewGroup, false);
        initView(verifyView);
        initClick();
        initData();
        return verifyView;
    }

    public void setQuestion(String question) {
        this.qusetionStr = question;
    }

    public void setUserName(String username) {
        this.userName = username;
    }
}
