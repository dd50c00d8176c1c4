/*
 * Feeds each user center form a mistake and checks, through expect, two things: the form shows its
 * own error toast, and the stub server's call count for that form's submit path does not change.
 * formsRejectMistakesWithoutSending visits the profile, pay password, login password and security
 * sections in turn, backing out between them. The second test starts the center through
 * showBindEmail, completes the verify-then-bind mail flow, and checks the callback received true
 * exactly once, even after the activity finishes.
 */
package com.beltevik.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.tools.http.Constant;
import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each form's own check: a harmless mistake shows its message and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFormCheckTest extends UserCenterSupport {

    /**
     * Records the call count for path, runs the mistake and idles the looper. It then requires the
     * latest toast to equal the message resource and the count to be unchanged; for example, 0
     * calls before must still be 0 after.
     */
    private void expect(int message, String path, Runnable mistake) {
        int before = count(path);
        mistake.run();
        idle();
        assertEquals(s(message), toast());
        assertEquals("nothing sent to " + path, before, count(path));
    }

    private void back() {
        // Calls the activity's back handler directly, with null as the clicked view.
        center.clickBackBtn(null);
        idle();
    }

    @Test
    public void formsRejectMistakesWithoutSending() {
        // An empty email turns the mail page into a bind form, so the bad address is judged
        // against /security/sendBindEmail.do. A balance of 5 keeps the wallet row the pay-password
        // section clicks.
        me.email = "";
        me.money = "5";
        open("/account/getAccountInformation.do", "/security/securityHome.do");

        // profile: empty nickname
        clickAndAwait("/account/getAccountInformation.do", () -> clickRow(me.username));
        clickRow(s(R.string.text_nickname));
        expect(R.string.center_tip_input_nickname_empty, "/account/updateNickname.do", () -> {
            // Input made only of spaces counts as an empty nickname.
            type(R.id.change_usernick_et, "   ");
            find(R.id.change_usernick_save_btn).performClick();
        });
        back();
        back();

        // pay password: the confirmation differs from the new one; the pad is cleared
        clickAndAwait("/account/payHome.do", () -> clickRow(s(R.string.center_money_title)));
        clickRow(s(R.string.center_money_item_setting_pass));
        keys("123456");
        // The first six digits fill the new pay password; the second six differ in the last digit,
        // so the confirmation is rejected.
        expect(R.string.center_money_pass_modify_not_same, "/account/updatePayPassword.do", () -> keys("123450"));
        back();
        back();

        // password: too short
        clickRow(s(R.string.center_item_password));
        type(R.id.center_modify_pass_et, "secret123");
        // The current password must pass verification before the new-password step appears; only
        // then is the three-character entry rejected as too short.
        clickAndAwait("/verificationController/verificationPassword.do", () -> find(R.id.tv_center_modify_confirm).performClick());
        expect(R.string.center_modify_passwork_input_tip2, "/account/updatePassword.do", () -> {
            type(R.id.center_modify_pass_et, "abc");
            type(R.id.center_modify_pass_confirm_et, "abc");
            find(R.id.tv_center_modify_confirm).performClick();
        });
        back();
        back();

        // security: short phone, bad e-mail, a name that is no real name
        clickAndAwait("/security/securityHome.do", () -> clickRow(s(R.string.center_item_safe)));
        clickAndAwait("/security/verifyMobile.do", () -> clickRow(s(R.string.center_safe_setting_phone_item)));
        expect(R.string.text_input_phone_length11, "/account/code/sms", () -> {
            // Seven digits fail the 11-digit phone length rule before any code is requested.
            type(R.id.center_phone_number_et, "1380013");
            find(R.id.center_phone_code_send_btn).performClick();
        });
        back();
        clickAndAwait("/security/verifyEmail.do", () -> clickRow(s(R.string.center_safe_setting_mail)));
        expect(R.string.center_tip_input_mail_form_wrong, "/security/sendBindEmail.do", () -> {
            // An address without an at sign fails the format check.
            type(R.id.center_phone_number_et, "knight.example.com");
            find(R.id.center_phone_code_send_btn).performClick();
        });
        back();
        clickAndAwait("/security/getRealnameInfo.do", () -> clickRow(s(R.string.center_safe_setting_idcard)));
        expect(R.string.card_tips_1, "/nppa/authentication/check", () -> {
            ((android.widget.TextView) dialog().findViewById(R.id.user_card_name_et)).setText("L1");
            dialog().findViewById(R.id.user_card_sure_tv).performClick();
        });
    }

    @Test
    public void showBindEmailOpensTheMailPageAndReportsTheResult() {
        me.email = "";
        Constant.Is_Overseas = true; // jumpType 1002 opens the mail page in overseas builds
        List<Boolean> results = new ArrayList<>();
        // results collects every boolean handed to the callback. The activity showBindEmail
        // started is taken from the host and run, waiting for /security/verifyEmail.do.
        IlongSDK.getInstance().showBindEmail(results::add);
        start(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity(), "/security/verifyEmail.do");
        // the page first proves the typed address, then binds it
        type(R.id.center_phone_number_et, "knight@example.com");
        clickAndAwait("/security/sendEmail.do", () -> find(R.id.center_phone_code_send_btn).performClick());
        // EMAIL is the code type for proving the current address; EMAIL_BIND, below, is for
        // binding the typed one.
        type(R.id.center_phone_code_et, server.store.lastCode("knight@example.com", "EMAIL"));
        clickAndAwait("/verificationController/verifyEmailCode.do", () -> find(R.id.center_phone_sure_btn).performClick());
        type(R.id.center_phone_number_et, "knight@example.com");
        clickAndAwait("/security/sendBindEmail.do", () -> find(R.id.center_phone_code_send_btn).performClick());
        type(R.id.center_phone_code_et, server.store.lastCode("knight@example.com", "EMAIL_BIND"));
        clickAndAwait("/security/bindEmail.do", () -> find(R.id.center_phone_sure_btn).performClick());
        assertEquals("knight@example.com", me.email);
        assertEquals("[true]", results.toString());
        // Finishing the center afterwards must not report again, so the list still holds a single
        // true.
        center.finish();
        idle();
        assertEquals("[true]", results.toString());
    }
}
