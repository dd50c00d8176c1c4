/*
 * Lets the user set an account username and keeps the locally stored login in step with it. The
 * save button checks the trimmed input and calls LySdkUserApi.saveUserName. On success it notifies
 * the constructor callback and the static OnUserNameChangeListener, then leaves the page. It next
 * rewrites the stored user map with a freshly encoded CONTENT and the new USERNAME, and posts a
 * record of the change. mIsFromBindPhone, set only by the two-argument constructor, swaps the tip
 * text and decides which title onDestroyView restores.
 */
package com.beltevik.sdk.usercenter.fragment.userInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.androidm.permission.MPerMissionTool;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.i.ILongNomalCallback;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.MacAddressUtil;
import com.beltevik.util.LogUtil;
import com.beltevik.util.ActivityToastUtil;
import com.beltevik.util.ProductIdUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*个人信息:用户名设置*/
@SuppressLint("ValidFragment")
public class CenterInfoChangeUserNameFragment extends BaseFragment {
    private Context context;
    private TextView tvBtnSava, topTip;
    private EditText etName;
    /**
     * Set from the trimmed field on each save click. saveName and its callback read it for the
     * request and for the stored user data.
     */
    private String strName;
    private ILongNomalCallback mILongNomalCallback;

    /**
     * Stays false when the fragment is built with the one-argument constructor.
     */
    private boolean mIsFromBindPhone;

    public CenterInfoChangeUserNameFragment(boolean bindPhone, ILongNomalCallback mILongNomalCallback) {
        this.mILongNomalCallback = mILongNomalCallback;
        this.mIsFromBindPhone = bindPhone;
    }

    @SuppressLint("ValidFragment")
    public CenterInfoChangeUserNameFragment(ILongNomalCallback mILongNomalCallback) {
        this.mILongNomalCallback = mILongNomalCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.ilong_center_info_change_name, container, false);
        context = mActivity;
        initView(rootView);
        initData();
        initClick();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Restores the title of the page this one was opened from: the phone-change title when
        // reached through phone binding, otherwise the user-info title.
        setUserCenterTitle(mIsFromBindPhone ? R.string.center_safe_setting_phone_change : R.string.center_userinfo_title);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        ((UserCenterActivity) mActivity).setHomeTitle(R.string.center_userinfo_username_title_set);// 主Activity 上的标题
        super.onResume();
    }

    private void initView(View rootView) {
        UserCenterActivity userCenterActivity = (UserCenterActivity) mActivity;
        etName = rootView.findViewById(R.id.center_changename_et);
        tvBtnSava = rootView.findViewById(R.id.center_changename_save_btn);
        topTip = rootView.findViewById(R.id.center_changename_tip);
        if (mIsFromBindPhone) {
            topTip.setText(R.string.center_userinfo_username_tip2);
        }
        userCenterActivity.setHomeTitle(R.string.center_userinfo_username_title_set);
        // Passes a limit of 15 to BaseUtil, which matches the upper bound checked on save.
        BaseUtil.setInputLenWithNoBlank(etName, 15);
    }

    private void initData() {

    }

    private void initClick() {
        tvBtnSava.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                strName = etName.getText().toString().trim();
                // Rejects input that fails isLetterBegin or falls outside 6 to 15 characters after
                // trimming. For example, 'abc12' (5 characters) fails the length check and
                // 'abc123' (6) passes it. The non-short-circuit | evaluates all three checks every
                // time.
                if (!BaseUtil.isLetterBegin(strName) | strName.length() < 6 | strName.length() > 15) {
                    /*6-15个字符，字母开头*/
                    ToastTool.showShortToast(mActivity, R.string.center_tip_intput_err);
                } else {
                    saveName();
                }
            }
        });
    }

    private void saveName() {
        LySdkUserApi.saveUserName(strName, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
            }

            @Override
            public void onResponse(String json) {
                if (NetworkUtils.isReturnSuc(mActivity, json)) {
                    if (mILongNomalCallback != null)
                        mILongNomalCallback.onBack();
                    if (mUserNameChangeListener != null)
                        mUserNameChangeListener.OnUserNameChange();
                    // The toast and backPage need the fragment to be attached. The local-file
                    // update below runs either way, using mActivity.
                    if (isAdded()) {
                        ActivityToastUtil.showSuccessToast(getActivity(), getString(R.string.center_tip_modify_suc));
                        backPage();
                    }
                    //保存到本地文件,删除加密密码
                    HashMap<String, String> userMap = DeviceUtil
                            .readUserFromFiles(mActivity);
                    String userJson = "";
                    try {
                        // Re-encodes the stored PWD together with the new name. If encoding
                        // throws, the method returns before anything is written or sent.
                        userJson = makeUserInfo("USER_NORMAL", strName, userMap.get("PWD"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // PWD is dropped from the map after it has been folded into the encoded
                    // CONTENT, so the map written back holds the password only inside CONTENT.
                    userMap.remove("CONTENT");
                    userMap.remove("PWD");
                    userMap.put("CONTENT", userJson);
                    userMap.put("USERNAME", strName);

                    DeviceUtil.writeUserToFile(userMap, mActivity);// 保存到本地

                    sendRecord(userMap);
                }
            }
        });
    }

    // 发送记录
    private void sendRecord(HashMap<String, String> userMap) {
        // Without phone permission the record is skipped silently.
        if (!MPerMissionTool.hasPhonePermision(mActivity)) {
            return;
        }
        String url = Constant.httpsHost + "/V201601/record/set";
        Map<String, Object> pararms = new HashMap<String, Object>(0);
        String mac = MacAddressUtil.getMacAddress(mActivity);
        pararms.put("mac", mac);
        pararms.put("datetime", System.currentTimeMillis());
        // type is 0 when the stored TYPE is USER_NORMAL and 1 for any other value.
        int type = 0;
        if (userMap.get("TYPE").equals("USER_NORMAL")) {
            type = 0;
        } else {
            type = 1;
        }
        pararms.put("type", type);
        pararms.put("pid", ProductIdUtil.getPid(mActivity));
        pararms.put("username", userMap.get("USERNAME"));
        HttpUtil httpUtil = HttpUtil.newHttpsIntance(mActivity);
        // The outcome is only logged; neither success nor failure changes any state here.
        httpUtil.httpsPostJSON(mActivity, url, pararms,
                new SdkJsonReqHandler(pararms) {
                    @Override
                    public void ReqYes(Object object, String status) {
                        LogUtil.log("SdkJsonReqHandler",
                                "sendrecord：" + status);
                    }

                    @Override
                    public void ReqNo(Object object, NetException ex) {
                        LogUtil.log("SdkJsonReqHandler",
                                "sendrecord：" + ex);
                    }
                });
    }

    @Override
    public void sendData(Object object) {
        // Replaces strName, but nothing puts it into the field, and the next save click overwrites
        // it from the field.
        strName = object.toString();
        LogUtil.log("object=" + object + "strName=" + strName);
    }

    /**
     * Builds a JSON object holding the username. For USER_NORMAL it adds the password under
     * password; for USER_NOTREGISTER it stores the same argument under pid; any other type keeps
     * the username alone. The JSON text is then passed through DeviceUtil.encodeData.
     */
    public String makeUserInfo(String type, String username, String password)
            throws JSONException {
        String userJson = "";
        JSONObject userInfoObject = new JSONObject();
        userInfoObject.put("username", username);
        if (type.equals("USER_NORMAL")) {
            userInfoObject.put("password", password);
        } else if (type.equals("USER_NOTREGISTER")) {
            userInfoObject.put("pid", password);
        }
        userJson = DeviceUtil.encodeData(userInfoObject.toString()); // 通过加密函数转成加密后的json字符串
        return userJson;
    }

    public interface OnUserNameChangeListener {
        void OnUserNameChange();
    }

    /**
     * Static, so one listener is shared by every instance and stays set until it is replaced.
     * saveName checks it for null.
     */
    public static OnUserNameChangeListener mUserNameChangeListener;

    public static void setOnUserNameChangeListener(OnUserNameChangeListener userNameChangeListener) {
        mUserNameChangeListener = userNameChangeListener;
    }
}
