/*
 * Maps a user center error to localized text in two stages. resolveMessage first turns a known
 * server message into a step number, and the step into a string resource. Only when that gives
 * empty text does it fall back to the numeric code. An unknown message with an unlisted code
 * yields an empty string, leaving the caller to decide what to show.
 */
package com.beltevik.sdk.message;

import android.util.Log;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.util.LocaleContextWrapper;

public class UserCenterMessage {
    /**
     * msg must not be null, because the String switch throws on null. Some codes map differently
     * from ErrorMessages.handleError: here 311 gives common_code_4, there common_code_3.
     */
    public static String resolveMessage(String msg, int errorCode) {
        // -1 means no message matched; it has no case below, so errorDes stays empty and the error
        // code decides.
        int step = -1;
        switch (msg) {
            case "verification password error":
                step = 1;
                break;
            case "mobile exists":
                step = 2;
                break;
            case "email exists":
                step = 3;
                break;

            case "smscode error":
                step = 7;
                break;
            case "verification code error":
                step = 4;
                break;
            case "verification code timeout":
                step = 0;
                break;
            case "binding mobile error":
                step = 5;
                break;
            case "binding email error":
                step = 6;
                break;
            case "no this user":
                step = 8;
                break;
            case "mobile not exists":
                step = 9;
                break;
            case "email not exists":
                step = 10;
                break;
            case "send interval error":
                step = 11;
                break;

        }
        String errorDes = "";
        // Steps 0, 4, 5, 6 and 7 all resolve to comm_code_error; the numbers only link the two
        // switches and carry no order.
        switch (step) {
            case 1:
                errorDes = LocaleContextWrapper.getString(R.string.common_code_2);
                break;
            case 2:
                errorDes = LocaleContextWrapper.getString(R.string.common_code_3);
                break;
            case 3:
                errorDes = LocaleContextWrapper.getString(R.string.common_code_4);
                break;

            case 4:
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                break;
            case 0:
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                break;
            case 7:
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                break;
            case 5:
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                break;
            case 6:
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                break;
            case 8:
                errorDes = LocaleContextWrapper.getString(R.string.common_code_5);
                break;
            case 9:
                errorDes = LocaleContextWrapper.getString(R.string.common_code_6);
                break;
            case 10:
                errorDes = LocaleContextWrapper.getString(R.string.common_code_7);
                break;
            case 11:
                errorDes = LocaleContextWrapper.getString(R.string.common_code_9);
                break;
        }
        // A matched message wins over the code: "no this user" with code 106 returns
        // common_code_5, not the user name error.
        if (!errorDes.isEmpty()) {
            return errorDes;
        }
        // Logs the SDK's targetLanguage, and only on the fallback path.
        Log.e("MsgUserCenter", "targetLanguage:" + IlongSDK.getInstance().targetLanguage);
        // Reached only when the message gave empty text; for example, an unknown message with code
        // 111 returns common_pay_pwd_error.
        switch (errorCode) {
            case 100:
            case 333:
            case 601:
            case 313:
                errorDes = LocaleContextWrapper.getString(R.string.common_code_9);
                break;
            case 311:
                errorDes = LocaleContextWrapper.getString(R.string.common_code_4);
                break;
            case 106:
                errorDes = LocaleContextWrapper.getString(R.string.ilong_user_name_error);
                break;
            case 115:
                errorDes = LocaleContextWrapper.getString(R.string.common_user_exist);
                break;
            case 319:
            case 110:
            case 107:
            case 108:
            case 312:
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                break;
            case 111:
                errorDes = LocaleContextWrapper.getString(R.string.common_pay_pwd_error);
                break;
            case 114:
                errorDes = LocaleContextWrapper.getString(R.string.ilong_question_answer_error);
                break;
            case 424:
                errorDes = LocaleContextWrapper.getString(R.string.ilong_secret_answer_null);
                break;
            case 425:
                errorDes = LocaleContextWrapper.getString(R.string.ilong_question_answer_error);
                break;
            case 104:
                errorDes = LocaleContextWrapper.getString(R.string.ilong_pwd_old_error);
                break;
        }
        // Codes not listed, such as 999 with an unknown message, return "" rather than null.
        return errorDes;

    }

}
