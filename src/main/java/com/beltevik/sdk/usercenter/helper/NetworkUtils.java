/*
 * Interprets server replies shaped as code, msg and data, and acts on the code. A code of 200
 * yields the data. getReturnData also logs the user out on 303, while isReturnSuc and
 * getKeepOrderReturnData toast a message for codes they treat as failures. Parse errors are
 * printed and never rethrown, so each method falls back to null, 0 or false.
 */
package com.beltevik.sdk.usercenter.helper;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.message.UserCenterMessage;
import com.beltevik.sdk.usercenter.model.NetReturnModel;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.LogUtil;

import org.json.JSONObject;

public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    public static void ToastErrorCode(Context context, int errorcode, String errormsg) {
        ToastTool.showShortToast(context, errormsg);
    }

    /*返回数据，判断errorcode，是否请求正确，成功则返回请求后的数据*/
    public static String getReturnData(Context context, String returnString) {
        // Returns data only for code 200. A parse failure or any other code gives null. Code 303
        // also triggers the default logout on the SDK instance and shows the logout toast; the
        // method still returns null in that case.
        LogUtil.log(TAG, returnString);
        String data = null;
        NetReturnModel returnModel = null;

        try {

            returnModel = JSON.parseObject(returnString, NetReturnModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != returnModel) {
            int errno = returnModel.getCode();
            if (errno == 200) {
                data = returnModel.getData();

                if(null == data) {
                    return null;
                }
            } else if (errno == 303) {// 303登出
                IlongSDK.getInstance().logout(LogoutType.DEFAULT);
                BaseUtil.showToastNotSame(context, LocalizedStrings.userLogout, Toast.LENGTH_SHORT);
            }
        }

        return data;
    }

    /**
     * Returns the parsed code, or 0 when the reply cannot be parsed, so a caller cannot tell a
     * parse failure from a reply whose code is 0.
     */
    public static int getReturnDataErrorCode(String returnString) {
        LogUtil.log(TAG, returnString);
        int errno = 0;
        NetReturnModel returnModel = null;

        try {

            returnModel = JSON.parseObject(returnString, NetReturnModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != returnModel) {
            errno = returnModel.getCode();

        }

        return errno;
    }


    /*返回数据，判断errorcode，是否请求正确*/
    @SuppressWarnings("unchecked")
    public static Boolean isReturnSuc(Context context, String returnString) {
    	// Codes 200 and 0 both count as success. Any other code is turned into display text by
    	// UserCenterMessage.resolveMessage and toasted. A null or unparsable reply ends in the
    	// catch and returns false without a toast.
    	boolean result = false;

        try {
            NetReturnModel returnModel = JSON.parseObject(returnString, NetReturnModel.class);

            int errno = returnModel.getCode();
            String msg = returnModel.getMsg();
            LogUtil.log(TAG, "errno: " + errno + ", " + msg);
            if (errno == 200 || errno == 0) {
                result = true;
            } else {
                msg = UserCenterMessage.resolveMessage(msg, errno);
                ToastErrorCode(context, returnModel.getCode(), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * keepOrder 专用
     */
    public static String getKeepOrderReturnData(Context context, String returnString) {
        // Parses with org.json, which requires code, data and msg to all be present. When a getter
        // throws, fields set before it keep their values. For example, {"code":200,"data":"x"}
        // with no msg still returns "x".
        LogUtil.log(TAG, returnString);
        String data = null;
        NetReturnModel returnModel = new NetReturnModel();

        try {
        	JSONObject obj = new JSONObject(returnString);

            returnModel.setCode(obj.getInt("code"));
            returnModel.setData(obj.getString("data"));
            returnModel.setMsg(obj.getString("msg"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != returnModel) {
            int errno = returnModel.getCode();
            if (errno == 200) {
                data = returnModel.getData();
            }
            else {
                // Any code other than 200 shows msg, which may never have been set if parsing
                // stopped early.
                ToastErrorCode(context, errno, returnModel.getMsg());
            }
        }

        return data;
    }

}
