/*
 * First step of changing the password: the user enters the current password, and the confirm
 * button sends it to the server for verification. If the server accepts it,
 * CenterModifyPassFragment2 is opened with a listener. When that second step reports success, the
 * listener calls backPage on this fragment. initView limits the input to 16 characters with no
 * blanks.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LogUtil;
import com.beltevik.util.NoDoubleClickListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterModifyPassFragment extends BaseFragment {

	private Context context;
	private EditText etPwd;
	private TextView tvConfirm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ilong_user_center_modify_pass, container, false);

		this.context = mActivity;

		initView(view);

		initData();

		initClick();

		return view;
	}

	private void initData() {
	}

	/**
	 * Puts username into a JSON object. In "USER_NORMAL" mode extra is stored as "password"; in
	 * "USER_NOTREGISTER" mode it is stored as "pid"; any other mode stores only the username. The
	 * JSON text is then encoded with DeviceUtil.encodeData. A null loginMode throws
	 * NullPointerException at equals.
	 */
	public String makeUserInfo(String loginMode, String username, String extra) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("username", username);
		if (loginMode.equals("USER_NORMAL")) {
			object.put("password", extra);
		} else if (loginMode.equals("USER_NOTREGISTER")) {
			object.put("pid", extra);
		}
		return DeviceUtil.encodeData(object.toString());
	}

	private void verifyPwd() {
		// The trimmed text is sent as-is; this step does no local checks on it.
		String pwd = etPwd.getText().toString().trim();

		// Both callbacks stop this dialog before they show a toast or navigate.
		LoadingDialogHelper.startProgressDialog(mActivity);
		LySdkUserApi.verifyCationPassword(pwd, new IHttpCallback() {

			@Override
			public void onFail(IOException e) {
				LoadingDialogHelper.stopProgressDialog();
				ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
			}

			@Override
			public void onResponse(String json) {
				LogUtil.b("TAG", json);
				LoadingDialogHelper.stopProgressDialog();
				// NetworkUtils.isReturnSuc decides success. If it returns false, this step stays
				// open.
				if (NetworkUtils.isReturnSuc(mActivity, json))
					jumpNextFragment(new CenterModifyPassFragment2(new CenterModifyPassFragment2.OnModifyPassFragmentListener() {

						@Override
						public void OnModifyPassFragment() {
							// Runs once the second step has saved the new password, which closes
							// this verification page as well.
							backPage();
						}
					}
					), CenterModifyPassFragment2.class.getName());

			}
		});

	}

	private void initClick() {
		tvConfirm.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				verifyPwd();
			}
		});
	}

	private void initView(View view) {

		((UserCenterActivity) mActivity).setHomeTitle(R.string.center_modify_passwork_title_text);
		etPwd = view.findViewById(R.id.center_modify_pass_et);
		tvConfirm = view.findViewById(R.id.tv_center_modify_confirm);

		// Limits the current-password field to 16 characters with no blanks, the same limit the
		// new-password field uses.
		BaseUtil.setInputLenWithNoBlank(etPwd, 16);

	}

	@Override
	public void onDestroyView() {
		// Leaving this step restores the main user-center title and hides the back icon.
		setUserCenterMainTitle();
		setBackIconVisiable(false);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		setBackIconVisiable(true);
		((UserCenterActivity) mActivity).setHomeTitle(R.string.center_modify_passwork_title_text);
		super.onResume();
	}
}
