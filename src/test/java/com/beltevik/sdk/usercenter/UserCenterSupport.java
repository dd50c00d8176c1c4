/*
 * Base for the user-center Robolectric tests. Before each test it starts the account server with
 * the user-center routes, builds a host activity, initialises the SDK singleton against it and
 * signs in player_one; after each test it shuts the server down and resets static state. Tests
 * open the user center through the SDK, then drive it with row, clickText, type and keys, which
 * search only the topmost visible page of the center. Steps that wait on the network use await,
 * awaitCall or clickAndAwait, which poll the server's call log while idling the main looper so the
 * answers reach the UI.
 */
package com.beltevik.sdk.usercenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.tools.http.Constant;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.beltevik.stub.AccountServer;
import com.beltevik.stub.AccountStore;
import com.beltevik.stub.UserCenterEndpoints;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.MyPasswordView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared by the user-center tests: the stand-in account server with the user-center routes, a
 * signed-in host activity, the user center opened through IlongSDK, and view helpers.
 */
public abstract class UserCenterSupport {
    /**
     * Started fresh in signIn; its calls list is the log the waiting helpers poll, and its store
     * holds the signed-in user.
     */
    protected AccountServer server;
    protected Activity host;
    /**
     * The store's record for player_one, so tests can set fields such as money before opening a
     * page and read payPassword after a change.
     */
    protected AccountStore.User me;
    /**
     * Set by start to the user-center activity it builds; s, topPage and everything built on
     * topPage read pages from it.
     */
    protected UserCenterActivity center;
    /**
     * Login callback events as "switch:" or "logout:" plus the argument; a copy-on-write list lets
     * a test iterate it while callbacks append.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = UserCenterEndpoints.addTo(new AccountServer()).start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the switch-account and logout callbacks record anything; success, failure and
        // cancel are ignored here.
        IlongSDK.getInstance().init(host, server.store.appId, new IlongLoginCallBack() {
            public void onSuccess(String data) { }
            public void onFailed(String msg) { }
            public void onCancel() { }
            public void onSwitchAccount(String info) { events.add("switch:" + info); }
            public void onLogout(LogoutType type) { events.add("logout:" + type); }
        }, null, null);
        // Must come after init, so the sign-in happens against an initialised SDK; the store
        // record is then looked up by the same name.
        server.signIn(host, "player_one");
        me = server.store.find("player_one");
        // this app's task is on top (ToastTool shows its toasts only then)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(host, UserCenterActivity.class);
        // Replaces the activity manager's running-task list with this single task.
        shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Runs whatever the init and sign-in posted to the main looper before the test body
        // starts.
        idle();
    }

    @After
    public void stopServer() throws Exception {
        // The loading dialog helper keeps its dialog outside any one activity, so it is stopped
        // here; otherwise it could remain into the next test.
        LoadingDialogHelper.stopProgressDialog();
        // A static flag a test may switch on; it is reset so the next test starts with the
        // default.
        Constant.Is_Overseas = false;
        server.shutdown();
    }

    /** Opens the user center as the game does and waits until the given page's requests are answered. */
    protected UserCenterActivity open(String... pathsAnswered) {
        IlongSDK.getInstance().showUserCenter();
        // showUserCenter only starts an intent from the host; it has to be taken from the shadow
        // and built by hand, since Robolectric does not launch it.
        return start(shadowOf(host).getNextStartedActivity(), pathsAnswered);
    }

    protected UserCenterActivity start(Intent intent, String... pathsAnswered) {
        assertNotNull("an activity was started", intent);
        // setup runs the activity through create, start and resume, so the page's first requests
        // are sent before the waits below.
        ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class, intent).setup();
        center = c.get();
        // Waits in the given order; since awaitCall only checks that a path appears in the log, a
        // path already answered earlier returns at once.
        for (String p : pathsAnswered) {
            awaitCall(p);
        }
        return center;
    }

    /**
     * Runs every task currently queued on the paused main looper, such as posted callbacks and UI
     * updates from answered requests.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier done) {
        // Polls at most 250 times with 20 ms sleeps, about 5 s, idling the main looper each round
        // so work posted by answered requests runs.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        assertTrue("condition reached in time", done.getAsBoolean());
        // the answer travels back after the server logged the call
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Waits until the server answered one more call of path than before (counted from the start). */
    protected void awaitCall(String path) {
        await(() -> server.calls.contains(path));
    }

    /**
     * Exact, case-sensitive matches only; for example a log of payHome, securityHome, payHome
     * gives 2 for payHome.
     */
    protected int count(String path) {
        int n = 0;
        for (String c : server.calls) {
            if (c.equals(path)) n++;
        }
        return n;
    }

    /** Runs the action, then waits for one more answered call of path. */
    protected void clickAndAwait(String path, Runnable action) {
        // Counted before the action runs, so only a call caused by the action ends the wait: with
        // 1 logged call the wait lasts until there are 2.
        int before = count(path);
        action.run();
        await(() -> count(path) > before);
    }

    /**
     * Depth-first, parent before children; a TextView counts only if it is itself VISIBLE, but
     * children of a hidden group are still visited, and EditText and Button texts are included
     * since they are TextViews.
     */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Substring match over all those texts, so "Pay" matches a row showing "Pay password".
     */
    protected static boolean shows(View v, String text) {
        for (String t : texts(v)) {
            if (t.contains(text)) return true;
        }
        return false;
    }

    /** The row of the shown page's list whose texts contain text. */
    protected View row(String text) {
        RecyclerView rv = visibleList();
        // Measures at 1080 px wide with up to 5000 px height and lays out, so the RecyclerView
        // creates row views; only rows fitting in that height are searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Returns the first row in adapter order whose visible texts contain the text; the error
        // lists every text of the list to show what was there.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    protected void clickRow(String text) {
        row(text).performClick();
        // Idles so navigation or work the click posted has run before the test continues.
        idle();
    }

    /** The RecyclerView of the page on top (the last shown fragment). */
    protected RecyclerView visibleList() {
        View top = topPage();
        List<RecyclerView> lists = new ArrayList<>();
        // Collected in depth-first order from the top page, so the first list found is the
        // outermost and earliest one.
        collect(top, RecyclerView.class, lists);
        assertTrue("a list on the page", !lists.isEmpty());
        return lists.get(0);
    }

    protected View topPage() {
        // Pages are children of this container; the loop keeps the last VISIBLE child, so when
        // several are visible the one with the highest index, the last added, wins.
        ViewGroup container = center.findViewById(R.id.user_center_view);
        View top = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            View c = container.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE) top = c;
        }
        assertNotNull("a shown page", top);
        return top;
    }

    /**
     * Searches only the top page, so views with the same id on hidden pages are skipped; the cast
     * to T is unchecked and a wrong type fails where the caller assigns it.
     */
    protected <T extends View> T find(int id) {
        T v = topPage().findViewById(id);
        assertNotNull("view on the top page", v);
        return v;
    }

    /** Clicks the first view of the top page showing exactly this text. */
    protected void clickText(String text) {
        List<TextView> views = new ArrayList<>();
        collect(topPage(), TextView.class, views);
        for (TextView tv : views) {
            if (tv.getText().toString().equals(text)) {
                tv.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(topPage()));
    }

    protected void type(int id, String text) {
        EditText et = find(id);
        // Sets the text directly without key events, which still fires any text watchers on the
        // field.
        et.setText(text);
    }

    /**
     * Preorder walk that includes v itself, so a matching root comes first in out.
     */
    protected static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, out);
        }
    }

    /** Text of the latest toast, plain or with its own view. */
    protected static String toast() {
        // For a toast built with its own view the plain text is null; the visible texts of that
        // view are then joined with no separator.
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            text = String.join("", texts(ShadowToast.getLatestToast().getView()));
        }
        return text;
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        return d;
    }

    /** Clicks the view with this text in the latest dialog. */
    protected static void clickInDialog(String text) {
        // Searches the dialog's whole decor view, including its buttons, since they are TextViews.
        View root = dialog().getWindow().getDecorView();
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView tv : views) {
            if (tv.getText().toString().equals(text)) {
                tv.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in dialog: " + texts(root));
    }

    protected String s(int id) {
        return center.getString(id);
    }

    /** Types digits on the pay password key pad of the page on top. */
    protected void keys(String digits) {
        // The key pad is looked up on the top page, so a pay-password page must be showing.
        MyPasswordView pad = find(R.id.passwordView);
        for (char c : digits.toCharArray()) {
            // Only digit characters are meant: '7' gives KEYCODE_0 + 7, which is KEYCODE_7; other
            // characters give unrelated key codes.
            int code = KeyEvent.KEYCODE_0 + (c - '0');
            pad.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        // One idle after all keys, so a page change triggered by the final digit runs before the
        // caller continues.
        idle();
    }
}
