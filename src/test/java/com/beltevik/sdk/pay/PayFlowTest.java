/*
 * Runs payments from IlongSDK.pay through the LyPayActivity screen to the order endpoints that
 * PayEndpoints adds to an AccountServer, and to the PayTask and uppay PayActivity classes on the
 * test classpath. Unlike CoreSupport, it signs the user in with server.signIn and installs its own
 * pay callback, which records "success:<data>", "failed" or "cancel" in results. The static
 * PayTask.paidForTest flag decides whether the PayTask step reports paid. Its waitFor throws after
 * five seconds instead of returning.
 */
package com.beltevik.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.login.Pay;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.stub.AccountServer;
import com.beltevik.stub.AccountStore;
import com.beltevik.stub.PayEndpoints;
import com.obrelin.sdk.common.R;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The pay jobs: IlongSDK.pay → pay screen → PayManager → stand-in server and payment SDKs. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    private AccountServer server;
    private Activity host;
    private AccountStore.User user;
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AccountServer().start();
        PayEndpoints.addTo(server);
        user = server.store.find("player_one");
        // The flag is static, so it is cleared here and again in tearDown to keep one test's paid
        // answer out of the next.
        PayTask.paidForTest = false;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        PayTask.paidForTest = false;
        server.shutdown();
    }

    /**
     * The pay callback is set on IlongSDK directly after signIn. As in CoreSupport.initSdk, the
     * wait ends once packInfoModel is a new object.
     */
    private void signIn() {
        Object oldConfig = IlongSDK.packInfoModel;
        server.signIn(host, user.username);
        IlongSDK.getInstance().callbackPay = new ILongPayCallback() {
            @Override
            public void onSuccess(String data) {
                results.add("success:" + data);
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        };
        waitFor(() -> IlongSDK.packInfoModel != oldConfig);
    }

    /**
     * A complete order: amount "6.00" shows up as 600 in the created order, and onSuccess reports
     * app_order_id "game-1001" back.
     */
    private static Bundle order() {
        Bundle b = new Bundle();
        b.putString("amount", "6.00");
        b.putString("app_order_id", "game-1001");
        b.putString("app_uid", "role-7");
        b.putString("notify_uri", "http://127.0.0.1/notify");
        b.putString("product_name", "60 gems");
        b.putString("product_id", "gems_60");
        b.putString("app_username", "player_one");
        return b;
    }

    /**
     * Idles the looper before each check so that posted work runs even when the condition already
     * holds; the test fails once 5000 ms have passed.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** IlongSDK.pay(bundle) → the pay screen, shown with the modes PayManager built. */
    private LyPayActivity openPayScreen() {
        // pay starts LyPayActivity from the host. The screen is built from the recorded intent,
        // and the looper is drained so the mode list is laid out before modeNames reads it.
        IlongSDK.getInstance().pay(order());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LyPayActivity.class.getName(), started.getComponent().getClassName());
        LyPayActivity screen = Robolectric.buildActivity(LyPayActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static List<String> modeNames(LyPayActivity screen) {
        RecyclerView list = screen.findViewById(R.id.ilong_pay_mode_rv);
        List<String> names = new ArrayList<>();
        // Only the rows the RecyclerView has laid out as child views are read, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.pay_type_item_name_tv)).getText().toString());
        }
        return names;
    }

    /**
     * Clicking a row selects its mode, then confirm starts the payment; the result arrives later,
     * so callers wait for it.
     */
    private static void payWith(LyPayActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.ilong_pay_mode_rv);
        list.getChildAt(row).performClick();
        screen.findViewById(R.id.ilong_pay_confirm_btn).performClick();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void payShowsThePayScreenWithItsModes() {
        signIn();
        LyPayActivity screen = openPayScreen();
        // no WeChat app here, and 0 balance: Alipay and UnionPay
        String suffix = text(R.string.text_payment);
        assertEquals(List.of(text(R.string.payment_alipay) + suffix, text(R.string.payment_union) + suffix),
                modeNames(screen));
        // Each mode name is the mode's own label followed by this " payment" suffix.
        assertEquals(" payment", suffix);
        assertEquals("60 gems", ((TextView) screen.findViewById(R.id.ilong_pay_product_tv)).getText().toString());
    }

    @Test
    public void alipayAndUnionPayCreateTheOrderAndEndUnpaid() {
        signIn();
        LyPayActivity screen = openPayScreen();
        // Row 0 creates an order on channel alipayquick for 600, which is 6.00 times 100, and
        // PayTask receives order info containing its outTradeNo; with paidForTest false, the game
        // hears cancel.
        payWith(screen, 0);
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("cancel"), results);
        PayEndpoints.Order alipay = server.store.orders().get(0);
        assertEquals("alipayquick", alipay.channel);
        assertEquals(600, alipay.amount);
        assertTrue(PayTask.lastOrderInfo.contains(alipay.outTradeNo));

        results.clear();
        // Row 1 creates a upmp order and starts PayActivity for a result, passing the trade number
        // as "tn". The page is created, and its result is handed back to the pay screen by hand,
        // which reports cancel again.
        payWith(screen, 1);
        ShadowActivity shadow = shadowOf(screen);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult plugin = shadow.getNextStartedActivityForResult();
        PayEndpoints.Order union = server.store.orders().get(1);
        assertEquals("upmp", union.channel);
        assertEquals(union.outTradeNo, plugin.intent.getStringExtra("tn"));
        PayActivity page = Robolectric.buildActivity(PayActivity.class, plugin.intent).create().get();
        shadow.receiveResult(plugin.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(List.of("cancel"), results);
    }

    @Test
    public void aPaidAnswerReachesOnSuccess() {
        signIn();
        // The flag is set before the screen opens, so PayTask answers paid: onSuccess receives the
        // game's app_order_id and the pay screen finishes.
        PayTask.paidForTest = true;
        LyPayActivity screen = openPayScreen();
        payWith(screen, 0);
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("success:game-1001"), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void verifyParamReportsAMissingOrderField() {
        Bundle b = order();
        // With app_username removed, verifyParam still returns true and adds access_token, but
        // logs the ilong_sdk_log_9 text under the tag Pay.
        b.remove("app_username");
        ShadowLog.clear();
        assertTrue(Pay.verifyParam(b, host, "token-1"));
        assertEquals("token-1", b.getString("access_token"));
        String expected = text(R.string.ilong_sdk_log_9);
        assertTrue(ShadowLog.getLogsForTag("Pay").stream().anyMatch(l -> expected.equals(l.msg)));
    }

    @Test
    public void balancePaysWithTheRightPayPasswordOnly() {
        // A balance above zero adds a third mode, the coin row at index 2, after the two modes
        // shown without balance.
        user.money = "100";
        user.payPassword = "246810";
        signIn();
        LyPayActivity screen = openPayScreen();
        String coin = text(R.string.payment_dragonest_coin) + text(R.string.text_payment);
        assertEquals(coin, modeNames(screen).get(2));

        payWith(screen, 2);
        // A wrong pay password fails and leaves the balance at 100.
        enterPayPassword("111111");
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("failed"), results);
        assertEquals("100", user.money);

        // The balance fell below the amount after the screen listed it: the payment fails.
        results.clear();
        user.money = "5";
        payWith(screen, 2);
        enterPayPassword("246810");
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("failed"), results);
        assertEquals("5", user.money);

        results.clear();
        user.money = "100";
        payWith(screen, 2);
        enterPayPassword("246810");
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("success:game-1001"), results);
        // 100 minus the 6.00 order leaves 94, and the order is stored on channel ilypay.
        assertEquals("94", user.money);
        assertEquals("ilypay", server.store.orders().get(0).channel);
    }

    /**
     * Fills the pay-password dialog that the balance row opens and presses its confirm view.
     */
    private static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ilong_pay_password_et)).setText(password);
        dialog.findViewById(R.id.ilong_pay_password_sure_tv).performClick();
    }

    @Test
    public void payOnlyWithWeChatCreatesAWeixinOrder() {
        // With wx_config holding an app id and wx_pay 1, payOnly with mode 1 creates a weixin
        // order that carries the product id.
        JSONObject wx = new JSONObject();
        wx.put("wx_appid", "wx1234567890");
        wx.put("wx_pay", 1);
        server.store.packConfig().put("wx_config", wx);
        signIn();
        List<String> recharged = new CopyOnWriteArrayList<>();
        IlongSDK.getInstance().payOnly(host, order(), 1, () -> recharged.add("paid"));
        waitFor(() -> !server.store.orders().isEmpty());
        PayEndpoints.Order order = server.store.orders().get(0);
        assertEquals("weixin", order.channel);
        assertEquals("gems_60", order.productId);
        // no WeChat app answers here: nothing is paid
        assertTrue(results.isEmpty());
        assertTrue(recharged.isEmpty());
    }
}
