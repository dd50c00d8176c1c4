/*
 * Lets the user edit their nickname. The field is pre-filled from whatever sendData received
 * before the view was built, and spaces are stripped as they are typed. The save button sends the
 * text to LySdkUserApi.saveNickName. On a successful reply it calls the ILongNomalCallback, shows
 * a success toast, goes back a page and restores the user-info title, which onDestroyView also
 * restores.
 */
package com.beltevik.sdk.usercenter.fragment.userInfo;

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
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.i.ILongNomalCallback;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.LogUtil;
import com.beltevik.util.ActivityToastUtil;

import java.io.IOException;

/*个人信息:昵称设置*/
@SuppressLint("ValidFragment")
public class CenterInfoChangeNickFragment extends BaseFragment {
    private Context context;
    private TextView tvBtnSava;
    private EditText etName;
    /**
     * Starts empty and is overwritten by sendData. initView copies it into the field, so sendData
     * must run before onCreateView for the old nickname to appear.
     */
    private String strName = "";
    private ILongNomalCallback mILongNomalCallback;

    @SuppressLint("ValidFragment")
    public CenterInfoChangeNickFragment(ILongNomalCallback mILongNomalCallback) {
        this.mILongNomalCallback = mILongNomalCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.ilong_center_info_change_nick, container, false);
        context = mActivity;
        initView(rootView);
        initData();
        initClick();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        setUserCenterTitle(R.string.center_userinfo_title);
        super.onDestroyView();
    }

    /**
     * The cast needs the host activity to be a UserCenterActivity; otherwise a ClassCastException
     * is thrown here and in initView.
     */
    @Override
    public void onResume() {
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_userinfo_nick_title);// 主Activity 上的标题
        super.onResume();
    }

    private void initView(View rootView) {
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_userinfo_nick_title);// 主Activity 上的标题
        etName = rootView.findViewById(R.id.change_usernick_et);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Removes every space by splitting on spaces and rejoining the pieces. Typing a
                // space after 'abc' gives start 3: the text 'abc ' becomes 'abc' and the cursor
                // goes back to 3. The setText call fires this watcher again, but the new text has
                // no spaces, so it stops there.
                if (s.toString().contains(" ")) {
                    String[] words = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < words.length; i++) {
                        joined += words[i];
                    }
                    etName.setText(joined);
                    etName.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvBtnSava = rootView.findViewById(R.id.change_usernick_save_btn);
        etName.setText(strName);
        // Passes a limit of 16 to BaseUtil for this field.
        BaseUtil.setInputLength(etName, 16);
    }

    private void initData() {

    }

    private void initClick() {
        tvBtnSava.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                strName = etName.getText().toString();
                // Whitespace-only input is rejected, but the untrimmed text is what gets saved.
                if (TextUtils.isEmpty(strName.trim())) {
                    ActivityToastUtil.showErrorToast(getActivity(), getString(R.string.center_tip_input_nickname_empty));
                } else {
                    saveName(strName);
                }
            }
        });
    }

    private void saveName(String name) {
        LySdkUserApi.saveNickName(name, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
            }

            @Override
            public void onResponse(String json) {
                // A failed status only skips the success branch; this method shows nothing itself
                // in that case.
                if (NetworkUtils.isReturnSuc(mActivity, json)) {
                    if (mILongNomalCallback != null)
                        mILongNomalCallback.onBack();
                    ActivityToastUtil.showSuccessToast(getActivity(), getString(R.string.center_tip_modify_suc));
                    backPage();
                    setUserCenterTitle(R.string.center_userinfo_title);
                }
            }
        });
    }

    @Override
    public void sendData(Object object) {
        // A null object keeps the previous value rather than clearing it.
        if (object != null) {
            strName = object.toString();
        }
        LogUtil.log("object=" + object + "strName=" + strName);
    }
}
