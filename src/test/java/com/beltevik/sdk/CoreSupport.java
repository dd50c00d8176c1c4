/*
 * Base class for the Robolectric login tests. Before each test it starts an AccountServer, resets
 * the static IlongSDK singleton's session and settings, and builds a bare host activity; after
 * each test it shuts the server down. The game-side callbacks append strings to events, and
 * subclasses read those strings to learn what the SDK reported. Tests call initSdk before
 * openLogin or login. Server answers arrive off the main thread, so waitFor drains the main looper
 * and sleeps until a condition holds or about five seconds pass.
 */
package com.beltevik.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.enums.LanguageType;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.enums.TypeState;
import com.beltevik.sdk.i.ILongExitCallback;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.beltevik.sdk.modle.PackInfoModel;
import com.beltevik.stub.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared by the login tests: the stand-in account server, a host activity as the game has, the
 * game's callbacks recording what the SDK reports, and bounded waits on the main looper.
 */
public abstract class CoreSupport {

    protected AccountServer server;
    protected Activity host;
    /** What the game heard: "success:<token>", "failed:<msg>", "cancel", "logout:<type>", "exit". */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Each method appends exactly one string, so events.size() counts answers and the last entry
     * is the newest; onSwitchAccount records only "switch" and drops its info.
     */
    protected final IlongLoginCallBack loginCallBack = new IlongLoginCallBack() {
        public void onSuccess(String data) { events.add("success:" + data); }
        public void onFailed(String msg) { events.add("failed:" + msg); }
        public void onCancel() { events.add("cancel"); }
        public void onSwitchAccount(String info) { events.add("switch"); }
        public void onLogout(LogoutType type) { events.add("logout:" + type); }
    };
    /**
     * Pay answers are not recorded in these tests; the callback is passed to init as a game would
     * pass one.
     */
    private final ILongPayCallback payCallback = new ILongPayCallback() {
        public void onSuccess(String data) { }
        public void onFailed() { }
        public void onCancel() { }
    };
    private final ILongExitCallback exitCallback = new ILongExitCallback() {
        public void onExit() { events.add("exit"); }
    };

    /**
     * IlongSDK is a static singleton shared by all tests, so this resets it on every run to no
     * session, English, the DEFAULT real-name config and overseas; a test that changes one of
     * these does not leak the change into the next.
     */
    @Before
    public void startServer() throws Exception {
        server = new AccountServer().start();
        IlongSDK sdk = IlongSDK.getInstance();
        sdk.logoutInner();
        sdk.targetLanguage = LanguageType.English;
        sdk.setRealNameConfig(TypeState.DEFAULT);
        sdk.setIsOverSeas(true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** IlongSDK.init as the game calls it, waiting until the pack config is loaded. */
    protected void initSdk() {
        // init replaces the static packInfoModel once the config answer arrives, so the wait
        // compares against the old object instead of checking for null; a model left over from an
        // earlier test would make a null check pass at once.
        final PackInfoModel before = IlongSDK.packInfoModel;
        IlongSDK.getInstance().init(host, server.store.appId, loginCallBack, payCallback, exitCallback);
        waitFor(() -> IlongSDK.packInfoModel != before);
    }

    /**
     * Runs at most 250 rounds of idling the looper and sleeping 20 ms, about five seconds in all,
     * and returns quietly on timeout so the caller's own assertion reports the failure; the final
     * idle makes waitFor(() -> true) work as a plain flush.
     */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** IlongSDK.login() and the login screen it starts. */
    protected SdkLoginActivity openLogin() {
        IlongSDK.getInstance().login();
        // login() starts the screen from the host, and Robolectric only records that intent, so
        // the test builds the activity from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SdkLoginActivity.class, intent).setup().get();
    }

    protected static void submit(SdkLoginActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.ilong_login_account_et)).setText(account);
        ((EditText) screen.findViewById(R.id.ilong_login_pwd_et)).setText(password);
        click(screen.findViewById(R.id.ilong_login_btn));
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the account in through the login screen and waits for the game's answer. */
    protected String login(String account, String password) {
        // Counting first makes the wait pass only on a new answer: with 2 earlier events it waits
        // for a third and returns events.get(2).
        int before = events.size();
        submit(openLogin(), account, password);
        waitFor(() -> events.size() > before);
        return events.get(events.size() - 1);
    }
}
