/*
 * Shows the account's real-name verification state and lets an unverified user submit a name and
 * ID number for checking. onCreateView must run initView first, because initData and initClick
 * both use the views and mVerify that it sets up. initView fills the screen from the cached
 * IlongSDK.mUserInfo; initData then asks the server and redraws the same widgets if the answer
 * differs. The confirm button either leaves the page or validates input and calls bindUserCard,
 * whose reply goes to result. result writes the verified state back into the shared
 * IlongSDK.mUserInfo and notifies the optional back listener.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.DeviceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("ValidFragment")
public class CenterSafeIDCardFragment extends BaseFragment {
	/**
	 * 用户姓名
	 */
	private EditText etName;
	
	/**
	 * 用户身份证
	 */
	private EditText etCode;
	
	/**
	 * 提交按钮
	 */
	private TextView tvConfirm;
	
	/**
	 * 未实名认证状态时显示
	 */
	private RelativeLayout rlUnbind;
	
	/**
	 * 已经实名认证状态显示隐藏后的姓名和身份证
	 */
	private LinearLayout rlbind;
	
	/**
	 * Verification flag read from the server and the cached user info: 0 shows the input form, 1
	 * shows the masked details. Any other value leaves both layouts as inflated. The default of 1
	 * is replaced in initView before initClick reads it.
	 */
	private int mVerify = 1;
	private Context context;
	/** 安全设置返回*/
    private CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener;
	
	public CenterSafeIDCardFragment() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public CenterSafeIDCardFragment(CenterSafeSettingFragment.OnSafeSettingBackListener mBackListener) {
		this.mOnSafeSettingBackListener = mBackListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view_layout = inflater.inflate(
				R.layout.ilong_center_safe_idcard, container, false);
		context = mActivity;
		initView(view_layout);
		initData();
		initClick();
		return view_layout;
	}

	@Override
	public void onResume() {
		// The title is set on every resume so it comes back after a child page changes it;
		// onDestroyView puts the safe-setting title back.
		setBackIconVisiable(true);
		((UserCenterActivity)mActivity).setHomeTitle(R.string.center_safe_setting_idcard);
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		setUserCenterTitle(R.string.center_item_safe);
		super.onDestroyView();
	}

	/**
	 * Masks a name or ID number for display. Values shorter than 17 characters keep only their
	 * first character, so a 3-character name becomes the first character plus two asterisks.
	 * Longer values always yield 18 characters: the first 3, then 11 asterisks, then the last 4.
	 * An empty or null value gives an empty string.
	 */
	private String getHideName(String name) {
		String showName = "";
		if (!TextUtils.isEmpty(name)) {
			//少于17位时只显示首字符，否则显示前3位和后4位
			if (name.length() < 17) {
				showName = name.substring(0, 1) + gethideIndex(name.length() - 1);
			} else {
				showName = name.substring(0, 3) + gethideIndex(11) + name.substring(name.length()-4);
			}
		}
		return showName;
	}
	
	/**
	 * Returns len asterisks; zero or a negative len gives an empty string.
	 */
	private String gethideIndex(int len) {
		String index = "";
		for(int i=0; i<len; i ++){
			index += "*";
		}
		return index;
	}
	
	private void initClick() { 
		// The confirm button is hidden here from the value known when the view is created;
		// initData shows it again when the server reports not verified.
		if(mVerify == 1){
			tvConfirm.setVisibility(View.INVISIBLE);
		}
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mVerify is read at click time, so a later server reply that changed it decides
				// whether the click leaves the page or submits.
				if(mVerify == 1){ //已经实名认证
					backPage();
					setUserCenterTitle(R.string.center_item_safe);
				}else{
					//用户绑定身份证
					String userName = etName.getText().toString().trim();
					String userCardId = etCode.getText().toString().trim();  
					// Both checks must pass before any network call; each failure shows its own
					// toast and stops.
					if(!DeviceUtil.isValidateAllUserName(userName)){
						ToastUtils.showToast(mActivity, R.string.card_tips_1);
						return;
					}
					if(!DeviceUtil.isValidatedAllIdcard(userCardId)){
						ToastUtils.showToast(mActivity, R.string.card_tips_2);
						return;
					}
					bindUserCard(userName, userCardId);
				}
			}
		});
	}
	
	private void initData(){
		// The progress dialog is started before the guest check, so that early return must close
		// it too.
		LoadingDialogHelper.startProgressDialog(mActivity);
		//游客账号不显示   游客注册的用户为USER_NOTREGISTER
		if(IlongSDK.TYPE_USER.equals("USER_NOTREGISTER")){
			LoadingDialogHelper.stopProgressDialog();
			return;
		}
		// Runs asynchronously, so the cached state drawn by initView stays on screen until this
		// reply arrives. An empty return payload or a network failure leaves that state unchanged
		// apart from closing the dialog.
		LySdkUserApi.getRealnameInfo(new IHttpCallback() {
			
			@Override
			public void onResponse(String code) {
				LoadingDialogHelper.stopProgressDialog();
				String returndata = NetworkUtils.getReturnData(mActivity, code);
				if (!TextUtils.isEmpty(returndata)) {
					JSONObject resultJson = JSON.parseObject(returndata);
					mVerify = resultJson.getIntValue("verify");
					if(mVerify == 0){
						rlUnbind.setVisibility(View.VISIBLE);
						rlbind.setVisibility(View.GONE);
						// Shows the confirm button that initClick hid when the cached flag was 1.
						tvConfirm.setVisibility(View.VISIBLE);
					}else if(mVerify == 1){
						rlUnbind.setVisibility(View.GONE);
						rlbind.setVisibility(View.VISIBLE);
						String realName = resultJson.getString("realname");
						String idCard = resultJson.getString("idcard");
						// Refreshes the shared cache with the server values so later screens see
						// the same name and ID number.
						IlongSDK.mUserInfo.setRealname(realName);
						IlongSDK.mUserInfo.setIdcard(idCard);
						etName.setText(getHideName(realName));
						etCode.setText(getHideName(idCard));
						// Passing false greys out both fields and disables them, so masked text
						// cannot be edited or submitted.
						setPhoneEdit(etName, false);
						setPhoneEdit(etCode, false);
					}
					
				}
			}

			@Override
			public void onFail(IOException error) {
				LoadingDialogHelper.stopProgressDialog();
			}
		});
	} 
	
	private void initView(View view) {
		etName = ((EditText) view.findViewById(R.id.center_idcatd_name_et));
		etCode = ((EditText) view.findViewById(R.id.center_idcard_code_et));
		tvConfirm = ((TextView) view.findViewById(R.id.center_idcard_confirm_tv));
		
		rlUnbind = ((RelativeLayout) view.findViewById(R.id.center_idcard_code_title_unbind));
		rlbind = ((LinearLayout) view.findViewById(R.id.center_idcard_code_title_bind));
		
		// Caps input at 20 characters for the name and 18 for the ID number, matching the longest
		// masked form that getHideName produces.
		BaseUtil.setInputLenWithNoBlank(etName, 20);
		BaseUtil.setInputLenWithNoBlank(etCode, 18);

		
		//是否实名认证，不允许重复绑定身份证
		mVerify = Integer.parseInt(IlongSDK.mUserInfo.getVerify());
		if(mVerify == 0){
			rlUnbind.setVisibility(View.VISIBLE);
			rlbind.setVisibility(View.GONE);
		}else if(mVerify == 1){
			rlUnbind.setVisibility(View.GONE);
			rlbind.setVisibility(View.VISIBLE);
			etName.setText(getHideName(IlongSDK.mUserInfo.getRealname()));
			etCode.setText(getHideName(IlongSDK.mUserInfo.getIdcard()));
			setPhoneEdit(etName, false);
			setPhoneEdit(etCode, false);
		}
	}
	
	/**
	 * Only codes 200 and 102 count as success; both store the submitted name and ID in the shared
	 * cache, set the flag to 1, close the page and call the listener. Every other code only shows
	 * a failure toast and keeps the form open for another try.
	 */
	private void result(int code, String msg, String realName, String idCard) {
		switch (code) {
		//身份信息校验一致
		case 200:
			ToastUtils.showToast(mActivity, R.string.card_tips_3);
			IlongSDK.mUserInfo.setVerify("1");
			IlongSDK.mUserInfo.setRealname(realName);
			IlongSDK.mUserInfo.setIdcard(idCard);
			backPage();
			setUserCenterTitle(R.string.center_item_safe);
			if(mOnSafeSettingBackListener == null) return;
	        mOnSafeSettingBackListener.OnSafeSettingBack();
			break;
		//人口库暂无或异常，按认证成功处理
		case 102:
			ToastUtils.showToast(mActivity, R.string.card_tips_4);
			IlongSDK.mUserInfo.setVerify("1");
			IlongSDK.mUserInfo.setRealname(realName);
			IlongSDK.mUserInfo.setIdcard(idCard);
			backPage();
			setUserCenterTitle(R.string.center_item_safe);
			if(mOnSafeSettingBackListener == null) return;
	        mOnSafeSettingBackListener.OnSafeSettingBack();
			break;
		//验证失败
		default:
			ToastUtils.showToast(mActivity, R.string.card_tips_verify_failed);
			break;
		}
	}

    private void setPhoneEdit(EditText et, boolean isEnable){
    	try {
            // getResources needs the fragment to be attached, so the styling is skipped once it is
            // detached, for example when a late network reply arrives.
            if(this.isAdded()){
                if (isEnable) {
                    et.setTextColor(getResources().getColor(R.color.centerTitle));
                    et.setEnabled(true);
                    et.setFocusable(true);
                    return;
                } 
                et.setTextColor(getResources().getColor(R.color.center_item_gray));
                et.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * 用户绑定身份证信息
	 */
	public void bindUserCard(String userName, String userCardId) {
		LoadingDialogHelper.startProgressDialog(mActivity);
		String url = Constant.httpsHost + "/nppa/authentication/check";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("realname", userName);
		params.put("idcard", userCardId);
		IlongSDK.getInstance();
		params.put("access_token", IlongSDK.mToken);
		HttpUtil.newHttpsIntance(mActivity).httpsPostJSON(mActivity, url,
				params, false, new SdkJsonReqHandler(params) {
					@Override
					public void ReqNo(Object tag, NetException e) {
						LoadingDialogHelper.stopProgressDialog();
						ToastUtils.showToast(mActivity, R.string.card_tips_verify_failed);
					}

					@Override
					public void ReqYes(Object tag, String result) {
						LoadingDialogHelper.stopProgressDialog();
						try {
							org.json.JSONObject resultObj = new org.json.JSONObject(result);
							// The reply must carry errno and errinfo; a missing key throws
							// JSONException and goes to the failure toast below.
							int code = resultObj.getInt("errno");
							String msg = resultObj.getString("errinfo");
							CenterSafeIDCardFragment.this.result(code, msg, userName, userCardId);
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast(mActivity, R.string.card_tips_verify_failed);
						}
					}
				});
	}

}
