/*
 * Shows a non-cancelable dialog where the user enters an activation code, which is posted with the
 * username and app id to the account whitelist endpoint. The caller fills in the username and
 * notice text via setNameAndNotice and registers a listener via setOnStatusListener before the
 * user presses either button, because both buttons and a successful request call that listener.
 * The confirm button reads the code into a field and starts the request. A successful response
 * closes the dialog. The dialog width is fitted to screen orientation when its content is set.
 */
package com.beltevik.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.helper.ClickSpan;
import com.beltevik.sdk.helper.JsonUtils;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.modle.ActivationMethod;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请码
 */
public class ActivationDialog extends Dialog {

    private Context context;
    private TextView titleTv, noticeTv;
    private EditText inputEt;
    /**
     * userName is filled by setNameAndNotice and activationCode by the confirm button; both are
     * read when the request body is built.
     */
    private String userName, activationCode; //用户名 激活码
    private View contentView;
    private OnActivationStatusListener onStatusListener; //激活接口监听

    public ActivationDialog(final Context context) {
        super(context, R.style.security_dialog);
        this.context = context;
        // Touching outside does not close the dialog, so it closes only through the cancel button
        // or a successful activation.
        setCanceledOnTouchOutside(false);
        // The view is inflated before initView so its child views can be looked up before
        // setContentView attaches it.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_activation_code, null);
        initView();
        setContentView(contentView);
    }

    /**
     * Builds a map of username, appId and activationCode and posts it as JSON; the handler's ReqNo
     * toasts the network error message, and ReqYes parses the body into RespModel.
     */
    private void httpActivationCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("appId", IlongSDK.getInstance().getAppId());
        params.put("activationCode", activationCode);

        String url = Constant.httpsHost + "/account/whitelist";
        HttpUtil.newHttpsIntance(context).httpsPostJSON(context, url, params,
                new SdkJsonReqHandler(params) {
                    @Override
                    public void ReqNo(Object param, NetException e) {
                        ToastUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void ReqYes(Object param, String erminalString) {
                        RespModel model = JsonUtils.parseObject(erminalString, RespModel.class);
                        if (model != null) {
                            switch (model.getErrno()) {
                                case 200://成功
                                    // The listener is told of completion before the dialog is
                                    // dismissed, and the server's data string is then shown as a
                                    // toast.
                                    onStatusListener.onComplete();
                                    dismiss();
                                    ToastUtils.showToast(context, model.getData());
                                    break;
                            }
                        } else {
                            // A body that cannot be parsed into RespModel shows the generic
                            // request-failed text.
                            ToastUtils.showToast(context, LocalizedStrings.requestFailed);
                        }
                    }
                });
    }

    private void initView() {
        titleTv = contentView.findViewById(R.id.activation_title_tv);
        noticeTv = contentView.findViewById(R.id.activation_notice_tv);
        inputEt = contentView.findViewById(R.id.activation_code_input_et);
        //取消
        contentView.findViewById(R.id.activation_code_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusListener.onCancel();
                dismiss();
            }
        });
        //确认
        contentView.findViewById(R.id.activation_code_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so no request is sent for
                // it.
                activationCode = inputEt.getText().toString().trim();
                if (TextUtils.isEmpty(activationCode)) {
                    ToastUtils.showToast(context, R.string.text_input_code);
                } else {
                    httpActivationCode();
                }
            }
        });
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        //更改宽度
        Activity activity = (SdkLoginActivity) context;
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Division happens before multiplication in integers, so a 1000-pixel-wide display
            // gives 1000/3 = 333, then 666.
            lp.width = (int) ((d.getWidth()) / 3 * 2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = d.getWidth(); //宽度为屏幕宽度
        }
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * A null method leaves the dialog unchanged. The message must have at least three parts split
     * by "&": "***" becomes the username, the first part is shown with the activation-code text
     * appended, and the third part goes to ClickSpan. For example "Hi ***&a&b" with name "bob"
     * shows "Hi bob" and passes "b".
     */
    public void setNameAndNotice(String name, ActivationMethod method) {
        if (method == null) return;
        userName = name;
        titleTv.setText(method.getTitle());
        String msg = method.getMsg();
        msg = msg.contains("***") ? msg.replace("***",userName) : msg;
        String[] datas = msg.split("&");
        SpannableString msp = new SpannableString(datas[0] + LocalizedStrings.activationCode);
        // The span covers only the appended text, from the end of the first part to the end of the
        // string.
        msp.setSpan(new ClickSpan(datas[2]), datas[0].length(), msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for the TextView to deliver taps to the ClickSpan.
        noticeTv.setMovementMethod(LinkMovementMethod.getInstance());
        noticeTv.setText(msp);
    }

    public void setOnStatusListener(OnActivationStatusListener l) {
        onStatusListener = l;
    }

    public interface OnActivationStatusListener {
        void onComplete();//激活完成

        void onCancel();//激活取消
    }
}
