/*
 * Second step of changing the password: the user types the new password twice. setNewPwd checks
 * that it is not empty, that BaseUtil.isRightPassword accepts it, and that both fields match; only
 * then does it call updatePassword. On success it shows a toast, leaves the page and restores the
 * main title, then updates the locally stored user data. It saves the password under "key_upwd",
 * replaces the "CONTENT" and "PWD" entries in the map read by readUserFromFiles, writes the map
 * back, and notifies the listener. Each eye icon switches its own field between masked and visible
 * text.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.ActivityToastUtil;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.NoDoubleClickListener;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CenterModifyPassFragment2 extends BaseFragment {
	/**
	 * May be null. It is called only after the cached user data has been written back.
	 */
	private OnModifyPassFragmentListener mModifyPassFragmentListener;

	public CenterModifyPassFragment2(OnModifyPassFragmentListener listener) {
		mModifyPassFragmentListener = listener;
	}

	private ImageView ivHide;
	private ImageView ivHideConfirm;
	private Context context;
	private TextView tvConfirm;
	private TextView hint;
	private EditText etPwd;
	private EditText etPwdConfirm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ilong_user_center_modify_pass_2, container, false);

		this.context = mActivity;

		initView(view);

		initData();

		initClick();

		return view;
	}

	private void initData() {

	}

	private void initView(View view) {

		((UserCenterActivity) mActivity).setHomeTitle(R.string.center_modify_passwork_title_text);
		etPwd = view.findViewById(R.id.center_modify_pass_et);
		tvConfirm = view.findViewById(R.id.tv_center_modify_confirm);
		etPwdConfirm = view.findViewById(R.id.center_modify_pass_confirm_et);
		hint = view.findViewById(R.id.hint);
		// The hint view is hidden from the start.
		hint.setVisibility(View.GONE);
		ivHide = view.findViewById(R.id.center_modify_pass_hide);
		// Not selected means the field is in the masked state.
		ivHide.setSelected(false);
		ivHideConfirm = view.findViewById(R.id.center_modify_pass_confirm_hide);
		ivHideConfirm.setSelected(false);
		BaseUtil.setInputLenWithNoBlank(etPwd, 16);
		verifySuccess();
	}

	private void verifySuccess() {

		etPwd.setText("");
		BaseUtil.setInputLenWithNoBlank(etPwd, 16);
		etPwd.setPadding(0, 0, 70, 0);

	}

	private void setNewPwd() {
		// This trimmed value is the one that is validated, sent to the server and cached.
		final String newPwd = etPwd.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd)) {
			ToastTool.showShortToast(mActivity, R.string.center_modify_passwork_input_tip);
			return;
		}

		if (!BaseUtil.isRightPassword(newPwd)) {
			ToastTool.showShortToast(mActivity, R.string.center_modify_passwork_input_tip2);
			return;
		}

		// The match test compares the untrimmed texts. For example, "abc1234 " and "abc1234" are
		// reported as not matching, even though both trim to the same value.
		if (!etPwd.getText().toString().equals(etPwdConfirm.getText().toString())) {
			ToastTool.showShortToast(mActivity, R.string.center_modify_passwork_input_tip3);
			return;
		}

		// Both callbacks stop this dialog before doing anything else.
		LoadingDialogHelper.startProgressDialog(mActivity);
		LySdkUserApi.updatePassword(newPwd, new IHttpCallback() {

			@Override
			public void onFail(IOException e) {
				LoadingDialogHelper.stopProgressDialog();
				ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
			}

			@Override
			public void onResponse(String json) {
				LoadingDialogHelper.stopProgressDialog();
				if (NetworkUtils.isReturnSuc(mActivity, json)) {
					ActivityToastUtil.b(getActivity(), getString(R.string.center_tip_modify_suc));
					backPage();
					setUserCenterMainTitle();

					// Reads the stored user record so the username can be reused and the password
					// entries replaced.
					HashMap<String, String> mUserCache = DeviceUtil.readUserFromFiles(mActivity);
					// Saved before the encoding step, so it stays updated even if makeUserInfo
					// fails below.
					DeviceUtil.saveData(mActivity, "key_upwd", newPwd);
					String content;
					try {
						// If encoding throws, the method returns early: the file record is not
						// rewritten and the listener is not called.
						content = makeUserInfo("USER_NORMAL", mUserCache.get("USERNAME"), newPwd);
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}
					mUserCache.remove("CONTENT");
					mUserCache.remove("PWD");

					// The whole map, with both entries replaced, is written back to the file in
					// one call.
					mUserCache.put("CONTENT", content);
					mUserCache.put("PWD", newPwd);
					DeviceUtil.writeUserToFile(mUserCache, mActivity);

					if (mModifyPassFragmentListener != null) {
						mModifyPassFragmentListener.OnModifyPassFragment();
					}
				}
			}
		});

	}

	/**
	 * Builds the same encoded credential string as step one: in "USER_NORMAL" mode extra is stored
	 * as "password", in "USER_NOTREGISTER" mode as "pid". Here it is always called with
	 * "USER_NORMAL" and the new password.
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

	private void initClick() {
		ivHide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The comparison matches only the exact type that the else branch sets. Any other
				// type, including the one the layout starts with, falls through to the else
				// branch, which makes the text visible.
				if (etPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					ivHide.setSelected(false);
				} else {
					etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					ivHide.setSelected(true);
				}
				// Puts the cursor back at the end of the text after the input type changes.
				etPwd.setSelection(etPwd.getText().length());
			}
		});

		ivHideConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (etPwdConfirm.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					etPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					ivHideConfirm.setSelected(false);
				} else {
					etPwdConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					ivHideConfirm.setSelected(true);
				}
				// Same toggle as above, applied to the confirmation field and its own icon.
				etPwdConfirm.setSelection(etPwdConfirm.getText().length());
			}
		});

		tvConfirm.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				setNewPwd();
			}
		});
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		setBackIconVisiable(true);
		((UserCenterActivity) mActivity).setHomeTitle(R.string.center_modify_passwork_title_text);
		super.onResume();
	}

	/**
	 * Callback that tells the first step the new password was saved, so it can close too.
	 */
	public interface OnModifyPassFragmentListener {
		void OnModifyPassFragment();
	}

}
