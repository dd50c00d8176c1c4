/*
 * Drives a guest and a minor through login against the stub server and checks how their play-time
 * clock ends the session. A guest is first warned by a toast. Once its saved remaining time is
 * zeroed, an alert appears, and its positive button logs the guest out with DEFAULT. A minor is
 * logged out with CHILD in four cases: no hour is allowed, under a minute of quota is left, the
 * SDK's own hour overrides allow none, or its saved time is zeroed mid-play. Every scenario writes
 * the stub server's config before calling initSdk, and the After hook logs out between tests.
 */
package com.beltevik.sdk.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.CoreSupport;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.dialog.ChildDialog;
import com.beltevik.sdk.dialog.UserCardDialog;
import com.beltevik.stub.AccountStore;
import com.beltevik.stub.RecoveryEndpoints;
import com.beltevik.util.DeviceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Guests' and minors' play-time limits as the login pipeline starts them
 * (LoginHelper.registerGuestListener / registerChildrenListener), with the play-time clock
 * running on its 5-second ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeLimitTest extends CoreSupport {

    /**
     * Adds the recovery routes to the shared stub server before every test, ahead of any initSdk
     * call.
     */
    @Before
    public void addRoutes() {
        RecoveryEndpoints.addTo(server);
    }

    @After
    public void stopClocks() {
        // Logging out after each test ends the session whose play-time clock the test started, so
        // its ticks do not carry into the next test.
        IlongSDK.getInstance().logoutInner();
    }

    /** Waits past the next 5-second tick of the play-time clock. */
    private void waitForTick(java.util.function.BooleanSupplier condition) {
        // The 8000 ms deadline is longer than one 5-second tick, so the loop keeps calling waitFor
        // until the tick has had time to fire. If the condition already holds, it returns at once.
        // If the deadline passes, it returns without failing and leaves the caller's assertion to
        // fail.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            waitFor(condition);
        }
    }

    @Test
    public void guestReachingTheLimitIsWarnedThenLoggedOut() {
        AccountStore.User guest = server.store.addUser("guest_777", "guestpw1");
        // The account must be of type GUEST for the guest limit to apply; setIsOverSeas(false) is
        // set before initSdk.
        guest.userType = "GUEST";
        IlongSDK.getInstance().setIsOverSeas(false);
        server.store.commonConfig().put("time_limit_guest", 1);
        // A leftTime of 65 leaves room for exactly one tick (65 to 60) before the test zeroes the
        // stored time itself.
        server.store.packConfig().getJSONObject("guest_model_config").put("leftTime", 65);
        initSdk();

        assertTrue(login("guest_777", "guestpw1").startsWith("success:"));
        String warning = host.getString(R.string.guest_upgrade_tips);
        // startsWith is used because the toast only has to begin with the upgrade-tips text.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(warning));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(warning));

        // the rest of the guest's time is spent (after the first tick counted 65 down to 60)
        waitFor(() -> DeviceUtil.getData(host, "guest_key_time" + guest.uid, 0L) == 60L);
        // The stored remaining time lives under guest_key_time plus the guest's uid; overwriting
        // it with 0 makes the next tick find the time spent, which brings up the AlertDialog.
        DeviceUtil.saveData(host, "guest_key_time" + guest.uid, 0L);
        waitForTick(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The alert by itself does not log out: logout:DEFAULT must be absent until the positive
        // button is pressed.
        assertTrue(events.toString(), !events.contains("logout:DEFAULT"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> events.contains("logout:DEFAULT"));
        assertTrue(events.toString(), events.contains("logout:DEFAULT"));
        // After logout the static token is null and the stub server has seen a call to the guest
        // play-time sync path.
        assertNull(IlongSDK.mToken);
        assertTrue(server.calls.contains("/account/sync/play/guest"));
    }

    /**
     * Configures a minor session with verify_config 1 and a window from morningTime to nightTime,
     * with clacTime as the day's quota. With (0, 0) no hour falls inside the window; with (0, 24)
     * every hour does.
     */
    private void minorConfig(int morning, int night, long quota) {
        IlongSDK.getInstance().setIsOverSeas(false);
        server.store.packConfig().put("verify_config", 1);
        JSONObject child = server.store.packConfig().getJSONObject("child_model_config");
        child.put("morningTime", morning);
        child.put("nightTime", night);
        child.put("clacTime", quota);
    }

    @Test
    public void minorInCurfewOrOutOfQuotaIsLoggedOutWithChild() {
        // no hour is allowed: curfew
        minorConfig(0, 0, 5400);
        // initSdk runs again after every config change, so each login sees that scenario's limits.
        initSdk();
        login("young_one", "secret789");
        waitFor(() -> events.contains("logout:CHILD"));
        assertTrue(events.toString(), events.contains("logout:CHILD"));
        assertNull(IlongSDK.mToken);

        // every hour allowed, but less than a minute left of the day's quota
        events.clear();
        // A quota of 30 is under a minute, so the login succeeds and is then followed by the CHILD
        // logout.
        minorConfig(0, 24, 30);
        initSdk();
        login("young_one", "secret789");
        waitFor(() -> events.contains("logout:CHILD"));
        // the login reports first, then the minor is logged out
        assertTrue(events.toString(), events.get(0).startsWith("success:"));
        assertEquals("logout:CHILD", events.get(events.size() - 1));
        assertNull(IlongSDK.mToken);

        // the server allows every hour, but the SDK's overriding hours allow none
        events.clear();
        minorConfig(0, 24, 5400);
        // isChangeChildTime makes the SDK's static TIME_MORNING_LIMITED and TIME_NIGHT_LIMITED
        // apply instead of the server's window. The finally block puts the statics back to 8 and
        // 22 so later tests are not affected.
        IlongSDK.getInstance().isChangeChildTime = true;
        IlongSDK.TIME_MORNING_LIMITED = 0;
        IlongSDK.TIME_NIGHT_LIMITED = 0;
        try {
            initSdk();
            login("young_one", "secret789");
            waitFor(() -> events.contains("logout:CHILD"));
            assertTrue(events.toString(), events.contains("logout:CHILD"));
        } finally {
            IlongSDK.getInstance().isChangeChildTime = false;
            IlongSDK.TIME_MORNING_LIMITED = 8;
            IlongSDK.TIME_NIGHT_LIMITED = 22;
        }
    }

    @Test
    public void adultIsNotLimitedWithTheAgeOfTheRealNameCheck() {
        // curfew all day; the unverified account's detail carries no age yet
        minorConfig(0, 0, 5400);
        // An age of 0 means the login must go through the real-name dialog. The check's result,
        // not the stored age, then decides whether the curfew applies.
        server.store.find("player_two").age = 0;
        initSdk();
        submit(openLogin(), "player_two", "secret456");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserCardDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user_card_name_et)).setText("李四");
        ((EditText) dialog.findViewById(R.id.user_card_id_et)).setText("110101198503071235");
        click(dialog.findViewById(R.id.user_card_sure_tv));
        waitFor(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("success:"));
        // Exactly one event: the success, with no logout:CHILD after it, and the token stays set.
        assertEquals(1, events.size());
        assertTrue(IlongSDK.mToken != null);
    }

    @Test
    public void minorWhoseTimeRunsOutWhilePlayingIsLoggedOut() {
        minorConfig(0, 24, 5400);
        initSdk();
        assertTrue(login("young_one", "secret789").startsWith("success:"));
        // With an allowed window, login shows the ChildDialog. The stored remaining time starts at
        // the full 5400 quota under children_key_time plus AccountId.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChildDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5400L, DeviceUtil.getData(host, "children_key_time" + IlongSDK.AccountId, 0L));

        // Zeroing the stored time mid-session makes the next tick log the minor out, even though
        // the current hour is still inside the window.
        DeviceUtil.saveData(host, "children_key_time" + IlongSDK.AccountId, 0L);
        waitForTick(() -> events.contains("logout:CHILD"));
        assertTrue(events.toString(), events.contains("logout:CHILD"));
        assertNull(IlongSDK.mToken);
    }
}
