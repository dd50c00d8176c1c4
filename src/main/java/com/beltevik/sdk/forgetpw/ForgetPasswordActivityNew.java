/*
 * Runs a password-recovery screen with phone, email, security-question and customer-service
 * routes, all sharing one layout that resetView switches between. resetView first restores a
 * default visibility set, then applies the chosen mode and records it in targetFindPwdType, which
 * the click and back handlers read. In phone and email modes a code is requested through
 * LySdkUserApi, and a 60-second countdown starts on the send button after the server reports
 * success. Next then verifies the code before launching SetNewPasswordActivity with the account,
 * the code or answer, and the mode as extras. The question route chains username verification,
 * question lookup and an answer step, and a result code of 200 from the next screen finishes this
 * one.
 */
package com.beltevik.sdk.forgetpw;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.ac.BaseActivity;
import com.beltevik.sdk.helper.CountDownHelper;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.LogUtil;

import java.io.IOException;

public class ForgetPasswordActivityNew extends BaseActivity {


    /**
     * 通过手机号找回密码
     * */
    public static final int TYPE_PHONE=0;
    /**
     * 通过邮箱找回密码
     * */
    public static final int TYPE_EMAIL=1;
    /**
     * 通过密保问题找回密码
     * */
    public static final int TYPE_QUESTION=2;
    /**
     * 通过官方客服找回密码
     * */
    public static final int TYPE_SERVICE=3;
    /**
     * 通过密保问题回答验证
     * */
    public static final int TYPE_QUESTION_VERIFY=4;


    /**
     * Passed with every startActivityForResult call, but onActivityResult checks only the result
     * code, not this request code.
     */
    public static final int REQUEST_CODE=100;

    private TextView tvTitle;
    private ImageView ivback;

    private RelativeLayout rlTitle;
    private ImageView ivClose;

    private EditText etAccount;
    private TextView tvAreaNumb;
    private TextView tvFindPwd;
    private TextView tvQuestion;
    private EditText etAnswer;
    private EditText etVerifyCode;
    private TextView tvGetVerifyCode;
    private Button btnNext;
    private RelativeLayout rlVerifyCode;
    private LinearLayout typePhone;
    private LinearLayout typeEmail;
    private LinearLayout typeQuestion;
    private LinearLayout typeService;
    private TextView tvVersion;
    private LinearLayout llService;
    private View llOtherType;
    private TextView other;

    private LinearLayout llInputContent;
    private LinearLayout llQuestionVerify;

    /**
     * Read from etAccount when a button is clicked; sendSmsCode, sendEmailCode, verifyUserName and
     * httpGetQuestionByUsername read this field rather than the view, so it must be set before
     * those calls.
     */
    private String accountStr;
    private String codeStr;
    /**
     * 验证码倒计时
     * */
    private CountDownHelper timerDown;

    private ImageView close;
    /**
     * Current recovery mode. Only resetView assigns it, and onCreate replaces this initial value
     * straight away; the get-code, Next and back handlers all branch on it.
     */
    private int targetFindPwdType = TYPE_PHONE;

    /**
     * Empty until httpGetQuestionByUsername fills it with the fetched question, just before it
     * calls resetView to show the answer step.
     */
    private String questionStr = "";
    /**
     * Filled from etAnswer in the answer step and sent as the answer both to the server and to the
     * next screen.
     */
    private String answerStr = "";


    @Override
    public String getActivityName() {
        return ForgetPasswordActivityNew.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_forget_main_1);

        initView();
        // The start mode is email when Constant.Is_Overseas is true and phone otherwise; both back
        // handlers use the same rule to leave service mode.
        resetView(Constant.Is_Overseas ? typeEmail : typePhone);

    }



    /**
     * Must run before any resetView call, because resetView dereferences the views looked up here.
     */
    private void initView() {
        /**
         * 顶部标题栏
         * */
        tvTitle = findViewById(R.id.tv_center_home_title);
        ivback = findViewById(R.id.iv_center_home_back);
        rlTitle = findViewById(R.id.rl_title);
        ivClose = findViewById(R.id.user_center_iv_close);

        etAccount = findViewById(R.id.forget_account_et);
        tvAreaNumb = findViewById(R.id.ilong_reg_areaNumb);
        tvFindPwd = findViewById(R.id.find_pwd_desc_tv);
        tvQuestion = findViewById(R.id.forget_question_get_tv);
        etAnswer = findViewById(R.id.forget_question_answer_et);
        etVerifyCode = findViewById(R.id.forget_verify_code_et);
        tvGetVerifyCode = findViewById(R.id.forget_send_verify_code_tv);
        btnNext = findViewById(R.id.forget_email_next_btn);
        rlVerifyCode = findViewById(R.id.ilong_verify_code_rl);
        typePhone = findViewById(R.id.ll_type_phone);
        typeEmail = findViewById(R.id.ll_type_email);
        typeQuestion = findViewById(R.id.ll_type_question);
        typeService = findViewById(R.id.ll_type_service);
        tvVersion = findViewById(R.id.tv_version);
        llService = findViewById(R.id.ll_serviceContent);
        other = findViewById(R.id.other);
        llInputContent = findViewById(R.id.ll_inputContent);
        llQuestionVerify = findViewById(R.id.ll_questionVerify);
        llOtherType = findViewById(R.id.ll_otherType);



        // Each mode tab passes its own layout to resetView, which hides the tab of the mode just
        // chosen so it cannot be picked again while active.
        typePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView(typePhone);
            }
        });
        typeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView(typeEmail);
            }
        });
        typeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView(typeQuestion);
            }
        });
        typeService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView(typeService);
            }
        });

        // The switch has no case for service or answer modes, so a click there does nothing; in
        // question mode resetView hides the code row that holds this button.
        tvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountStr = etAccount.getText().toString().trim();
                switch (targetFindPwdType)
                {
                    case TYPE_PHONE:
                        if(TextUtils.isEmpty(accountStr)){
                            ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.center_tip_input_phone);
                        }else {
                            // Only the length is checked, not the characters: "12345678901" (11
                            // chars) is sent, while a 10-character entry shows the length toast.
                            if(accountStr.length() == 11) {
                                // The progress dialog started here is stopped in both the failure
                                // and response callbacks of sendSmsCode and sendEmailCode.
                                LoadingDialogHelper.startProgressDialog(ForgetPasswordActivityNew.this);
                                sendSmsCode();
                            }else {
                                ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.text_input_phone_length11);
                            }
                        }
                        break;
                    case TYPE_EMAIL:
                        if(TextUtils.isEmpty(accountStr)){
                            ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.center_tip_input_mail);
                        } else {
                            if (BaseUtil.emailValidation(accountStr)) {
                                LoadingDialogHelper.startProgressDialog(ForgetPasswordActivityNew.this);
                                sendEmailCode();
                            } else {
                                ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.center_tip_input_mail_form_wrong);
                            }
                        }
                        break;
                    case TYPE_QUESTION:
                        if(TextUtils.isEmpty(accountStr)){
                            ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.center_tip_input_mail);
                        } else {
                            if (BaseUtil.emailValidation(accountStr)) {
                                LoadingDialogHelper.startProgressDialog(ForgetPasswordActivityNew.this);
                                sendEmailCode();
                            } else {
                                ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.center_tip_input_mail_form_wrong);
                            }
                        }
                        break;
                }
            }
        });

        // Both fields are refreshed from the views on every click, so clickSure always validates
        // what is currently typed.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountStr = etAccount.getText().toString().trim();
                codeStr = etVerifyCode.getText().toString().trim();

                clickSure();
            }
        });


    }
    /**
     * Layouts are compared by reference, so any layout other than the four mode tabs, such as
     * llQuestionVerify, selects the answer step. The reset block runs first so that nothing hidden
     * by the previous mode stays hidden.
     */
    public void resetView(LinearLayout layout){
        etVerifyCode.setText("");
        tvAreaNumb.setVisibility(View.GONE);
        typePhone.setVisibility(View.VISIBLE);
        typeEmail.setVisibility(View.VISIBLE);
        typeQuestion.setVisibility(View.VISIBLE);
        typeService.setVisibility(View.VISIBLE);
        rlVerifyCode.setVisibility(View.VISIBLE);
        tvFindPwd.setVisibility(View.GONE);
        llService.setVisibility(View.GONE);
        llQuestionVerify.setVisibility(View.GONE);
        llInputContent.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        llOtherType.setVisibility(View.VISIBLE);
        other.setVisibility(View.VISIBLE);

        if(layout == typePhone){
            other.setVisibility(View.VISIBLE);

            targetFindPwdType = TYPE_PHONE;
            tvAreaNumb.setVisibility(View.VISIBLE);
            typePhone.setVisibility(View.GONE);
            // The account field is cleared on each switch into phone, email or question mode, so
            // an email typed earlier is not submitted as a phone number.
            etAccount.setText("");
            tvTitle.setText(getString(R.string.forget_password_phone_title));
            etAccount.setHint(getString(R.string.forget_phone_input_bind));
            etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        }else if(layout == typeEmail){
            other.setVisibility(View.VISIBLE);
            targetFindPwdType = TYPE_EMAIL;
            typeEmail.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.forget_password_email_title));
            etAccount.setText("");
            etAccount.setHint(getString(R.string.forget_email_input_bind));
            etAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }else if(layout == typeQuestion){
            other.setVisibility(View.VISIBLE);
            targetFindPwdType = TYPE_QUESTION;
            tvAreaNumb.setVisibility(View.GONE);
            typeQuestion.setVisibility(View.GONE);
            etAccount.setText("");
            tvTitle.setText(getString(R.string.forget_password_question_title));
            etAccount.setHint(getString(R.string.forget_question_input_username));
            // Question mode has no code row; Next goes straight to username verification.
            rlVerifyCode.setVisibility(View.GONE);
            tvFindPwd.setVisibility(View.VISIBLE);
            etAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if(layout == typeService){
            tvVersion.setText("v5.3.0");
            targetFindPwdType = TYPE_SERVICE;
            // Service mode hides the input area, the Next button and the other-mode row, so in
            // this mode only the back handlers lead out of the service content.
            tvAreaNumb.setVisibility(View.GONE);
            typeService.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.forget_password_service));
            etAccount.setHint(getString(R.string.forget_phone_input_bind));
            llService.setVisibility(View.VISIBLE);
            other.setVisibility(View.GONE);
            llInputContent.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            llOtherType.setVisibility(View.GONE);

        }else {
            // Reached from httpGetQuestionByUsername. etAccount is not cleared here, so the
            // username typed earlier is still what btnNext reads into accountStr for
            // verifyQuestionAnswer.
            other.setVisibility(View.GONE);
            targetFindPwdType = TYPE_QUESTION_VERIFY;
            tvAreaNumb.setVisibility(View.GONE);
            typeService.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.forget_question_verify_title));
            tvQuestion.setText(questionStr);
            // Clears any answer left from an earlier attempt so the new question starts with an
            // empty field.
            etAnswer.setText("");
            llQuestionVerify.setVisibility(View.VISIBLE);
            llInputContent.setVisibility(View.GONE);
            llOtherType.setVisibility(View.GONE);
        }
    }
    /**
     * Starts the countdown only when NetworkUtils.isReturnSuc accepts the response, and stops the
     * progress dialog whether or not it succeeded.
     */
    private void sendSmsCode() {
        LySdkUserApi.sendPhoneCode(accountStr, new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                ToastTool.showShortToast(ForgetPasswordActivityNew.this,R.string.center_tip_send_code_fail);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String respStr) {
                if (NetworkUtils.isReturnSuc(ForgetPasswordActivityNew.this, respStr)) {
                    startCountDown();
                    Toast.makeText(ForgetPasswordActivityNew.this,
                            R.string.sms_send_success, Toast.LENGTH_LONG).show();
                }
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * Cancelling first keeps two timers from driving tvGetVerifyCode at once after a resend. 60000
     * ms with a 1000 ms interval gives sixty one-second ticks.
     */
    private void startCountDown() {
        // if timerDown is running then cancel it, then init and start
        if(timerDown != null){
            timerDown.cancel();
        }
        timerDown = new CountDownHelper(this, tvGetVerifyCode, 60000L, 1000L);
        timerDown.start();
    }
    /**
     * Same flow as sendSmsCode, but calls the email endpoint; question mode in the get-code
     * handler also routes here.
     */
    private void sendEmailCode() {
        LySdkUserApi.sendEMailCode(accountStr, new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                ToastTool.showShortToast(ForgetPasswordActivityNew.this,R.string.center_tip_send_code_fail);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String respStr) {
                if (NetworkUtils.isReturnSuc(ForgetPasswordActivityNew.this, respStr)) {
                    startCountDown();
                    Toast.makeText(ForgetPasswordActivityNew.this,
                            R.string.sms_send_success, Toast.LENGTH_LONG).show();
                }
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }
    public void clickCloseBtn(View v) {
        finish();
    }
    /**
     * The intent is built before validation and captured by the callbacks; resetType holds the
     * mode at click time. No progress dialog is shown during these verification calls.
     */
    public void clickSure() {
        final Intent intent = new Intent(ForgetPasswordActivityNew.this,SetNewPasswordActivity.class);
        intent.putExtra("phoneOrEMailOrUNameStr", accountStr);
        intent.putExtra("codeOrAnswerStr", codeStr);
        intent.putExtra("resetType", targetFindPwdType);

        // Phone checks run in this order: empty account, then length other than 11, then empty
        // code; each failure shows a toast and returns before any request.
        if(targetFindPwdType == TYPE_PHONE){
            if(!TextUtils.isEmpty(accountStr)){
                if(accountStr.length() != 11){
                    ToastTool.showShortToast(ForgetPasswordActivityNew.this,R.string.text_input_phone_length11);
                    return;
                }else{
                    if (codeStr.isEmpty()) {
                        ToastTool.showShortToast(ForgetPasswordActivityNew.this,R.string.center_tip_input_phone_code);
                        return;
                    }
                }

            }else{
                ToastTool.showShortToast(ForgetPasswordActivityNew.this,R.string.center_tip_input_phone);
                return;
            }
            // SetNewPasswordActivity opens only when the server accepts the code. onFail shows a
            // toast only for an IOException, and a rejected response shows nothing here.
            LySdkUserApi.verifyPhoneCode(accountStr, codeStr, new IHttpCallback() {
                @Override
                public void onFail(IOException exception) {
                    ToastTool.showShortToast(ForgetPasswordActivityNew.this,R.string.center_tip_verify_fail);
                }

                @Override
                public void onResponse(String respStr) {
                    if (NetworkUtils.isReturnSuc(ForgetPasswordActivityNew.this, respStr)) {
                        startActivityForResult(intent,REQUEST_CODE);
                    }
                }
            });
        }else if(targetFindPwdType == TYPE_EMAIL){
            if(TextUtils.isEmpty(accountStr)){
                ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.center_tip_input_mail);
                return;
            }else if(!BaseUtil.emailValidation(accountStr)){//邮箱格式校验
                ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.center_tip_input_mail_form_wrong);
                return;
            }
            if (codeStr.isEmpty()) {
                ToastTool.showShortToast(ForgetPasswordActivityNew.this,R.string.center_tip_input_phone_code);
                return;
            }
            LySdkUserApi.verifyEMailCode(accountStr, codeStr, new IHttpCallback() {
                @Override
                public void onFail(IOException exception) {
                    ToastTool.showShortToast(ForgetPasswordActivityNew.this,R.string.center_tip_verify_fail);
                }

                @Override
                public void onResponse(String respStr) {
                    if (NetworkUtils.isReturnSuc(ForgetPasswordActivityNew.this, respStr)) {
                        startActivityForResult(intent,REQUEST_CODE);
                    }
                }
            });
        }else if(targetFindPwdType == TYPE_QUESTION){
            // Only emptiness is checked here; verifyUserName starts the chain that ends in the
            // answer step.
            if(TextUtils.isEmpty(accountStr)){
                ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.input_cannot_be_empty);
                return;
            }
            verifyUserName();
            return;
        }else if(targetFindPwdType == TYPE_QUESTION_VERIFY){
            // Read here rather than in the btnNext listener, which only reads the account and code
            // fields.
            answerStr = etAnswer.getText().toString().trim();
            if(TextUtils.isEmpty(answerStr)){
                ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.center_safe_question_title2_hint);
                return;
            }
            LySdkUserApi.verifyQuestionAnswer(accountStr, answerStr, new IHttpCallback() {
                @Override
                public void onFail(IOException exception) {
                    ToastTool.showShortToast(ForgetPasswordActivityNew.this,R.string.center_tip_verify_fail);
                }

                @Override
                public void onResponse(String respStr) {
                    if (NetworkUtils.isReturnSuc(ForgetPasswordActivityNew.this, respStr)) {
                        // Replaces the codeOrAnswerStr extra set at the top, which came from the
                        // hidden code field, with the verified answer.
                        intent.putExtra("codeOrAnswerStr", answerStr);
                        startActivityForResult(intent,REQUEST_CODE);
                    }
                }
            });
        }

    }
    /**
     * First step of the question route. On success it fetches the question; a non-success response
     * is only logged, and the screen stays in question mode.
     */
    private void verifyUserName() {
        LySdkUserApi.verifyUserName(accountStr, new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                ToastTool.showShortToast(ForgetPasswordActivityNew.this,R.string.center_tip_verify_fail);
            }

            @Override
            public void onResponse(String respStr) {
                if (NetworkUtils.isReturnSuc(ForgetPasswordActivityNew.this, respStr)) {
                    httpGetQuestionByUsername();
                } else {
                    LogUtil.log("Tag", "密保问题非200状态码");
                }
            }
        });
    }
    /**
     * Unlike the other LySdkUserApi calls, this one also passes the activity. The response data is
     * parsed as RespModel and appended to the question title after a full-width colon, and
     * resetView(llQuestionVerify) then shows the answer step.
     */
    private void httpGetQuestionByUsername() {
        LySdkUserApi.getQuestionByUsername(accountStr, new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                ToastTool.showShortToast(ForgetPasswordActivityNew.this, R.string.center_safe_question_title1_hint2);
            }

            @Override
            public void onResponse(String respStr) {
                if (NetworkUtils.isReturnSuc(ForgetPasswordActivityNew.this, respStr)) {
                    RespModel resp = JSON.parseObject(respStr, RespModel.class);
                    questionStr = getString(R.string.center_safe_question_title1)+"："+resp.getData();
                    resetView(llQuestionVerify);
                }
            }
        }, this);
    }
    /**
     * Lets other code replace the title that resetView sets for each mode; the next resetView call
     * overwrites it.
     */
    public void setHomeTitle(String homeTitle) {
        tvTitle.setText(homeTitle);
    }

    public void setHomeTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    /**
     * Logs at error level on every call before toggling the back icon.
     */
    public void setBackIconVisiable(boolean visiable) {
        Log.e("ForgetPasswordActivity","visible="+visiable);
        ivback.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setTitleVisable(boolean vis) {
        rlTitle.setVisibility(vis?View.VISIBLE:View.GONE);
    }

    public void setChangeCloseBtnColor(boolean isYes) {
        ivClose.setImageResource(isYes?R.drawable.home_close_orange:R.drawable.home_close);

    }
    /**
     * Mirrors onBackPressed: service mode returns to the start mode and the answer step returns to
     * question input, where resetView clears the username; any other mode closes the screen.
     */
    public void clickBackBtn(View v) {

        if(targetFindPwdType == TYPE_SERVICE){
            resetView(Constant.Is_Overseas ? typeEmail : typePhone);
        }else if(targetFindPwdType == TYPE_QUESTION_VERIFY){
            resetView(typeQuestion);
        }else{
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // The system back key steps out of service mode and the answer step the same way.
        if(targetFindPwdType == TYPE_SERVICE){
            resetView(Constant.Is_Overseas ? typeEmail : typePhone);
        }else if(targetFindPwdType == TYPE_QUESTION_VERIFY){
            resetView(typeQuestion);
        }else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code of 200 finishes this screen, whatever the request code, so recovery does
        // not return to this screen after the new password screen reports 200.
        if(resultCode == 200){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates tvGetVerifyCode after the activity is
        // destroyed.
        if(timerDown != null){
            timerDown.cancel();
        }
        super.onDestroy();
    }


}
