/*
 * Runs the user center's security flows against the stub server: changing a bound phone by proving
 * the old number and binding a new one, binding and then changing an email, real-name verification
 * with its masked display, and the two-step password change. Codes are read back from the stub
 * store's lastCode by address and purpose, so each send must happen before its code is typed.
 */
package com.beltevik.sdk.usercenter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterSecurityTest extends UserCenterSupport {

    private void openSecurity() {
        // Opens home, then the security page, waiting for /security/securityHome.do when its row
        // is clicked.
        open("/security/securityHome.do");
        clickAndAwait("/security/securityHome.do", () -> clickRow(s(R.string.center_item_safe)));
    }

    @Test
    public void changePhoneVerifiesTheOldNumberThenBindsTheNewOne() {
        openSecurity();
        clickAndAwait("/security/verifyMobile.do", () -> clickRow(s(R.string.center_safe_setting_phone_item)));
        // The phone page is prefilled with the bound number. The first send therefore goes to
        // /security/smsCode.do with VERIFY_PHONE, unlike the bind send later, which uses
        // /account/code/sms.
        assertEquals("13800138000", ((TextView) find(R.id.center_phone_number_et)).getText().toString());
        clickAndAwait("/security/smsCode.do", () -> find(R.id.center_phone_code_send_btn).performClick());
        type(R.id.center_phone_code_et, server.store.lastCode("13800138000", "VERIFY_PHONE"));
        clickAndAwait("/verificationController/verifyMobileCode.do", () -> find(R.id.center_phone_sure_btn).performClick());

        // Once the old number is verified, the same fields take the new number, and its code comes
        // under BIND_PHONE.
        type(R.id.center_phone_number_et, "13700137000");
        clickAndAwait("/account/code/sms", () -> find(R.id.center_phone_code_send_btn).performClick());
        type(R.id.center_phone_code_et, server.store.lastCode("13700137000", "BIND_PHONE"));
        clickAndAwait("/account/phone", () -> find(R.id.center_phone_sure_btn).performClick());
        assertEquals("13700137000", me.phone);
        assertEquals(s(R.string.center_tip_bind_new_suc), toast());
    }

    @Test
    public void bindEmailOfAnAccountWithoutOneAndChangeIt() {
        // With no email on the account, the page skips the verify step and starts with binding.
        me.email = "";
        openSecurity();
        clickAndAwait("/security/verifyEmail.do", () -> clickRow(s(R.string.center_safe_setting_mail)));
        type(R.id.center_phone_number_et, "knight@example.com");
        clickAndAwait("/security/sendBindEmail.do", () -> find(R.id.center_phone_code_send_btn).performClick());
        type(R.id.center_phone_code_et, server.store.lastCode("knight@example.com", "EMAIL_BIND"));
        clickAndAwait("/security/bindEmail.do", () -> find(R.id.center_phone_sure_btn).performClick());
        assertEquals("knight@example.com", me.email);

        // change: prove the current address, then bind the new one
        clickAndAwait("/security/verifyEmail.do", () -> clickRow(s(R.string.center_safe_setting_mail)));
        clickAndAwait("/security/sendEmail.do", () -> find(R.id.center_phone_code_send_btn).performClick());
        type(R.id.center_phone_code_et, server.store.lastCode("knight@example.com", "EMAIL"));
        clickAndAwait("/verificationController/verifyEmailCode.do", () -> find(R.id.center_phone_sure_btn).performClick());
        type(R.id.center_phone_number_et, "rook@example.com");
        clickAndAwait("/security/sendBindEmail.do", () -> find(R.id.center_phone_code_send_btn).performClick());
        type(R.id.center_phone_code_et, server.store.lastCode("rook@example.com", "EMAIL_BIND"));
        clickAndAwait("/security/bindEmail.do", () -> find(R.id.center_phone_sure_btn).performClick());
        assertEquals("rook@example.com", me.email);
    }

    @Test
    public void idCardRealNameIsCheckedAndThenShown() {
        openSecurity();
        clickAndAwait("/security/getRealnameInfo.do", () -> clickRow(s(R.string.center_safe_setting_idcard)));
        ((TextView) dialog().findViewById(R.id.user_card_name_et)).setText("\u674e\u96f7");
        ((TextView) dialog().findViewById(R.id.user_card_id_et)).setText("110101199003071233");
        clickAndAwait("/nppa/authentication/check", () -> dialog().findViewById(R.id.user_card_sure_tv).performClick());
        // A passing check sets the stored verify flag to "1".
        assertEquals("1", me.verify);
        // verified: the row shows the masked name and number
        clickAndAwait("/security/getRealnameInfo.do", () -> clickRow(s(R.string.center_safe_setting_idcard)));
        // The name is masked to its first character plus one star. The number keeps its first
        // three and last four digits, with eleven stars between.
        assertEquals("\u674e*", ((TextView) dialog().findViewById(R.id.tvName)).getText().toString());
        assertEquals("110***********1233", ((TextView) dialog().findViewById(R.id.tvIdCard)).getText().toString());
    }

    @Test
    public void changePasswordInTwoSteps() {
        open("/account/getAccountInformation.do");
        clickRow(s(R.string.center_item_password));
        type(R.id.center_modify_pass_et, "secret123");
        // Step one checks the current password; step two takes the new one twice.
        clickAndAwait("/verificationController/verificationPassword.do", () -> find(R.id.tv_center_modify_confirm).performClick());
        type(R.id.center_modify_pass_et, "newpass88");
        type(R.id.center_modify_pass_confirm_et, "newpass88");
        clickAndAwait("/account/updatePassword.do", () -> find(R.id.tv_center_modify_confirm).performClick());
        assertEquals("newpass88", me.password);
        assertEquals(s(R.string.center_tip_modify_suc), toast());
        // the old one is now a wrong password
        clickRow(s(R.string.center_item_password));
        // Verifying with the old password afterwards fails with the common_code_2 toast.
        type(R.id.center_modify_pass_et, "secret123");
        clickAndAwait("/verificationController/verificationPassword.do", () -> find(R.id.tv_center_modify_confirm).performClick());
        assertEquals(s(R.string.common_code_2), toast());
    }
}
