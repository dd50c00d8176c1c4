/*
 * Recharge page: the user picks one of four preset amounts (10, 25, 50, 100) or types a custom
 * amount, picks Alipay, WeChat or UnionPay, and confirms. Confirming turns the choice into an
 * order bundle for IlongSDK.payOnly. The amount lives in payAmount, which the preset clicks, the
 * text watcher and the confirm button all share. The chosen method is kept only as which of the
 * three check images is visible. A successful payment from payOnly, or the UnionPay success hook
 * on UserCenterActivity, calls OnRechargeBack. The UnionPay hook also leaves the page.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.helper.PrefsUtils;
import com.beltevik.sdk.modle.WxPayConfig;
import com.beltevik.sdk.pay.PayManager;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.UserCenterFragment;
import com.beltevik.sdk.usercenter.helper.GlideUtils;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.BaseUtil;

import java.io.IOException;

/**
 * 充值页
 */
@SuppressLint("ValidFragment")
public class CenterMoneyRechargeFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private LinearLayout llWechatPay;
    private ImageView imgHead;
    private TextView tvUserName;
    private TextView tvMoney1;
    private TextView tvMoney2;
    private TextView tvMoney3;
    private TextView tvMoney4;
    private TextView tvBelteVikMoney;
    private ImageView imgAliPay;
    private ImageView imgWechatPay;
    private ImageView imgUnionPay;
    private RelativeLayout rlAliPay;
    private RelativeLayout rlWechatPay;
    private RelativeLayout rlUnionPay;
    private TextView tvConfirm;
    private EditText etInputMoney;

    /**
     * The selected preset amount. It is 0 while a custom amount is typed, and confirm then parses
     * the text field instead.
     */
    private int payAmount;
    /**
     * Coin label prefix from resources, placed in front of every amount shown in tvBelteVikMoney.
     */
    private String textCoin;

    /**
     * Told after a payment succeeds, so the caller can refresh balance data.
     */
    public OnRechargeBackListener mRechargeBackListener;

    @SuppressLint("ValidFragment")
    public CenterMoneyRechargeFragment(OnRechargeBackListener rechargeBackListener) {
        mRechargeBackListener = rechargeBackListener;
    }

    /**
     * Fetches the user's home info when no cached avatar exists. On success it shows the avatar
     * and name and stores the name in prefs under "key_center_username". Both the failure and
     * success paths stop the shared loading dialog. getReturnData may return null, and then
     * nothing is shown or stored.
     */
    private void getUserName(){
        LySdkUserApi.getUserInfoHome(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();

            }

            @Override
            public void onResponse(String data) {
                try {
                    data = NetworkUtils.getReturnData(mActivity, data);
                    if(data!=null) {
                        CenterUserInfoModel userInfoModel = JSON.parseObject(data, CenterUserInfoModel.class);
                        setHeadAndName(userInfoModel.getAvatarPath(), userInfoModel.getUserName());
                        PrefsUtils.putPref(mActivity, "key_center_username", userInfoModel.getUserName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    private void initClick() {
        // The listener is stored statically on UserCenterActivity, so it outlives this view until
        // onDestroyView clears it.
        UserCenterActivity.setOnUnionPaySuccessListener(new UserCenterActivity.OnUnionPaySuccessListener() {
            @Override
            public void OnUnionPaySuccess() {
                if (mRechargeBackListener != null) {
                    mRechargeBackListener.OnRechargeBack();
                }
                // Unlike the payOnly success callback, UnionPay success also closes this page.
                backPage();
            }
        });
        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rejects a leading zero by emptying the field. For example, typing "0" or pasting
                // "05" leaves it empty, so a parsed amount never starts with 0.
                String numToString = etInputMoney.getText().toString().trim();
                int zeroPos = numToString.indexOf('0');
                if (zeroPos == 0) {
                    // setText re-enters this watcher, and afterTextChanged then sees an empty
                    // field and shows a coin amount of 0.
                    etInputMoney.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = etInputMoney.getText().toString().trim();
                // Typing a custom amount deselects the presets and sets payAmount to 0, so confirm
                // must read the text. For "30" the label becomes textCoin + "30".
                if (!TextUtils.isEmpty(amount)) {
                    reBackAllPayBtn();
                    payAmount = 0;
                    tvBelteVikMoney.setText(String.format("%s%s", textCoin, amount));
                } else {
                    tvBelteVikMoney.setText(String.format("%s%s", textCoin, "0"));
                }
            }
        });
    }

    private void initData() {
    }

    /**
     * Binds the views and wires every tappable view to onClick. It then applies the default state:
     * preset 10 selected and Alipay checked.
     */
    private void initView(View view) {
        textCoin = getString(R.string.ilong_userinfo_longyuanbi);
        UserCenterActivity activity = (UserCenterActivity) mActivity;
        activity.setHomeTitle(R.string.center_recharge_title);

        tvMoney1 = view.findViewById(R.id.ilong_center_recharge_selectmoney1);
        tvMoney2 = view.findViewById(R.id.ilong_center_recharge_selectmoney2);
        tvMoney3 = view.findViewById(R.id.ilong_center_recharge_selectmoney3);
        tvMoney4 = view.findViewById(R.id.ilong_center_recharge_selectmoney4);
        tvBelteVikMoney = view.findViewById(R.id.ilong_center_recharge_finish_getmoney);
        tvUserName = view.findViewById(R.id.ilong_center_recharge_username);
        tvConfirm = view.findViewById(R.id.center_money_recharge_btn);
        etInputMoney = view.findViewById(R.id.ilong_center_recharge_input_money);
        imgHead = view.findViewById(R.id.ilong_center_recharge_img);
        imgAliPay = view.findViewById(R.id.iv_center_recharge_alipay);
        imgWechatPay = view.findViewById(R.id.iv_center_recharge_wechat_pay);
        imgUnionPay = view.findViewById(R.id.iv_center_recharge_union_pay);
        rlAliPay = view.findViewById(R.id.rl_center_recharge_alipay);
        rlWechatPay = view.findViewById(R.id.rl_center_recharge_wechat_pay);
        rlUnionPay = view.findViewById(R.id.rl_center_recharge_union_pay);
        llWechatPay = view.findViewById(R.id.ll_center_recharge_wechat_pay);

        tvMoney1.setOnClickListener(this);
        tvMoney2.setOnClickListener(this);
        tvMoney3.setOnClickListener(this);
        tvMoney4.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
        rlUnionPay.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // BaseUtil is given the field and a length of 5.
        BaseUtil.setInputLenWithNoBlank(etInputMoney, 5);
        //        default
        reBackAllPayBtn();
        reBackPayMethod();
        payAmount = 10;
        tvMoney1.setSelected(true);
        tvMoney1.setTextColor(mActivity.getResources().getColor(R.color.white));
        // The first label uses LocalizedStrings.paymentDragonCoin and a full-width colon. Later
        // updates use textCoin instead.
        tvBelteVikMoney.setText(LocalizedStrings.paymentDragonCoin+"："+payAmount);
        imgAliPay.setVisibility(View.VISIBLE);
        // Uses the avatar and name cached statically on UserCenterFragment when the avatar path is
        // non-empty, and otherwise fetches them from the network.
        if (!TextUtils.isEmpty(UserCenterFragment.mAvatarPath)) {
            setHeadAndName(UserCenterFragment.mAvatarPath, UserCenterFragment.mUserName);
        } else {
            getUserName();
        }
        WxPayConfig wx_config = IlongSDK.getInstance().packInfoModel.getWx_config();
        // The WeChat row is hidden when WeChat is not installed, when no WeChat config exists, or
        // when its wx_pay flag is 0. In those cases it can't be selected.
        if (!BaseUtil.isInstallWx(getActivity()) || wx_config == null || wx_config.getWx_pay() == 0) {
            llWechatPay.setVisibility(View.GONE);
        }
    }

    private void pay(int paytype) {
        // PayManager reads the balance from the user info, so without it no order is made.
        if (IlongSDK.getInstance().mUserInfo == null) {
            ToastTool.showShortToast(mActivity, R.string.payment_failed);
            return;
        }
        // The order id is built as "<user id>_<current millis>_recharge", so repeat recharges by
        // the same user get distinct ids.
        String orderid = (IlongSDK.getInstance().mUserInfo != null ? IlongSDK.getInstance().mUserInfo.getId() : (Math.random() + ""))
                + "_"
                + System.currentTimeMillis()
                + "_recharge";
        String product_name = getString(R.string.center_recharge_title);
        // Built from the amount, so 25 gives "recharge_25".
        String product_id = "recharge_" + payAmount;
        String app_username = IlongSDK.getInstance().mUserInfo.getId();
        // app_uid is the fixed literal "game_user_id", not a per-user value.
        String app_uid = "game_user_id";
        String notify_uri = "http://api.sandbox.test.example/api/pay/notify_test";
        // The amount is sent as a decimal string of payAmount, so 50 becomes "50".
        startPay("" + payAmount, orderid, app_uid, notify_uri, product_name, product_id, app_username, paytype);
    }

    /**
     * 支付按钮恢复默认
     */
    private void reBackAllPayBtn() {
        // Clears all four presets to unselected with black text. Callers then highlight the one
        // chosen, so at most one preset is marked.
        tvMoney1.setSelected(false);
        tvMoney2.setSelected(false);
        tvMoney3.setSelected(false);
        tvMoney4.setSelected(false);
        tvMoney1.setTextColor(mActivity.getResources().getColor(R.color.TextColorBlack));
        tvMoney2.setTextColor(mActivity.getResources().getColor(R.color.TextColorBlack));
        tvMoney3.setTextColor(mActivity.getResources().getColor(R.color.TextColorBlack));
        tvMoney4.setTextColor(mActivity.getResources().getColor(R.color.TextColorBlack));
    }

    /**
     * 充值方式恢复默认
     */
    private void reBackPayMethod() {
        // Hides all three check images before one is shown. This keeps at most one visible, which
        // the confirm branch relies on to pick a pay type.
        imgAliPay.setVisibility(View.GONE);
        imgWechatPay.setVisibility(View.GONE);
        imgUnionPay.setVisibility(View.GONE);
    }

    /**
     * 头像、用户名加载
     */
    private void setHeadAndName(String url, String name) {
        GlideUtils.LoadDefaultOpinionCircleCornerImage(mActivity, url, imgHead);
        tvUserName.setText(name);
    }

    /**
     * Packs the seven order strings into a Bundle under the keys payOnly reads. The pay type is
     * forwarded unchanged. On success it notifies mRechargeBackListener but does not close the
     * page.
     */
    private void startPay(String amount, String app_order_id, String app_uid, String notify_uri, String product_name, String product_id, String app_username, final int payType) {
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("app_order_id", app_order_id);
        bundle.putString("app_uid", app_uid);
        bundle.putString("notify_uri", notify_uri);
        bundle.putString("product_name", product_name);
        bundle.putString("product_id", product_id);
        bundle.putString("app_username", app_username);
        IlongSDK.getInstance().payOnly(mActivity, bundle, payType, new PayManager.PaySuccessListener() {

            @Override
            public void OnPaySuccess() {
                if (mRechargeBackListener != null) {
                    mRechargeBackListener.OnRechargeBack();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ilong_center_recharge_selectmoney1) { // 10
            // Each preset clears the text field before setting payAmount and the label. Clearing
            // triggers the watcher, which writes a 0 label, so the label must be set last.
            reBackAllPayBtn();
            etInputMoney.setText("");
            payAmount = 10;
            tvMoney1.setSelected(true);
            tvMoney1.setTextColor(mActivity.getResources().getColor(R.color.white));
            tvBelteVikMoney.setText(String.format("%s%d", textCoin, payAmount));

        } else if (id == R.id.ilong_center_recharge_selectmoney2) { // 25
            reBackAllPayBtn();
            etInputMoney.setText("");
            payAmount = 25;
            tvMoney2.setSelected(true);
            tvMoney2.setTextColor(mActivity.getResources().getColor(R.color.white));
            tvBelteVikMoney.setText(String.format("%s%d", textCoin, payAmount));

        } else if (id == R.id.ilong_center_recharge_selectmoney3) { // 50
            reBackAllPayBtn();
            etInputMoney.setText("");
            payAmount = 50;
            tvMoney3.setSelected(true);
            tvMoney3.setTextColor(mActivity.getResources().getColor(R.color.white));
            tvBelteVikMoney.setText(String.format("%s%d", textCoin, payAmount));

        } else if (id == R.id.ilong_center_recharge_selectmoney4) { // 100
            reBackAllPayBtn();
            etInputMoney.setText("");
            payAmount = 100;
            tvMoney4.setSelected(true);
            tvMoney4.setTextColor(mActivity.getResources().getColor(R.color.white));
            tvBelteVikMoney.setText(String.format("%s%d", textCoin, payAmount));

        } else if (id == R.id.rl_center_recharge_alipay) {
            reBackPayMethod();
            imgAliPay.setVisibility(View.VISIBLE);

        } else if (id == R.id.rl_center_recharge_wechat_pay) {
            reBackPayMethod();
            imgWechatPay.setVisibility(View.VISIBLE);

        } else if (id == R.id.rl_center_recharge_union_pay) {
            reBackPayMethod();
            imgUnionPay.setVisibility(View.VISIBLE);

        } else if (id == R.id.center_money_recharge_btn) {
            // A typed amount overrides any preset. "30" sets payAmount to 30, while an empty field
            // keeps the current preset value.
            String amount = etInputMoney.getText().toString().trim();
            if (!TextUtils.isEmpty(amount)) {
                payAmount = Integer.parseInt(amount);
            }
            // pay type: 0 alipay, 1 wechat, 2 unionpay
            if (payAmount == 0) {
                ToastTool.showShortToast(mActivity, R.string.center_money_item_empty_amount_tip);
            } else if (imgAliPay.getVisibility() == View.VISIBLE) {
                hideInputWindow();
                pay(0);
            } else if (imgWechatPay.getVisibility() == View.VISIBLE) {
                hideInputWindow();
                pay(1);
            } else if (imgUnionPay.getVisibility() == View.VISIBLE) {
                hideInputWindow();
                pay(2);
            } else {
                ToastTool.showShortToast(mActivity, R.string.center_money_item_empty_way_tip);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView must run before initClick, because the watcher and the UnionPay hook use views
        // bound in initView. context is set from mActivity first.
        View rootView = inflater.inflate(R.layout.ilong_center_money_recharge, container, false);
        context = mActivity;
        initView(rootView);
        initData();
        initClick();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((UserCenterActivity) mActivity).setChangeCloseBtnColor(false);
    }

    @Override
    public void onDestroyView() {
        // Drops the static UnionPay hook so the activity no longer calls back into this fragment
        // after its views are gone.
        UserCenterActivity.mUnionPaySuccessListener = null;
        super.onDestroyView();
    }

    public interface OnRechargeBackListener {
        void OnRechargeBack();
    }
}
