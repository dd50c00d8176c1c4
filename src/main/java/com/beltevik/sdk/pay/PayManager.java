/*
 * Runs one in-game purchase: it reads the order from the Bundle and lists Alipay, WeChat, UnionPay
 * and, when the user balance covers the amount, balance payment. It then posts an order to the
 * server and hands the returned pay info to the chosen channel. WeChat results, balance payments
 * and the AlipayPayer (which is given payCallback) report through payCallback, which shows a toast
 * and either tells IlongSDK.callbackPay about a failure or cancel, or refreshes the user detail
 * and calls the PaySuccessListener. checkBalance re-fetches the user detail and, with isCheck
 * false, rebuilds the modes and password dialog through initPayInfo.
 */
package com.beltevik.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.helper.JsonUtils;
import com.beltevik.sdk.helper.LogUtils;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.helper.ViewThemeUtils;
import com.beltevik.sdk.dialog.LyPayPassworldDialog;
import com.beltevik.sdk.modle.LyPayOrder;
import com.beltevik.sdk.modle.OrderNumber;
import com.beltevik.sdk.modle.PayModeInfo;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.modle.WxPayConfig;
import com.beltevik.sdk.pay.alipay.AlipayPayer;
import com.beltevik.sdk.pay.unionpay.UnionPayer;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    private final Activity activity;
    private final Bundle extras;
    private PaySuccessListener successListener;

    private IWXAPI wxApi;
    private AlipayPayer alipayPayer;
    private UnionPayer unionPayer;
    private String wxAppId = "";
    /**
     * Parsed from UserInfo.getMoney() in readArguments and refreshed by checkBalance. It is
     * compared with amount both to list mode 4 and to allow a balance order.
     */
    private double balance = 0.00;
    private String productName = "";
    private String uid = "";
    /**
     * The price as parsed from the "amount" extra, in the same unit as balance; the server gets it
     * multiplied by 100.
     */
    private double amount = 0.00;
    private String appOrderId = "";
    private String appUid = "";
    private String productId = "";
    private String appUsername = "";
    /**
     * Starts as IlongSDK.mToken, but readArguments replaces it with the "access_token" extra,
     * which is null when that key is absent.
     */
    private String accessToken = "";
    private String notifyUri = "";
    private String sid = "";
    private String tag = "LyPayUtil";




    private ProgressDialog progressDialog;
    private LyPayPassworldDialog passwordDialog;

    private CountDownTimer countDownTimer;
    /**
     * Built by the first non-balance pay() and reused by later calls; checkBalance(true) replaces
     * it with a new order.
     */
    private LyPayOrder order;
    private List<PayModeInfo> payModes = new ArrayList<>();
    /**
     * Kept so that a later run of initPayModes can unregister the receiver it registered before.
     */
    private BroadcastReceiver wxRefreshReceiver;

    /**
     * Builds the pay info as the three-argument constructor does, then orders at once for
     * modeEnabled.
     */
    public PayManager(Activity activity, Bundle extras, int modeEnabled, PaySuccessListener successListener) {
        this(activity, extras, successListener);
        pay(modeEnabled);
    }

    /**
     * Reads the order and builds the pay modes (getPayModes) for the pay screen; nothing is
     * ordered until pay(mode).
     */
    public PayManager(Activity activity, Bundle extras, PaySuccessListener successListener) {
        this.activity = activity;
        this.extras = extras;
        this.successListener = successListener;
        IlongSDK.getInstance();
        accessToken = IlongSDK.mToken;
        initPayInfo(extras);
    }

    /**
     * Orders for one channel (codes as in the constructor). Balance (4) asks for the pay password
     * first; its dialog then runs checkBalance(true, ...).
     */
    public void pay(int modeEnabled) {
        if (modeEnabled == 4) {
            passwordDialog.show();
            return;
        }
        // order is still null on the first call, so this branch runs then.
        if (order == null) {
            // The multiply uses BigDecimals built from decimal strings, so the cents value does
            // not carry the rounding of a double multiply. For amount 12.5 this gives 1250.0, and
            // the order holds "1250.0".
            BigDecimal bigDecimal1 = new BigDecimal(Double.toString(amount));
            BigDecimal bigDecimal2 = new BigDecimal(Double.toString(100.00));
            double v = bigDecimal1.multiply(bigDecimal2).doubleValue();
            order = new LyPayOrder(sid, v + "", appOrderId, appUid, notifyUri, productName,
                    productId, appUsername, accessToken);
        }
        // A null recharge marks an ordinary order, so app_order_id is sent unchanged.
        createOrder(modeEnabled, order, "", amount + "", null);
        // The balance check starts as soon as createOrder returns, not after the order response.
        // When it succeeds, its isCheck false path rebuilds the pay modes.
        if (modeEnabled != -2) {//开启新户沙盒需要直接下单
            checkBalance(false, 0, extras);
        }
    }

    /**
     * Passed as the enabled flag of every PayModeInfo; nothing in this class changes it.
     */
    private boolean modeEnabled = true;

    /**
     * The amount sent is recomputed in cents from the amount field, not taken from lyPayOrder. A
     * non-null recharge appends "recharge" to the app order id. payPassword (of a balance order)
     * is sent with mode 4; payPassword and recharge are passed on to dispatchPay.
     */
    private void createOrder(final int mode, final LyPayOrder lyPayOrder, final String payPassword, final String amountText, final String recharge) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(amount));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(100.00));
        double v = bigDecimal1.multiply(bigDecimal2).doubleValue();
        showProgress(LocaleContextWrapper.getString(R.string.payment_order_create_tips));
        String url = Constant.httpsHost + "/V201601/Order/game";
        Map<String, Object> data = new HashMap<>(0);
        data.put("pack_key",lyPayOrder.getPack_key());
        data.put("amount", v);
        data.put("app_order_id", lyPayOrder.getApp_order_id()+(recharge==null?"":"recharge"));
        data.put("app_uid", lyPayOrder.getApp_uid());
        data.put("notify_uri", lyPayOrder.getNotify_uri());
        data.put("product_name", lyPayOrder.getProduct_name());
        data.put("product_id", lyPayOrder.getProduct_id());
        data.put("app_username", lyPayOrder.getApp_username());
        data.put("access_token", lyPayOrder.getAccess_token());
        data.put("is_oversea", "0");
        data.put("verification_mode", "nppa");
        // Balance payment carries the entered pay password.
        if (mode == 4) {
            data.put("pay_password", payPassword);
        }

        // A mode other than 0 to 4 or -2 sends no channel field.
        if (mode == 0) {
            data.put("channel", "alipayquick");
        } else if (mode == 1) {
            data.put("channel", "weixin");
        } else if (mode == 2) {
            data.put("channel", "upmp");
        } else if (mode == 3) {
            data.put("channel", "ten");
        } else if (mode == 4) {
            data.put("channel", "ilypay");
        } else if (mode == -2) {
            data.put("channel", "sandbox");
        }
        // The SDK's current sid overwrites the order's pack_key when it is non-empty, so the
        // order's own value only counts when sid is empty.
        if (!TextUtils.isEmpty(IlongSDK.getInstance().getSid())) {
            data.put("pack_key", IlongSDK.getInstance().getSid());
        }
        SdkJsonReqHandler handler = new SdkJsonReqHandler(data) {
            @Override
            public void ReqNo(Object object, NetException e) {
                // A network failure closes the progress dialog and reports failure to the SDK pay
                // callback; successListener is not called.
                Log.e("SdkJsonReqHandler", e.toString());
                dismissProgress();

                notifyFailed();
            }

            @Override
            public void ReqYes(Object object, String content) {
                System.out.println("response：" + content);
                try {
                    dismissProgress();

                    // Success needs errno 200 and a non-empty out_trade_no. Any other response
                    // ends in notifyFailed. So does any exception, such as a null model or a data
                    // payload without pay_info (JSONObject.getString throws).
                    RespModel model = JsonUtils.parseObject(content, RespModel.class);
                    if (model.getErrno() == 200) {
                        JSONObject js1 = new JSONObject(model.getData());
                        OrderNumber number = JsonUtils.parseObject(model.getData(), OrderNumber.class);
                        if (number != null && number.getOut_trade_no() != null && !number.getOut_trade_no().isEmpty()) {
                            if (mode == -2) {//调用桥接的回调
                                // Sandbox orders skip both dispatchPay and payCallback, so no
                                // toast is shown and no balance refresh is made.
                                if (successListener != null) {
                                    successListener.OnPaySuccess();
                                }
                                return;
                            }
                            dispatchPay(js1.getString("pay_info"), mode, number.getOut_trade_no(), payPassword, recharge);
                        } else {
                            notifyFailed();
                        }
                    } else {
                        notifyFailed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    notifyFailed();
                }
            }
        };
        HttpUtil.newHttpsIntance(activity).httpsPostJSON(activity, url, data, handler);
    }

    /**
     * Runs from the constructor and again after each successful checkBalance(false). Each run
     * replaces the pay modes, the WeChat receiver and handler, and the password dialog that pay(4)
     * shows.
     */
    private void initPayInfo(Bundle arguments) {
        readArguments(arguments);
        initPayModes();
        // onSuccess ignores the password it receives; checkBalance reads it back later with
        // passwordDialog.getPassworld(). onFail only logs, so no pay callback runs.
        passwordDialog = new LyPayPassworldDialog(activity,
                R.style.security_dialog, uid, accessToken,
                new LyPayPassworldDialog.CheckPassworldResult() {
                    @Override
                    public void onSuccess(String passworld) {
                        checkBalance(true, 4, extras);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        LogUtil.e(tag, errorMsg);
                    }
                });
    }

    /** 支付宝付款 */
    private void openAlipay(String pay_info) {
        // Created once and given payCallback, so Alipay results go to the same handler as WeChat
        // and balance results.
        if (alipayPayer == null) {
            alipayPayer = new AlipayPayer(activity, payCallback);
        }

        alipayPayer.pay(pay_info);
    }

    /**
     * Modes 0 to 2 open a payment app; a balance order (4) is paid once created; other modes do
     * nothing after the order is created. UnionPay receives the trade number, not pay_info.
     */
    private void dispatchPay(String pay_info, int mode, String out_trade_no, String payPassword, String recharge) {
        switch (mode) {
            case 0://支付宝
                openAlipay(pay_info);
                break;
            case 1://微信
                sendWxPay(pay_info);
                break;
            case 2://银联
                openUnionPay(out_trade_no);
                break;
            case 4://余额
                payCallback.onPaySuccess(4);
                break;
        }
    }

    //关闭等待提示框
    private void dismissProgress() {
        try {
            // Nulling the field makes the next showProgress create a new dialog. An exception from
            // dismiss is logged rather than thrown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }

    private void readArguments(Bundle arguments) {

        // Double.parseDouble throws when "amount" is missing (null) or not numeric. balance
        // likewise needs mUserInfo with a numeric money value, so the constructor fails on such
        // input.
        amount = Double.parseDouble(arguments.getString("amount"));
        balance = Double.parseDouble(IlongSDK.getInstance().mUserInfo.getMoney());
        // sid comes from the SDK, not from the Bundle.
        sid = IlongSDK.getInstance().getSid();
        uid = arguments.getString("uid");
        appOrderId = arguments.getString("app_order_id");
        appUid = arguments.getString("app_uid");
        notifyUri = arguments.getString("notify_uri");
        productName = arguments.getString("product_name");
        productId = arguments.getString("product_id");
        appUsername = arguments.getString("app_username");
        accessToken = arguments.getString("access_token");
    }

    //显示等待提示框
    private void showProgress(String msg) {
        // An open dialog is reused and only its message is replaced. It ignores back presses and
        // outside touches, so only dismissProgress closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void initPayModes() {
        List<PayModeInfo> modes = new ArrayList<>();

        PayModeInfo alipayMode = new PayModeInfo(0, LocaleContextWrapper.getString(R.string.payment_alipay),
                ViewThemeUtils.resolveThemeAttrResId(activity, R.attr.sdk_alipay_ico),
                modeEnabled, true);
        PayModeInfo wx = new PayModeInfo(1, LocaleContextWrapper.getString(R.string.payment_wx),
                ViewThemeUtils.resolveThemeAttrResId(activity, R.attr.sdk_wx_ico), modeEnabled, true);
        PayModeInfo unionPayer = new PayModeInfo(2, LocaleContextWrapper.getString(R.string.payment_union),
                ViewThemeUtils.resolveThemeAttrResId(activity, R.attr.sdk_uninpay_ico),
                modeEnabled, true);
        modes.add(alipayMode);
        modes.add(wx);
        modes.add(unionPayer);
        // Balance pays only when it covers the amount.
        if (balance >= amount) {
            // Equal values count as covering: a balance of 6.0 with an amount of 6.0 lists mode 4,
            // while 5.99 does not.
            modes.add(new PayModeInfo(4, LocaleContextWrapper.getString(R.string.payment_dragonest_coin),
                    R.drawable.ilong_pay_coin_ico, modeEnabled, true));
        }

        WxPayConfig wxPayConfig = IlongSDK.getInstance().packInfoModel.getWx_config();
        // WeChat is dropped when the pack has no WeChat config or its wx_pay flag is 0; in that
        // case no IWXAPI, receiver or handler is set up.
        if (wxPayConfig == null || wxPayConfig.getWx_pay() == 0) {
            modes.remove(wx);
        } else {
            wxAppId = wxPayConfig.getWx_appid();
            this.wxApi = WXAPIFactory.createWXAPI(activity, wxAppId);
            // Both results are read before the receiver is registered but used only afterwards.
            // The receiver is therefore registered even when WeChat is then removed from the list.
            boolean registerState = wxApi.isWXAppInstalled();
            boolean registerApp = wxApi.registerApp(wxAppId);
            // Registers the app id again whenever WeChat broadcasts a refresh. The receiver from
            // the previous run is unregistered before a new one is registered.
            if (wxRefreshReceiver != null) {
                activity.unregisterReceiver(wxRefreshReceiver);
                wxRefreshReceiver = null;
            }
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
// 将该app注册到微信
                    wxApi.registerApp(wxAppId);
                }
            };
            // 将微信APPID注册到微信
            activity.registerReceiver(receiver,
                    new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
            wxRefreshReceiver = receiver;
// 微信未安装或注册失败时不提供微信支付
            if (wxAppId.isEmpty() || !registerState || !registerApp) {
                modes.remove(wx);
            } else {
                // The handler is static on WXPayActivity, so each run of this branch replaces the
                // handler from any earlier PayManager.
                WXPayActivity.respHandler = new IWXAPIEventHandler() {
                    @Override
                    public void onReq(BaseReq baseReq) {

                    }

                    @Override
                    public void onResp(BaseResp baseResp) {
                        // Error codes other than 0, -1 and -2 are not reported to payCallback.
                        switch (baseResp.errCode) {
                            case 0://支付成功
                                payCallback.onPaySuccess(1);
                                break;
                            case -1://支付失败
                                payCallback.onPayFailed(1, LocaleContextWrapper.getString(R.string.payment_failed));
                                break;
                            case -2://支付取消
                                payCallback.onPayFailed(1, LocaleContextWrapper.getString(R.string.payment_cancel));
                                break;
                        }
                    }
                };
            }
        }
        // The field gets the finished list in a single assignment.
        payModes = modes;
    }

    /** The pay modes the last initPayInfo built (the pay screen lists them). */
    public List<PayModeInfo> getPayModes() {
        return payModes;
    }

    /** 开启银联支付*/
    private void openUnionPay(String pay_info) {
        if (unionPayer == null) {
            // UnionPayer is not given payCallback here.
            unionPayer = new UnionPayer(activity);
        }

        unionPayer.pay(pay_info);
    }

    /** 发送微信支付*/
    private void sendWxPay(String pay_info) {
        try {
            // Each key must be present in pay_info from the order response. A missing key or
            // malformed JSON throws JSONException, which is only printed, so no WeChat request is
            // sent and no failure callback runs.
            JSONObject jsonObject = new JSONObject(pay_info);
            PayReq req = new PayReq();
            req.appId = jsonObject.getString("appid");
            req.partnerId = jsonObject.getString("partnerid");
            req.prepayId = jsonObject.getString("prepayid");
            req.packageValue = jsonObject.getString("package");
            req.nonceStr = jsonObject.getString("noncestr");
            req.timeStamp = jsonObject.getString("timestamp");
            req.sign = jsonObject.getString("sign");
            wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void notifyFailed() {
        // Used by every failure path of order creation and by each payment failure that is not a
        // cancel.
        IlongSDK.getInstance().callbackPay.onFailed();
    }

    /**
     * With isCheck true and a balance that covers amount, it switches to balance payment (mode 4)
     * and passes the entered password to createOrder. With isCheck false it reinitialises the pay info.
     * With isCheck true, a request failure or a short balance is reported as a failed payment.
     */
    public void checkBalance(final boolean isCheck, final int modeEnable, final Bundle arguments) {
        // Posts only the access token. The response updates the SDK's static user info, stores the
        // pay-password value per user id and refreshes balance before the branch below.
        String url = Constant.httpsHost + "/Oauth/User/detail";
        Map<String, Object> data = new HashMap<>(0);
        data.put("access_token", accessToken);
        SdkJsonReqHandler handler = new SdkJsonReqHandler(data) {
            @Override
            public void ReqNo(Object object, NetException e) {
                // With isCheck false a network error is silent.
                if (isCheck) {
                    payCallback.onPayFailed(4, LocaleContextWrapper.getString(R.string.payment_failed));
                }
            }

            @Override
            public void ReqYes(Object object, final String content) {
                LogUtil.d("SdkJsonReqHandler", content);
                RespModel model = JsonUtils.parseObject(content, RespModel.class);
                // A null model or an errno other than 200 does nothing in either mode, so a
                // balance attempt gets no callback then.
                if (model != null && model.getErrno() == 200) {
                    IlongSDK.mUserInfo = JsonUtils.parseObject(model.getData(), UserInfo.class);
                    // The key is the user id followed by "haspay_pwd"; for example, id 42 stores
                    // under "42haspay_pwd".
                    DeviceUtil.saveData(activity, IlongSDK.mUserInfo.getId() + "haspay_pwd",
                            IlongSDK.mUserInfo.getPay_password());
                    IlongSDK.AccountId = IlongSDK.mUserInfo.getUid();
                    balance = Double.parseDouble(IlongSDK.mUserInfo.getMoney());
                    // For example, an amount of 6.0 with a refreshed balance of 5.0 falls through
                    // to a mode 4 failure, which shows a toast and calls notifyFailed.
                    if (isCheck && balance >= amount) {//开启龙源币支付
                        // This dialog is closed first because createOrder shows its own. Any
                        // countdown timer is then cancelled and dropped.
                        dismissProgress();
                        order = new LyPayOrder(sid, amount * 100 + "", appOrderId, appUid,
                                notifyUri, productName, productId, appUsername, accessToken);
                        createOrder(4, order, passwordDialog.getPassworld(), amount + "", null);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = null;
                        return;
                    }
                    if (!isCheck) {
                        // Rebuilds the pay modes from the refreshed balance, so balance payment is
                        // listed or dropped to match it.
                        initPayInfo(arguments);
                    } else {
                        payCallback.onPayFailed(4, LocaleContextWrapper.getString(R.string.payment_failed));
                    }
                }
            }
        };
        HttpUtil.newHttpsIntance(activity).httpsPost(activity, url, data, handler);
    }


    /**
     * Called after a channel reports success through payCallback, and directly for sandbox orders.
     */
    public interface PaySuccessListener {
        void OnPaySuccess();
    }


    /**
     * On success it refreshes the user detail and pay info, then notifies the listener. On failure
     * it shows the message as a toast and tells the SDK pay callback (cancel or failed).
     */
    private LyPayActivity.PayResultCallback payCallback = new LyPayActivity.PayResultCallback() {
        @Override
        public void onPaySuccess(int paySuccess) {
            // The balance refresh runs first, and its success path rebuilds the pay modes.
            checkBalance(false, 0, extras);
            ToastUtils.showToast(activity, LocaleContextWrapper.getString(R.string.user_center_pay_success));
            if (successListener != null) {
                successListener.OnPaySuccess();
            }
        }

        @Override
        public void onPayFailed(int i, String errorMsg) {
            ToastUtils.showToast(activity, errorMsg);
            // A cancel is told apart from a failure only by comparing with the localized cancel
            // text, so a failure message equal to that text counts as a cancel.
            if (errorMsg.equals(LocaleContextWrapper.getString(R.string.payment_cancel))) {
                IlongSDK.getInstance().callbackPay.onCancel();
            } else {
                notifyFailed();
            }
        }
    };

}
