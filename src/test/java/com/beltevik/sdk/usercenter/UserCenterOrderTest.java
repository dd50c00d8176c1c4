/*
 * Covers three user center routes: an order made through payOnly, then listed as in payment and
 * opened in detail; switching accounts from the center; and the jumpType extras 1001 and 1002.
 * 1001 opens the pay-password page, and 1002 opens the bind-phone page and closes once binding is
 * done.
 */
package com.beltevik.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.usercenter.fragment.money.CenterMoneyModifyPayPassFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafePhoneFragment;
import com.beltevik.stub.PayEndpoints;
import com.obrelin.sdk.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterOrderTest extends UserCenterSupport {

    @Test
    public void ordersListAndDetailAfterAPurchase() {
        // a UnionPay purchase: the order is made, the plugin page opens, nothing is paid yet
        PayEndpoints.addTo(server);
        Bundle order = new Bundle();
        order.putString("amount", "30.00");
        order.putString("app_order_id", "game-7");
        order.putString("product_name", "Month Card");
        // Pay type 2 with no callback; the bundle carries the amount, the game's order id and the
        // product name.
        IlongSDK.getInstance().payOnly(host, order, 2, null);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        // The started plugin page is popped from the host's queue and never run, so the order
        // stays unpaid.
        shadowOf(host).getNextStartedActivity();
        open("/account/accountHome.do", "/security/securityHome.do");
        clickAndAwait("/account/getOrder.do", () -> clickRow(s(R.string.center_item_order)));
        assertTrue(shows(row("Month Card"), s(R.string.order_in_payment)));
        clickAndAwait("/account/OrderInformation.do", () -> clickRow("Month Card"));
        // The detail loads after the click, so the test waits until the amount from the bundle,
        // 30.00, appears with the currency sign.
        await(() -> ((TextView) find(R.id.tv_spendNumb)).getText().toString().equals("¥30.00"));
        assertEquals(s(R.string.frag_order_detail_2), ((TextView) find(R.id.tv_orderStatus)).getText().toString());
        assertTrue(shows(row(s(R.string.center_order_detail_game_name)), "Auto Chess"));
        assertTrue(shows(row(s(R.string.center_order_detail_pay_style)), "UnionPay"));
        assertTrue(shows(row(s(R.string.center_order_detail_order_from)), "game"));
        // The order number shown must be the outTradeNo of the first order in the stub store.
        assertTrue(shows(row(s(R.string.center_order_detail_order_number)), server.store.orders().get(0).outTradeNo));
    }

    @Test
    public void switchAccountLogsOutAndTellsTheGame() {
        open("/account/getAccountInformation.do");
        clickText(s(R.string.center_change_account));
        clickInDialog(s(R.string.text_confirm));
        assertNull(IlongSDK.mToken);
        // Exactly two events, in order: logout with DEFAULT, then a switch tagged User Center.
        assertEquals("[logout:DEFAULT, switch:User Center]", events.toString());
        assertTrue(center.isFinishing());
    }

    @Test
    public void jumpTypesOpenThePayPasswordAndBindPhonePages() {
        start(new Intent(host, UserCenterActivity.class).putExtra("jumpType", 1001));
        // jumpType 1001 lands straight on the pay-password fragment, titled with the setting-pass
        // text.
        assertTrue(center.getFragmentManager().findFragmentByTag(CenterMoneyModifyPayPassFragment.class.getName()).isVisible());
        assertEquals(s(R.string.center_money_item_setting_pass), ((TextView) center.findViewById(R.id.tv_center_home_title)).getText().toString());

        // 1002 binds a phone to an account without one, then closes
        server.signIn(host, "player_two");
        start(new Intent(host, UserCenterActivity.class).putExtra("jumpType", 1002), "/security/verifyMobile.do");
        assertTrue(center.getFragmentManager().findFragmentByTag(CenterSafePhoneFragment.class.getName()).isVisible());
        type(R.id.center_phone_number_et, "13600136000");
        clickAndAwait("/account/code/sms", () -> find(R.id.center_phone_code_send_btn).performClick());
        // The bind code is read back from the stub store under BIND_PHONE for the typed number.
        type(R.id.center_phone_code_et, server.store.lastCode("13600136000", "BIND_PHONE"));
        clickAndAwait("/account/phone", () -> find(R.id.center_phone_sure_btn).performClick());
        assertEquals("13600136000", server.store.find("player_two").phone);
        // After a 1002 jump, a successful bind both updates the stored phone and finishes the
        // center.
        assertTrue(center.isFinishing());
    }
}
