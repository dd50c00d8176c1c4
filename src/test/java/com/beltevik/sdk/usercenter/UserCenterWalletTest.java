/*
 * Walks the wallet page end to end with the server's account store: shows the balance, sets the
 * pay password, changes it after one refused old password, then resets it by an SMS code read from
 * the store. Each step waits for the server call it causes, and the stored payPassword is checked
 * after every update.
 */
package com.beltevik.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterWalletTest extends UserCenterSupport {

    @Test
    public void walletShowsBalanceAndSetsModifiesAndResetsThePayPassword() {
        // Set before opening so the wallet page loads this balance; the page is expected to show
        // only the whole part, 12.
        me.money = "12.5";
        open("/account/accountHome.do", "/security/securityHome.do");
        clickAndAwait("/account/payHome.do", () -> clickRow(s(R.string.center_money_title)));
        assertEquals("12", ((TextView) find(R.id.center_money_tv)).getText().toString());

        // set: new, then confirm
        clickRow(s(R.string.center_money_item_setting_pass));
        keys("123456");
        clickAndAwait("/account/updatePayPassword.do", () -> keys("123456"));
        assertEquals("123456", me.payPassword);
        awaitCall("/account/payHome.do");

        // modify: a wrong old one is refused, then old, new, confirm
        clickRow(s(R.string.center_money_item_modify_pass));
        // A wrong old password still makes the verify call; the refusal arrives as a toast, and
        // the pad stays for a second try.
        clickAndAwait("/verificationController/verifyPayPassword.do", () -> keys("999999"));
        assertTrue(ShadowToast.showedToast(s(R.string.common_pay_pwd_error)));
        clickAndAwait("/verificationController/verifyPayPassword.do", () -> keys("123456"));
        keys("654321");
        clickAndAwait("/account/updatePayPassword.do", () -> keys("654321"));
        assertEquals("654321", me.payPassword);

        // forgot: SMS code to the bound phone, then a new password
        clickAndAwait("/security/smsPayCode.do", () -> clickRow(s(R.string.center_money_item_forget_pass)));
        assertEquals("13800138000", ((TextView) find(R.id.tv_modify_mobile)).getText().toString());
        // The code is read from the server's store for the bound phone, since no real SMS is sent.
        String code = server.store.lastCode(me.phone, "PAY_PASSWORD");
        clickAndAwait("/verificationController/verifyPayMobileCode.do", () -> keys(code));
        keys("111111");
        clickAndAwait("/account/updatePayPassword.do", () -> keys("111111"));
        assertEquals("111111", me.payPassword);
    }
}
