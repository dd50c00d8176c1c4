/*
 * Activity that attaches a phone number to the user passed in through the intent: it checks the
 * number, requests an SMS code, then submits the phone and code. A successful bind sets
 * bindSuccess, stores the phone with an encoded credential record, and reports through
 * bindCallback before finishing. Closing through the close icon or the Back key also goes through
 * bindCallback, so the SDK's token callback hears an outcome on every exit path that calls it.
 */
package com.beltevik.sdk.ac;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.LoginHelper;
import com.beltevik.sdk.stats.StatsLogger;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.helper.CountDownHelper;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.dialog.LyProgressDialog;
import com.beltevik.sdk.i.TokenCallback;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBindPhone extends BaseActivity {

	private TextView tvSendMsg;
	private EditText etBindPhone;
	private CountDownHelper timerDown;
	private UserInfo mUserinfo;
	private boolean showFloatView;
	private boolean bindSuccess;
	private LyProgressDialog progressDialog;
	/**
	 * Prefix for every stats event name logged here, and the value returned by getActivityName.
	 */
	private static String ActivityName = "ActivityBindPhone";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ilong_activity_bind_phone);

		// A missing extras bundle or a missing "showFloatView" entry throws (a null Boolean cannot
		// unbox) and is swallowed, leaving showFloatView false and mUserinfo possibly null.
		try {
			Bundle bundle = getIntent().getExtras();
			mUserinfo = (UserInfo) bundle.getSerializable("user");
			showFloatView = (Boolean) bundle.getSerializable("showFloatView");
		} catch (Exception e) {
			e.printStackTrace();
		}

		initView();
	}
	
	private void initView(){
		findViewById(R.id.user_center_iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				StatsLogger.logEvent(ActivityName+ "/ilong_bind_cancel");

				dissmissProgressDialog();
				try {
					bindCallback();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		tvSendMsg=findViewById(R.id.bind_send_verify_code_tv);
		tvSendMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatsLogger.logEvent(ActivityName+ "/get_verif_button");

				String phone = etBindPhone.getText().toString();

				// Only an 11-character string starting with "1" passes, e.g. "13800000000"; digits
				// are not checked, and unlike the bind button the input is not trimmed, so a
				// trailing space makes it fail.
				if (phone == null || phone.isEmpty() || phone.length() != 11 || !phone.startsWith("1")){
					ToastUtils.showToast(ActivityBindPhone.this, R.string.text_input_phone_length11);
					return;
				}

				sendSms(phone);
			}
		});
		etBindPhone=findViewById(R.id.et_bind_phone);
		
		findViewById(R.id.btn_doBind).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatsLogger.logEvent(ActivityName+ "/ilong_onkey_regist_finished");
				String phone = etBindPhone.getText().toString().trim();
				EditText verifyCodeEditText = findViewById(R.id.bind_verify_code_et);
				String verifyCode = verifyCodeEditText.getText().toString().trim();
				if (phone == null || phone.isEmpty() || phone.length() != 11 || !phone.startsWith("1")){
					ToastUtils.showToast(ActivityBindPhone.this, R.string.text_input_phone_length11);
					return;
				}
				
				// The code must be 4 to 8 characters after trimming: "12345" passes, "123" is
				// rejected before any request is sent.
				if (verifyCode == null || verifyCode.isEmpty()
						|| verifyCode.length() < 4 || verifyCode.length() > 8) {
					ToastUtils.showToast(ActivityBindPhone.this, LocalizedStrings.commCodeError);
					return;
				}
				bindPhone(phone, verifyCode);
			}
		});
	}

	@Override
	public String getActivityName() {
		return ActivityName;
	}

	@Override
	protected void onDestroy() {
		if (timerDown != null) {
			timerDown.cancel();
			timerDown = null;
		}
		super.onDestroy();
	}
	
	private void startCountDown() {
		// 开始倒数60秒，每1秒执行一次
		
		if (timerDown != null) {
			timerDown.cancel();
		}
		
		timerDown = new CountDownHelper(ActivityBindPhone.this, tvSendMsg ,60 * 1000L, 1 * 1000L);
		timerDown.start();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event of a press is handled; returning true consumes it so the
		// default Back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			try {
				bindCallback();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void bindCallback() {

		TokenCallback mTokenCallback = IlongSDK.getInstance().mTokenCallback;
		if (mTokenCallback != null) {

			// Phone config 2 counts as success even when no bind happened, but mUserinfo must be
			// non-null either way; otherwise the callback gets onFailed and the login listener is
			// cleared.
			if ((bindSuccess || IlongSDK.getPhoneConfig() == 2)
					&& mUserinfo != null) {
				if (showFloatView)
					IlongSDK.getInstance().showFloatView();
				mTokenCallback.onSuccess(mUserinfo);
			} else {
				mTokenCallback.onFailed(LocalizedStrings.loginFailed);
				LoginHelper.clearListener();
			}
			// Cleared after reporting, so later calls such as the Back key after a successful bind
			// find nothing and report nothing twice.
			IlongSDK.getInstance().mTokenCallback = null;
		}
	}
	
	private void save(String bindPhone) {
		// Exceptions are swallowed, so a failed write never stops the bind flow; the phone is
		// stored as both PHONE and USERNAME.
		try {

			String pwd = DeviceUtil.getData(this, "key_upwd");

			HashMap<String, String> usermap = new HashMap<String, String>();
			String userinfo_type = "USER_NORMAL";
			String userinfo_content = makeUserInfo(userinfo_type, bindPhone,
					pwd);
			usermap.put("TYPE", userinfo_type);
			usermap.put("PHONE", bindPhone);
			usermap.put("USERNAME", bindPhone);
			usermap.put("CONTENT", userinfo_content);
			DeviceUtil.writeUserToFile(usermap, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * USER_NORMAL adds "password", USER_NOTREGISTER adds "pid", and any other type yields JSON
	 * with only "username" before encoding.
	 */
	public String makeUserInfo(String type, String username, String content)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("username", username);
		if (type.equals("USER_NORMAL")) {
			json.put("password", content);
		} else if (type.equals("USER_NOTREGISTER")) {
			json.put("pid", content);
		}
		return DeviceUtil.encodeData(json.toString());
	}

	public void sendSms(String phone) {

		showProgressDialog();
		LySdkUserApi.sendPhoneCodeNew(phone, LySdkUserApi.Purpose.bind_phone,
				new IHttpCallback() {
					@Override
					public void onResponse(String result) {
						LogUtil.log("TAG", "result: " + result);
						dissmissProgressDialog();
						// The countdown starts only on a successful response, so a rejected send
						// leaves the button usable for an immediate retry.
						if (NetworkUtils.isReturnSuc(ActivityBindPhone.this, result)) {
							startCountDown();
							Toast.makeText(ActivityBindPhone.this, R.string.sms_send_success,
									Toast.LENGTH_LONG).show();
						} 
					}

					@Override
					public void onFail(IOException e) {
						dissmissProgressDialog();
						ToastUtils.showToast(ActivityBindPhone.this, LocalizedStrings.commonCode9);

					}
				});
	}
	
	public void bindPhone(final String phone, final String verifyCode) {
		
		showProgressDialog();

		LySdkUserApi.sendBindPhone(phone, verifyCode, new IHttpCallback() {

			@Override
			public void onResponse(String result) {
				LogUtil.log("TAG", "result: " + result);
				try {
					if (NetworkUtils.isReturnSuc(ActivityBindPhone.this, result)) {
							// bindSuccess must be set before bindCallback, or the callback would
							// report failure for a successful bind.
							bindSuccess = true;
							DeviceUtil.showToast(ActivityBindPhone.this,
									R.string.dialog_bind_phone_success_1);
							save(phone);

							bindCallback();
							finish();
					} else {
						bindSuccess = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs after the try block so the dialog closes even when the success handling
				// throws.
				dissmissProgressDialog();

			}

			@Override
			public void onFail(IOException e) {
				e.printStackTrace();
				dissmissProgressDialog();
				ToastUtils.showToast(ActivityBindPhone.this, LocalizedStrings.requestFailed);
			}
		});
	}
	
	/**
	 * One dialog is created lazily and reused for every request.
	 */
	private void showProgressDialog() {
		try {
			if (progressDialog == null)
				progressDialog = new LyProgressDialog(this);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void dissmissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
