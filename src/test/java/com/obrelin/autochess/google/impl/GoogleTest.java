/*
 * Drives the Google platform bridge the way Unity does, by calling CommonMainActivity methods and
 * reading what comes back. Each test gets a fresh activity and a fresh AccountServer stub. The
 * tests then check results from three places: messages that UnityPlayer records for the
 * PlatformBridge game object, events recorded by the library stubs (Firebase, Facebook, AppsFlyer,
 * Adjust, FirebaseMessaging topics), and activities started on the Robolectric shadow. Many
 * results arrive through posted tasks or background work, so await repeatedly drains the main
 * looper until a message appears. launch must clear the static state left by earlier tests before
 * it builds the activity.
 */
package com.obrelin.autochess.google.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.view.FloatView;
import com.beltevik.stub.AccountServer;
import com.facebook.FacebookActivity;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrelin.autochess.impl.CommonMainActivity;
import com.obrelin.sdk.common.R;
import com.unity3d.player.UnityPlayer;
import com.weltazo.tool.DeviceUtil;
import com.weltazo.tool.Gamer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/** The Google platform as Unity reaches it: every call goes through CommonMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GoogleTest {
    private CommonMainActivity activity;
    /**
     * Stub account server used by the SDK login; sdkLoginReportsTheSessionAsCodeAndSession looks
     * tokens up in its store.
     */
    private AccountServer server;

    @Before
    public void launch() throws Exception {
        // UnityPlayer messages are static and accumulate across tests. Clearing them makes index 0
        // in await mean the first message of this test.
        UnityPlayer.clearMessages();
        // Sessions left by an earlier test could let a login skip its sign-in screen, as the
        // Facebook relogin check shows, so every provider is signed out first.
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
        IlongSDK.getInstance().logoutInner();
        // These are the topics the platform subscribes on start and on each login type, so the
        // contains checks prove a subscription made in this test.
        for (String topic : new String[]{"Down_GP", "Login_GG", "Login_FB", "Login_LY"}) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
        server = new AccountServer().start();
        // setup runs create, start and resume.
        activity = Robolectric.buildActivity(CommonMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Delivers the callbacks posted during setup, such as onInitSuccess, before any test reads
        // messages.
        idle();
    }

    @After
    public void stop() throws Exception {
        // The paid flag is static; resetting it keeps later tests on the unpaid default.
        BillingClient.setPaidForTest(false);
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (bounded) for the next message to that Unity method, running the main looper. */
    private static String await(String method, int countBefore) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, so roughly five seconds plus looper time.
        // The sleep lets background threads deliver work to the looper.
        for (int i = 0; i < 500; i++) {
            idle();
            List<String> got = messages(method);
            // countBefore is an index: 0 returns the first message for the method, 1 the second,
            // and so on.
            if (got.size() > countBefore) {
                return got.get(countBefore);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + method + " in " + UnityPlayer.getMessages());
    }

    private static List<String> messages(String method) {
        List<String> out = new ArrayList<>();
        for (UnityPlayer.Message m : UnityPlayer.getMessages()) {
            if (m.method.equals(method)) {
                // Every message for the method must target PlatformBridge, so a wrongly addressed
                // message fails here rather than being skipped.
                assertEquals("PlatformBridge", m.gameObject);
                out.add(m.message);
            }
        }
        return out;
    }

    /** Runs the sign-in screen the platform started for a result and hands its result back. */
    private void finishSignInScreen(Class<? extends Activity> screen, int requestCode) {
        // Takes the next activity started for a result. The expected request codes are 124 for
        // Google and 64206 for Facebook.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // Only create runs, so the result code and intent read next are whatever the screen set
        // during creation.
        Activity shown = Robolectric.buildActivity(screen, started.intent).create().get();
        // Hands the screen's result to the activity as if it came from onActivityResult, using the
        // original intent.
        shadowOf(activity).receiveResult(started.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
    }

    private static JSONObject claims(String jwt) throws Exception {
        // Decodes only the JWT payload: for "h.p.s" it takes "p", URL-safe Base64 decodes it and
        // parses the JSON. The signature is not checked.
        return new JSONObject(new String(Base64.decode(jwt.split("\\.")[1], Base64.URL_SAFE), "UTF-8"));
    }

    @Test
    public void startSendsInitSuccessAndThePushToken() throws Exception {
        // The message body is the game object name, and it must be sent exactly once.
        assertEquals(Arrays.asList("PlatformBridge"), messages("onInitSuccess"));
        // The first push-token message must carry the same token Adjust was given.
        String token = await("OnFCMPushToken", 0);
        assertEquals(token, Adjust.getPushToken());
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("Down_GP"));
    }

    @Test
    public void googleLoginExchangesTheSignInForAFirebaseToken() throws Exception {
        // Channel 26 is the Google login, as the type "google" below confirms.
        activity.doLogin(26, false);
        finishSignInScreen(SignInHubActivity.class, 124);
        JSONObject json = new JSONObject(await("onLoginSuccess", 0));

        assertEquals("google", json.getString("type"));
        assertEquals(26, json.getInt("login_channel_id"));
        assertEquals("g_104857600000000000001", json.getString("bussiness_id"));
        assertEquals("tester@example.com", json.getString("email"));
        JSONObject token = claims(json.getString("token"));
        // The Firebase token's user_id claim must match the uid reported to Unity.
        assertEquals(json.getString("uid"), token.getString("user_id"));
        assertEquals("google.com", token.getJSONObject("firebase").getString("sign_in_provider"));
        // the checkpoint token is this install's own, kept, and not the device id analytics sends
        String fxtoken = new JSONObject(json.getString("client_checkpoint_params")).getString("fxtoken");
        assertFalse(fxtoken.isEmpty());
        assertNotEquals(DeviceUtil.getIMEI(activity), fxtoken);
        assertEquals(Gamer.getFxToken(), fxtoken);
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("Login_GG"));

        // Backing out of the sign-in screen is a cancel, and the next login may start again.
        activity.doLogin(26, false);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A canceled result with no data must produce onLoginCancel.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        await("onLoginCancel", 0);
        activity.doLogin(26, false);
        // A new sign-in screen starts, so the cancel did not leave a login stuck in progress.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void facebookLoginReadsTheProfileThenSignsInToFirebase() throws Exception {
        // Channel 27 is Facebook; its login screen uses request code 64206.
        activity.doLogin(27, false);
        finishSignInScreen(FacebookActivity.class, 64206);
        JSONObject json = new JSONObject(await("onLoginSuccess", 0));

        assertEquals("facebook", json.getString("type"));
        assertEquals(27, json.getInt("login_channel_id"));
        assertEquals("Test Player", json.getString("user_name"));
        assertEquals(24, json.getString("bussiness_id").length());
        assertEquals("facebook.com", claims(json.getString("token")).getJSONObject("firebase").getString("sign_in_provider"));
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("Login_FB"));

        // A still valid Facebook token logs in again without the login screen.
        activity.doLogin(27, false);
        // No screen started, and the second success (index 1) keeps the same uid.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(json.getString("uid"), new JSONObject(await("onLoginSuccess", 1)).getString("uid"));
    }

    /** doLogin(1) opens the SDK's login screen; this fills it in and logs in. */
    private SdkLoginActivity openSdkLogin() {
        // Channel 1 uses a plain startActivity, not startActivityForResult.
        activity.doLogin(1, false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkLoginActivity.class.getName(), started.getComponent().getClassName());
        // The full setup makes the views ready for text input and clicks.
        return Robolectric.buildActivity(SdkLoginActivity.class, started).setup().get();
    }

    /**
     * Always reads the first onLoginSuccess. Callers therefore run it before any other successful
     * login in the same test.
     */
    private JSONObject sdkLogin() throws Exception {
        SdkLoginActivity screen = openSdkLogin();
        ((EditText) screen.findViewById(R.id.ilong_login_account_et)).setText("player_one");
        ((EditText) screen.findViewById(R.id.ilong_login_pwd_et)).setText("secret123");
        screen.findViewById(R.id.ilong_login_btn).performClick();
        return new JSONObject(await("onLoginSuccess", 0));
    }

    @Test
    public void sdkLoginReportsTheSessionAsCodeAndSession() throws Exception {
        JSONObject json = sdkLogin();
        assertEquals("ly", json.getString("type"));
        assertEquals(1, json.getInt("login_channel_id"));
        String token = json.getString("token");
        // The stub server maps the returned token to player_one, so the token came from that
        // server.
        assertEquals("player_one", server.store.userByToken(token).username);
        assertEquals(token, json.getString("code"));
        assertEquals(token, json.getString("session"));
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("Login_LY"));
    }

    @Test
    public void closingTheSdkLoginScreenCancels() throws Exception {
        openSdkLogin().findViewById(R.id.user_center_iv_close).performClick();
        await("onLoginCancel", 0);
        assertTrue(messages("onLoginSuccess").isEmpty());
    }

    /**
     * Counts only FloatView children directly under the content view; a nested one would not be
     * counted.
     */
    private static int floatViews(Activity host) {
        ViewGroup content = host.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatView) n++;
        }
        return n;
    }

    @Test
    public void userCenterAndFloatingBallFollowAnSdkLoginOnly() throws Exception {
        // The Google sign-in is started but never finished, so no login completes. Popping the
        // started intent leaves only user-center starts for the null check below.
        activity.doLogin(26, false);
        shadowOf(activity).getNextStartedActivity();
        assertFalse(activity.hasUserCenter());
        activity.showUserCenter();
        activity.showOrHideSuspendBall(true);
        idle();
        // Without an SDK login, showUserCenter starts nothing and the ball is not added.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, floatViews(activity));

        sdkLogin();
        assertTrue(activity.hasUserCenter());
        activity.showUserCenter();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Hiding adds no ball; showing then adds exactly one.
        activity.showOrHideSuspendBall(false);
        idle();
        assertEquals(0, floatViews(activity));
        activity.showOrHideSuspendBall(true);
        idle();
        assertEquals(1, floatViews(activity));
    }

    @Test
    public void roleInfoReachesTheSdkForAnSdkLoginOnly() throws Exception {
        // IlongSDK is a singleton that outlives tests, so its private gameUserInfo field is read
        // and cleared through reflection.
        Field stored = IlongSDK.class.getDeclaredField("gameUserInfo");
        stored.setAccessible(true);
        stored.set(IlongSDK.getInstance(), null);
        String role = "{\"role_id\":\"r7\",\"role_name\":\"Hero\",\"server_id\":\"s2\"}";
        activity.doLogin(27, false);
        activity.setUserInfo(role);
        // The unfinished Facebook login is not an SDK login, so the role is not forwarded.
        assertNull(stored.get(IlongSDK.getInstance()));

        sdkLogin();
        activity.setUserInfo(role);
        // The role JSON is remapped: role_id becomes userId, role_name becomes roleName and
        // server_id becomes gameService.
        JSONObject sent = new JSONObject((String) stored.get(IlongSDK.getInstance()));
        assertEquals("r7", sent.getString("userId"));
        assertEquals("Hero", sent.getString("roleName"));
        assertEquals("s2", sent.getString("gameService"));
    }

    @Test
    public void unknownLoginChannelFails() {
        activity.doLogin(5, false);
        // The failure message is read without awaiting, so it must be sent synchronously inside
        // doLogin.
        assertEquals(Arrays.asList("Not supported login type 5"), messages("onLoginFailed"));
    }

    @Test
    public void logoutSignsOutOfFirebaseAndTellsUnity() throws Exception {
        // after an SDK login, Unity hears the logout once
        sdkLogin();
        activity.doLogout(false);
        await("onLogoutSuccess", 0);
        // Idling after await lets a late duplicate arrive, so the count of 1 also rules out a
        // double logout message.
        idle();
        assertNull(IlongSDK.mToken);
        assertEquals(1, messages("onLogoutSuccess").size());

        activity.doLogin(26, false);
        finishSignInScreen(SignInHubActivity.class, 124);
        // Index 1 because the SDK login above produced success 0.
        await("onLoginSuccess", 1);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        activity.doLogout(false);
        await("onLogoutSuccess", 1);
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(2, messages("onLogoutSuccess").size());
    }

    @Test
    public void querySkusListsTheKnownProductsWithPrices() throws Exception {
        // no_such_item is left out of the result, so the object holds exactly the two known ids
        // mapped to their prices.
        activity.doQuerySkus("item_0_99;item_4_99;no_such_item");
        JSONObject prices = new JSONObject(await("onQuerySkusDone", 0));
        assertEquals(2, prices.length());
        assertEquals("$0.99", prices.getString("item_0_99"));
        assertEquals("$4.99", prices.getString("item_4_99"));
    }

    private static String payJson(String product) {
        // channel_cfg carries the product id. The user id 10086 is the value hashed in
        // aPaidPurchaseIsReportedUntilConsumed.
        return "{\"channel_cfg\":\"" + product + "\",\"user_id\":\"10086\",\"amount\":\"6\",\"app_order_id\":\"o1\"}";
    }

    @Test
    public void anUnpaidPurchaseIsReportedAsCancelled() throws Exception {
        activity.doQuerySkus("item_0_99");
        await("onQuerySkusDone", 0);
        activity.doPay(payJson("item_0_99"));
        // A cancelled purchase is reported with an empty message body.
        assertEquals("", await("onPayCancel", 0));
        assertTrue(messages("onPaymentSuccess").isEmpty());
    }

    @Test
    public void aPaidPurchaseIsReportedUntilConsumed() throws Exception {
        // Makes the billing stub treat purchases as paid.
        BillingClient.setPaidForTest(true);
        activity.doQuerySkus("item_9_99");
        await("onQuerySkusDone", 0);
        activity.doPay(payJson("item_9_99"));
        JSONObject paid = new JSONObject(await("onPaymentSuccess", 0));
        JSONObject purchase = new JSONObject(paid.getString("purchaseData"));
        assertEquals("item_9_99", purchase.getString("productId"));
        // MD5 of the user id as lowercase hex; %032x restores leading zeros that BigInteger would
        // drop.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("10086".getBytes("UTF-8"))));
        assertEquals(md5, purchase.getString("obfuscatedAccountId"));
        assertFalse(paid.getString("dataSignature").isEmpty());

        // Owned and not consumed: a second purchase fails, and the check reports it again.
        activity.doPay(payJson("item_9_99"));
        assertEquals("ITEM_ALREADY_OWNED", await("onPayFailed", 0));
        activity.doCheckPaymentState();
        // Waits for the third onPaymentSuccess message overall and checks it repeats the first
        // purchase's data.
        assertEquals(paid.getString("purchaseData"), new JSONObject(await("onPaymentSuccess", 2)).getString("purchaseData"));

        String token = purchase.getString("purchaseToken");
        activity.doConsumePurechase("{\"token\":\"" + token + "\",\"order_id\":\"" + purchase.getString("orderId") + "\"}");
        // Consuming echoes the purchase token and order id back to Unity.
        JSONObject done = new JSONObject(await("onPaySuccess", 0));
        assertEquals(token, done.getString("token"));
        assertEquals(purchase.getString("orderId"), done.getString("orderId"));
    }

    private static List<String> since(List<String> all, int from) {
        // Copies the tail from index from, so events logged later do not change the compared list.
        return new ArrayList<>(all.subList(from, all.size()));
    }

    @Test
    public void trackEventsReachTheirServices() {
        // event, then what Firebase, Facebook, AppsFlyer and Adjust receive
        Object[][] cases = {
                {"OTHER_REG_google", "fb_mobile_complete_registration {fb_mobile_complete_registration=1}",
                        "fb_mobile_complete_registration {fb_mobile_complete_registration=1}",
                        "af_complete_registration {af_content_id=google}", "8zgv39"},
                {"PAY_USD_4.99", null, null, null, "nbnjku 4.99 USD"},
                {"fie4rr", "competitionCntfie4rr {competitionCntfie4rr=fie4rr}", "competitionCntfie4rr",
                        "competitionCntfie4rr {competitionCntfie4rr=fie4rr}", "competitionCntfie4rr"},
                {"8m9h1v", "competitionCnt8m9h1v {competitionCnt8m9h1v=8m9h1v}", "competitionCnt8m9h1v",
                        "competitionCnt8m9h1v {competitionCnt8m9h1v=8m9h1v}", "competitionCnt8m9h1v"},
                {"me7joq", null, null, null, "nbnjku 19.99 USD"},
                {"wayavw", null, null, null, "nbnjku 99.99 USD"},
                {"i59fmu", null, null, null, "ugp9h8"},
                {"bfo520", null, null, null, "bfo520"},
                {"unknown", null, null, null, null},
                {"PAY_USD", null, null, null, null},
        };
        // The services are in the same order as columns 1 to 4 of cases. For example, PAY_USD_4.99
        // reaches only Adjust, and unknown and PAY_USD reach none.
        List<Supplier<List<String>>> services = Arrays.asList(FirebaseAnalytics::getLoggedEvents,
                AppEventsLogger::getLoggedEvents, AppsFlyerLib::getLoggedEvents, Adjust::getTrackedEvents);
        for (Object[] c : cases) {
            int[] before = new int[4];
            // Records each service's event count before the call, so only events from this call
            // are compared.
            for (int i = 0; i < 4; i++) before[i] = services.get(i).get().size();
            activity.addTrackEvent((String) c[0]);
            for (int i = 0; i < 4; i++) {
                // A null column expects no event; otherwise exactly one event, equal to that
                // string.
                List<String> expected = c[i + 1] == null ? new ArrayList<>() : Arrays.asList((String) c[i + 1]);
                assertEquals(c[0] + " #" + i, expected, since(services.get(i).get(), before[i]));
            }
        }
    }

    @Test
    public void firebaseEventGoesToFirebaseAndFacebook() {
        int firebase = FirebaseAnalytics.getLoggedEvents().size();
        int facebook = AppEventsLogger.getLoggedEvents().size();
        activity.addTrackFirebaseEvent("level_up", "12");
        // The event and its value are logged identically to Firebase and Facebook.
        assertEquals(Arrays.asList("level_up {level_up=12}"), since(FirebaseAnalytics.getLoggedEvents(), firebase));
        assertEquals(Arrays.asList("level_up {level_up=12}"), since(AppEventsLogger.getLoggedEvents(), facebook));
    }

    @Test
    public void setTokenChecksOnlyNonSdkChannels() {
        activity.setToken(1, "{\"id\":\"u1\",\"access_token\":\"t1\"}");
        // Channel 1 sends no OnTokenCheck, while channel 26 sends exactly one, "0". Both are read
        // without idling, so they are sent synchronously.
        assertTrue(messages("OnTokenCheck").isEmpty());
        activity.setToken(26, "{\"id\":\"u2\",\"access_token\":\"t2\"}");
        assertEquals(Arrays.asList("0"), messages("OnTokenCheck"));
    }

    @Test
    public void pushTopicsCanBeAddedAndRemoved() {
        activity.registerPushSubscribe("guild_7");
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("guild_7"));
        activity.unregisterPushSubscribe("guild_7");
        assertFalse(FirebaseMessaging.getSubscribedTopics().contains("guild_7"));
    }
}
