/*
 * Runs a user-center screen that shows, binds, changes or unbinds the account's mobile number with
 * an SMS code. onCreateView wires the views, and getData then loads the current number and decides
 * whether the number field stays locked. Sending a code and confirming both branch on
 * changeNewPhoneAction. From 0, the current number is checked first; on success the state moves to
 * 1 and the form is cleared for a new number, while states 1 and 2 bind the entered number
 * directly. On success the code updates IlongSDK.mUserInfo, notifies whichever back listener was
 * supplied and leaves the page, and a TimeCount countdown gates repeat code requests.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.helper.PrefsUtils;
import com.beltevik.sdk.i.ILongNomalCallback;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.dialog.ActionSheetDialog;
import com.beltevik.sdk.usercenter.dialog.CustomDialogLy;
import com.beltevik.sdk.usercenter.fragment.userInfo.CenterInfoChangeUserNameFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

import java.io.IOException;

/**
 * 安全信息-手机相关
 */
@SuppressLint("ValidFragment")
public class CenterSafePhoneFragment extends BaseFragment {
	/**
	 * Callback run after a new number is bound or after an unbind succeeds, so the caller can
	 * refresh its own state.
	 */
	public interface OnBindPhoneBackListener{
		public void OnBindPhoneBack();
	}
	
    /**
     * Set to the host activity in onCreateView, so it holds nothing before the view is created.
     */
    private Context context;
    /** 手机号 */
    private EditText etPhone;
    /** 发送验证码按钮*/
    private TextView tvBtnCode;
    private EditText etCode;
    private TextView tvBtnSure;
    private TextView tvProblem;
    /**
     * Countdown for the code button. It is replaced on each successful send and cancelled in
     * onCheckSuccess and onDestroyView.
     */
    private TimeCount mTimeCount;
    /**
     * Filled from the user-info response in unBind.
     */
    private CenterUserInfoModel userInfoModel;
    int nowSecond;
    
    /** 是否已绑定手机号*/
    private boolean isBindPhone = true;
    /** 0：绑定手机操作，1：验证新手机接收验证码，2：显示绑定手机号界面*/
    private int changeNewPhoneAction = 0;
    
    /**
     * Holds the last trimmed number. Both button handlers and getData write it, and clearAllData
     * resets it to empty.
     */
    private String phoneStr = "";
    private String codeStr;
	/**
	 * True between onDestroyView and the next onResume; getData checks it before touching the
	 * title.
	 */
	private boolean isDestroy;
	/**
	 * Stays -1 until unBind parses isNamed. A value of 0, together with a matching user name,
	 * forces the rename step before unbinding.
	 */
	private int mIsNamed = -1;
	private String mUserName = "";
	
    /** 绑定或解绑完成之后的回调*/
    private CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener;
    /** 绑定或解绑完成之后的回调*/
    private OnBindPhoneBackListener mBindPhoneBackListener;

    /**
     * Keeps the defaults isBindPhone true and changeNewPhoneAction 0, so the first confirm checks
     * the current number.
     */
    @SuppressLint("ValidFragment")
    public CenterSafePhoneFragment(CenterSafeSettingFragment.OnSafeSettingBackListener listener){
        this.mOnSafeSettingBackListener = listener;
    }
    
    /**
     * Defaults apply: treated as bound, state 0, no listeners.
     */
    public CenterSafePhoneFragment() {}
    
    /**
     * Only 1002 is compared, in onCheckSuccess: that value finishes the whole activity after a
     * bind instead of popping this page.
     */
    private int mJumpType;
    
    /**
     * Derives the state from the bound flag. A bound number starts at 0 (verify the current number
     * first) and an unbound one at 2 (bind directly); sendData applies the same mapping.
     */
    @SuppressLint("ValidFragment")
	public CenterSafePhoneFragment(boolean isBindPhone, int jumpType) {
        this.isBindPhone = isBindPhone;
        mJumpType = jumpType;
        changeNewPhoneAction = isBindPhone ? 0 : 2;
	}
        
    @SuppressLint("ValidFragment")
    public CenterSafePhoneFragment(OnBindPhoneBackListener listener){
        this.mBindPhoneBackListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_center_safe_phone, container, false);
        context = mActivity;
        // initView must run before initData and initClick, because both use the view fields it
        // fills.
        initView(view);
        initData();
        initClick();
        return view;
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        tvProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }

        });


        tvBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again on every tap and trimmed, so surrounding spaces do not
                // count toward the length.
                phoneStr = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone);
                    return;
                }
                // Exactly 11 characters are required. For example, a 10-character entry only shows
                // the length toast and sends no request.
                if (phoneStr.length() != 11) {
                    ToastTool.showShortToast(mActivity, R.string.text_input_phone_length11);
                    return;
                }
                // Disables the code button before the request so a second tap cannot send twice.
                // Every failure path in sendCode enables it again.
                setBtnCodeEdit(false, false);
                // The progress dialog started here is stopped in every branch of both sendCode
                // callbacks.
                LoadingDialogHelper.startProgressDialog(mActivity);
                sendCode();
            }
         });

        tvBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the phoneStr and codeStr fields that clickSure sends, after the same
                // number checks as the code button.
                phoneStr = etPhone.getText().toString().trim();
                codeStr = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone);
                    return;
                }
                if (phoneStr.length() != 11) {
                    ToastTool.showShortToast(mActivity, R.string.text_input_phone_length11);
                    return;
                }
                // codeStr is already trimmed, so a whitespace-only code counts as empty.
                if (codeStr.isEmpty()) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone_code);
                    return;
                }
                clickSure();
            }
         });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        getData();
    }

    private void initView(View view) {
        etPhone = view.findViewById(R.id.center_phone_number_et);
        tvBtnCode = view.findViewById(R.id.center_phone_code_send_btn);
        tvBtnSure = view.findViewById(R.id.center_phone_sure_btn);
        etCode = view.findViewById(R.id.center_phone_code_et);
        tvProblem = view.findViewById(R.id.center_phone_problem);

        // initView replaces the label chosen by setView with text_confirm. The field starts locked
        // until getData decides whether the number can be edited.
        setView();
        setTitle(isBindPhone);
        tvBtnSure.setText(R.string.text_confirm);
        tvProblem.setVisibility(View.GONE);
        setPhoneEdit(false);
        LinearLayout.LayoutParams params = null;
        // The confirm button is full width and 45dp high.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity, 45));

        // The top margin is 50dp in portrait and 15dp in landscape, with 15dp on each side.
        if(DeviceUtil.isScreenOriatationPortrait(mActivity)){
            params.setMargins(DeviceUtil.dip2px(mActivity,15),DeviceUtil.dip2px(mActivity, 50),DeviceUtil.dip2px(mActivity, 15),0);
        }else{
            params.setMargins(DeviceUtil.dip2px(mActivity,15),DeviceUtil.dip2px(mActivity, 15),DeviceUtil.dip2px(mActivity, 15),0);
        }

        tvBtnSure.setLayoutParams(params);
    }

    /**
     * 获取手机信息
     */
    private void getData(){
        // The callback is asynchronous and may arrive after the view is destroyed, which is why
        // the title update checks isDestroy.
        LySdkUserApi.getBindPhone(new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                // If the payload is empty, the parse below is skipped and phoneStr keeps its
                // previous value.
                String data = NetworkUtils.getReturnData(mActivity, result);
                if(!TextUtils.isEmpty(data)){
                    JSONObject jsonObject = JSON.parseObject(data);
                    phoneStr = jsonObject.getString("mobile");
                    etPhone.setText(phoneStr);
                    setPhoneEdit(false);
                    isBindPhone = true;
                }

                // Decides the bound state from phoneStr after the parse: a null or empty mobile
                // means unbound, and the field becomes editable. changeNewPhoneAction is not
                // changed here.
                if(TextUtils.isEmpty(phoneStr)){
                    isBindPhone = false;
                    setPhoneEdit(true);
                }else {
                    isBindPhone = true;
                }

                if(!isDestroy){
                    setTitle(isBindPhone);
                }

                tvProblem.setVisibility(View.GONE);
                tvBtnSure.setText(R.string.text_confirm);
            }

            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                // On network failure the field is unlocked only when no number is known, so a
                // loaded number stays read-only.
                if(TextUtils.isEmpty(phoneStr)){
                    setPhoneEdit(true);
                }
            }
        });
    }

    private void setView() {

        if(!isBindPhone){
            tvProblem.setVisibility(View.GONE);
            tvBtnSure.setText(R.string.text_confirm);
        }else {
            tvProblem.setVisibility(View.GONE);
            tvBtnSure.setText(R.string.center_orange_change_phone_btn_sure);
        }

    }

    /**
     * 发送短信验证码
     */
    private void sendCode(){
    	// State 0 uses sendPhoneCode with false and reads the status from "code". States 1 and 2
    	// use sendPhoneCodeNew with the bind_phone purpose and read "errno".
    	if(changeNewPhoneAction == 0){
    		LySdkUserApi.sendPhoneCode(false, phoneStr, new IHttpCallback() {
                @Override
                public void onResponse(String result) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);

                        final int code = jsonObject.getInt("code");
                        // A status of 311 shows common_code_3 and enables the button again without
                        // starting a countdown.
                        if(code == 311){
                            ToastTool.showShortToast(mActivity,getString(R.string.common_code_3));
                            setBtnCodeEdit(true, false);
                        }else{
                            // Otherwise isReturnSuc decides. On success the code field gets focus
                            // and a 60,000 ms countdown starts, ticking every 1,000 ms; on failure
                            // the button is enabled again.
                            if(NetworkUtils.isReturnSuc(mActivity, result)){
                                etCode.requestFocus();
                                ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
                                startCaptureTimeCount(mActivity, 60 * 1000, 1000, tvBtnCode);
                            }
                            else{
                                setBtnCodeEdit(true, false);
                            }
                        }

                        LoadingDialogHelper.stopProgressDialog();
                    } catch (Exception e) {
                        // A body that is not JSON, or that lacks "code", lands here and is handled
                        // like a failed send.
                        e.printStackTrace();
                        ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                        setBtnCodeEdit(true, false);
                        LoadingDialogHelper.stopProgressDialog();
                    }
                }

                @Override
                public void onFail(IOException e) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                    setBtnCodeEdit(true, false);
                    LoadingDialogHelper.stopProgressDialog();
                }
            });
        }else {
            LySdkUserApi.sendPhoneCodeNew(phoneStr, LySdkUserApi.Purpose.bind_phone, new IHttpCallback() {
                @Override
                public void onResponse(String result) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);

                        // This endpoint reports its status under "errno" rather than "code".
                        final int code = jsonObject.getInt("errno");
                        if(code == 311){
                            ToastTool.showShortToast(mActivity,R.string.common_code_3);

                            setBtnCodeEdit(true, false);
                        }else{
                            if(NetworkUtils.isReturnSuc(mActivity, result)){
                                etCode.requestFocus();
                                ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
                                // Passes IlongSDK.getActivity(), but TimeCount's constructor does
                                // not use the context argument.
                                startCaptureTimeCount(IlongSDK.getActivity(), 60 * 1000, 1000, tvBtnCode);
                            }
                            else {
                                setBtnCodeEdit(true, false);
                            }
                        }

                        LoadingDialogHelper.stopProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                        setBtnCodeEdit(true, false);
                        LoadingDialogHelper.stopProgressDialog();
                    }
                }

                @Override
                public void onFail(IOException e) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                    setBtnCodeEdit(true, false);
                    LoadingDialogHelper.stopProgressDialog();
                }
            });
        }
    }
    
    
    private void clickSure(){
    	if(changeNewPhoneAction==0){//绑定手机，无法直接验证新手机号
    		// In state 0 the entered code is checked against the current number. Only a success
    		// response moves on; any other response leaves the state unchanged so the user can
    		// retry.
    		LySdkUserApi.bindPhone(false, phoneStr, codeStr, new IHttpCallback() {
                @Override
                public void onResponse(String result) {
                	LogUtil.log("TAG", "result: "+result);
                    if(NetworkUtils.isReturnSuc(mActivity, result)){
                    	onCheckSuccess();
                    }
                    
                }
                
                @Override
                public void onFail(IOException e) {
                	ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                }
            });
    	}else{ //验证新手机号，可以直接验证
    		// States 1 and 2 submit the entered number and code to bind it as the account's
    		// number.
    		LySdkUserApi.sendBindPhone(phoneStr, codeStr, new IHttpCallback() {
    			@Override
                public void onResponse(String result) {
    				LogUtil.log("TAG", "result: "+result);
                    if(NetworkUtils.isReturnSuc(mActivity, result)){
                        onCheckSuccess();
                    }
                    
                }
                
                @Override
                public void onFail(IOException e) {
                	ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                }
    		});
    	}
    	
    }
    
    /** 验证新手机号 和 绑定成功 */
    private void onCheckSuccess(){
		// Shared by both confirm paths. The state at the moment of success tells which step has
		// just finished.
		Log.e("--","changeNewPhoneAction:"+changeNewPhoneAction);
		if(changeNewPhoneAction==0){
			changeNewPhoneAction = 1;//下一步
			setView();
			
			// Stops the running countdown so that clearAllData can restore the send label and
			// enable the button for the new number at once.
			if(mTimeCount!=null){
				mTimeCount.cancel();
			}
			clearAllData();
			ToastTool.showShortToast(mActivity, R.string.center_safe_setting_phone_tip);//通过验证，请点击确定绑定新手机
		}else{
			IlongSDK.mUserInfo.setPhone(phoneStr);//同步用户信息中的手机号
			// Each listener that was set is notified; the shown constructors set at most one of
			// them.
			if (mOnSafeSettingBackListener != null) {
                mOnSafeSettingBackListener.OnSafeSettingBack();
            }
			if(mBindPhoneBackListener != null){
				mBindPhoneBackListener.OnBindPhoneBack();
			}
			ToastTool.showShortToast(mActivity, R.string.center_tip_bind_new_suc);//绑定成功
			// Leaves by finishing the activity for jump type 1002, otherwise by backPage, and then
			// restores the safety-settings title.
			if(mJumpType == 1002){
				mActivity.finish();
			}else{
				backPage();
			}
			setUserCenterTitle(R.string.center_item_safe);//修改标题为安全设置
		}
    }

    private void showBottomDialog() {
        // Shows an action sheet with one red item. Choosing it opens a confirm dialog in which
        // only the positive button calls unBind; the negative button just closes it.
        new ActionSheetDialog(mActivity)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.text_phone_unlink), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CustomDialogLy.Builder builder = new CustomDialogLy.Builder(mActivity);

                                builder.setMessage(R.string.exchage_dialog_unbind_phone);
                                builder.setCancel(false);
                                builder.setNegativeButton(R.string.exchage_dialog_cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });

                                builder.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    	unBind();
                                    }
                                });

                                builder.create().show();
                            }
                        }
                )
                .show();
    }

    private void clearAllData(){
        // Resets both strings so that stale values are not reused by the next send or confirm.
        phoneStr = "";
        codeStr = "";

        etPhone.setText("");
        etCode.setText("");
        setBtnCodeEdit(true, false);//发送验证码按钮
        setPhoneEdit(true);
        // The field now collects the new number, so its hint changes to match.
        etPhone.setHint(R.string.center_safe_new_phone_number_tip);
    }

    private void unBind(){
		// Fetches user info first, to decide whether a rename must happen before unbinding.
		LySdkUserApi.getUserInfoHome(new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    String data = NetworkUtils.getReturnData(mActivity, result);
                    if(data != null){
                        userInfoModel = JSON.parseObject(data, CenterUserInfoModel.class);
                        // -------- 存储用户名称
                        PrefsUtils.putPref(mActivity, "key_center_username", userInfoModel.getUserName());
                        // parseInt throws on a null or non-numeric isNamed. The catch below then
                        // only prints it, no unbind happens, and the dialog is still stopped.
                        mIsNamed = Integer.parseInt(userInfoModel.getIsNamed());
                        mUserName = userInfoModel.getUserName();
						//自动生成且未命名的用户名需先修改
                        boolean matches = mUserName.matches("^ly\\w{13}$");//以ly开头
                        // matches() must match the whole name. The first pattern means "ly" plus
                        // 13 word characters (15 in all); this one means exactly 13 characters
                        // from a–f, digits or comma.
                        boolean matches1 = mUserName.matches("[a-f,0-9]{13}$");
						Log.e("CenterSafePhoneFragment", "mIsNamed:"+mIsNamed+"  mUserName:"+mUserName + " matches1"+ matches + " matches2" + matches1);
						// Since | binds tighter than &&, this reads as isNamed 0, a non-empty name
						// and either pattern. For example, isNamed 0 with a 13-character lowercase
						// hex name goes to rename first, while isNamed 1 unbinds directly.
						if (mIsNamed == 0 && !TextUtils.isEmpty(mUserName) && matches | matches1) {
									// The rename fragment receives the user name stored in prefs.
									// Its callback resets the title and only then unbinds, so
									// unbinding waits for the rename.
									jumpNextFragmentWithData(new CenterInfoChangeUserNameFragment(true, new ILongNomalCallback(){
										@Override
										public void onBack() {
											setUserCenterTitle(R.string.center_safe_setting_phone_change);//修改标题为修改绑定手机号
											unbindPhone();
										}
									}), CenterInfoChangeUserNameFragment.class.getName(), PrefsUtils.getPref(mActivity, "key_center_username", ""));
						}else{
							unbindPhone();
						}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after every response, including a parse exception.
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();
            }
        });
	}
	
	private void unbindPhone() {
		// Starts its own dialog, which both callbacks stop.
		LoadingDialogHelper.startProgressDialog(mActivity);
		LySdkUserApi.unbindMobile(new IHttpCallback() {
			@Override
			public void onResponse(String result) {
				LoadingDialogHelper.stopProgressDialog();
				if(NetworkUtils.isReturnSuc(mActivity, result)){
					// Clears the cached number so other screens no longer see one bound.
					IlongSDK.mUserInfo.setPhone("");//同步用户信息中的手机号
					tvProblem.setVisibility(View.GONE);
					if (mOnSafeSettingBackListener != null) {
						mOnSafeSettingBackListener.OnSafeSettingBack();
                    }
					if(mBindPhoneBackListener != null){
						mBindPhoneBackListener.OnBindPhoneBack();
					}
                    backPage();
                    setUserCenterTitle(R.string.center_item_safe);//修改标题为安全设置
                    ToastTool.showShortToast(mActivity, R.string.center_tip_unbind_suc);
                    // Runs last, after navigation and the toast, and passes true to setLogout.
                    DeviceUtil.setLogout(getActivity(), true);
				}
			}

			@Override
			public void onFail(IOException e) {
				ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
				LoadingDialogHelper.stopProgressDialog();
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Marks the view as gone for any late getData callback and restores the safety-settings
		// title.
		isDestroy = true;
		setUserCenterTitle(R.string.center_item_safe);//修改标题为安全设置
        try {
            // Cancelling stops further ticks from writing to the released button. Nulling it keeps
            // a later cleanup from cancelling twice.
            if (mTimeCount != null) {
                mTimeCount.cancel();
                mTimeCount = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Clears the destroyed flag once the fragment is visible again and shows the back icon.
		isDestroy = false;
		setBackIconVisiable(true);
		super.onResume();
	}

	@Override
	public void sendData(Object data) {
		super.sendData(data);

		// data must be a Boolean. Another type throws ClassCastException and null throws
		// NullPointerException on unboxing. The state then follows the same mapping as the
		// two-argument constructor.
		isBindPhone = (boolean) data;
		changeNewPhoneAction = isBindPhone ? 0 : 2;
	}

    /**
     * 设置电话编辑框
     */
    private void setPhoneEdit(boolean isEdit) {
        // getResources requires an attached fragment, and async callbacks can call this after
        // detach, so the whole update is skipped then.
        if(isAdded()){
            if (isEdit) {
                // Editable uses the title color, enabled and focusable. Locked uses gray and
                // disabled, and leaves focusability as it was.
                etPhone.setTextColor(getResources().getColor(R.color.centerTitle));
                etPhone.setEnabled(true);
                etPhone.setFocusable(true);
            } else {
                etPhone.setTextColor(getResources().getColor(R.color.center_item_gray));
                etPhone.setEnabled(false);
            }
        }

    }

    /**
     * 设置验证码按钮
     * @param enable true可用
     */
    private void setBtnCodeEdit(boolean enable, boolean isFirstGet) {
        try {
            if (enable) {
                // isFirstGet picks the "again" label over the plain send label; every call in this
                // class passes false.
                tvBtnCode.setText(isFirstGet? R.string.center_safe_setting_code_again: R.string.pwd_forget_send_code);

                tvBtnCode.setTextColor(Color.parseColor("#646566"));
                tvBtnCode.setEnabled(true);
            } else {
                // Any exception while updating the button is only printed.
                tvBtnCode.setTextColor(Color.argb(255, 102, 102, 102));
                tvBtnCode.setEnabled(false);
                tvBtnCode.setFocusable(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The host must be a UserCenterActivity, or the cast throws. The title reads "change phone"
     * when a number is bound and "bind phone" otherwise.
     */
    private void setTitle(boolean isBindPhone){
        ((UserCenterActivity) mActivity).setHomeTitle(isBindPhone ? R.string.center_safe_setting_phone_change : R.string.center_safe_setting_phone);
    }

    /**
     * 获取短信验证码之后开启计时
     */
    class TimeCount extends CountDownTimer {
        TextView textView;
        private Context mContext;
        /**
         * Ignores the context argument and keeps IlongSDK.getActivity() instead; the timer only
         * drives the given TextView.
         */
        public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            this.textView = textView;
            this.mContext = IlongSDK.getActivity();
        }

        /**
         * After the full duration, restores the text_request label, switches to orange and enables
         * the button so another code can be requested.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            textView.setText(LocaleContextWrapper.getString(R.string.text_request));
            textView.setTextColor(Color.argb(255, 255, 141, 39));
            textView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            textView.setTextColor(Color.argb(255, 102, 102, 102));
            // Integer division floors the remaining time. For example, 45,600 ms left gives 45 and
            // shows the text_request label followed by "(45s)".
            textView.setText(LocaleContextWrapper.getString(R.string.text_request)+"(" + millisUntilFinished / 1000 + "s)");
        }
    }

    /**
     * Locks and grays the button before the countdown starts, then stores the new timer in
     * mTimeCount so it can be cancelled later.
     */
    private void startCaptureTimeCount(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        textView.setEnabled(false);
        textView.setTextColor(Color.argb(255, 102, 102, 102));
        mTimeCount = new TimeCount(context, millisInFuture, countDownInterval, textView);
        mTimeCount.start();
    }
}
