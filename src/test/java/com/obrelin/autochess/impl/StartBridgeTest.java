/*
 * Robolectric tests that call CommonMainActivity the way Unity does and check each reply. Replies
 * are checked through the messages UnityPlayer records (lastMessage for the newest one to a
 * method, count for how many arrived), through analytics rows read with PostDataDAO, and through
 * Robolectric shadows for permissions, dialogs, started activities and broadcasts. Before every
 * test, launch() clears process-wide statics, starts an AnalyticsServer and builds the activity
 * from an ACTION_MAIN intent. stop() closes that server after the test. The order matters:
 * freshProcess must run before the server and the activity, or a test would reuse singletons built
 * by an earlier test in the same JVM.
 */
package com.obrelin.autochess.impl;

import static com.obrelin.autochess.impl.StartSupport.awaitUnity;
import static com.obrelin.autochess.impl.StartSupport.count;
import static com.obrelin.autochess.impl.StartSupport.idle;
import static com.obrelin.autochess.impl.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.game.unity.tool.SDKMark;
import com.google.android.play.core.review.ReviewManager;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.obrelin.autochess.R;
import com.unity3d.player.UnityPlayer;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.server.AnalyticsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What Unity calls on CommonMainActivity, and the messages that come back to it. */
@RunWith(RobolectricTestRunner.class)
public class StartBridgeTest {
    /**
     * These four fields are rebuilt by launch() before each test, so no test sees another test's
     * activity or server.
     */
    private AnalyticsServer server;
    private ActivityController<CommonMainActivity> controller;
    private CommonMainActivity activity;
    private ShadowApplication app;

    @Before
    public void launch() throws Exception {
        // This comes first because Robolectric runs the tests in one JVM, and statics left by an
        // earlier test would otherwise carry into this activity.
        StartSupport.freshProcess();
        server = StartSupport.startServer();
        controller = StartSupport.launch(new Intent(Intent.ACTION_MAIN));
        activity = controller.get();
        // This shadow is what the tests use to grant or deny permissions and to read the intents
        // the app broadcast.
        app = shadowOf(activity.getApplication());
    }

    @After
    public void stop() {
        // The server is closed after each test, so the next launch() always starts its own.
        server.close();
    }

    @Test
    public void permissionsAnswerResultPermission() {
        app.grantPermissions(Manifest.permission.CAMERA);
        activity.checkPermission(Manifest.permission.CAMERA);
        assertEquals("true", UnityPlayer.lastMessage("ResultPermission").message);
        // Across the three cases in this test, havePermission answers result2 when granted,
        // result0 when denied with a rationale to show, and result1 when neither applies.
        assertEquals("result2", activity.havePermission(Manifest.permission.CAMERA));

        app.denyPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        activity.checkPermission(Manifest.permission.RECORD_AUDIO);
        assertEquals("false", UnityPlayer.lastMessage("ResultPermission").message);
        assertEquals("result0", activity.havePermission(Manifest.permission.RECORD_AUDIO));

        // not granted, nothing to explain: the system asks, the answer comes back with code 1
        String location = Manifest.permission.ACCESS_FINE_LOCATION;
        assertEquals("result1", activity.havePermission(location));
        activity.checkPermission(location);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(location, request.requestedPermissions[0]);
        // Robolectric only records a permission request and never answers it, so the system's
        // answer is fed in by hand with the same request code 1.
        activity.onRequestPermissionsResult(1, new String[]{location}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("true", UnityPlayer.lastMessage("ResultPermission").message);

        // RequestPermissions asks directly and is expected to use the same request and result path
        // as checkPermission.
        activity.RequestPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("false", UnityPlayer.lastMessage("ResultPermission").message);
        // a cancelled dialog gives no results
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        // lastMessage still reads false whether the empty result sent a new false or sent nothing,
        // so this step only shows that it sends no true.
        assertEquals("false", UnityPlayer.lastMessage("ResultPermission").message);
    }

    @Test
    public void tracerouteBecomesACustomEvent() throws Exception {
        activity.ReportTraceroute("acc-1", "127.0.0.1", 3, 1);
        // The row is written asynchronously, so waitFor keeps draining the main looper until a row
        // mentioning ServerTraceroute exists.
        waitFor("traceroute record", () -> row("ServerTraceroute") != null);
        JSONObject params = JSON.parseObject(row("ServerTraceroute").getData()).getJSONObject("params");
        assertEquals("acc-1", params.getString("accountId"));
        assertEquals("127.0.0.1", params.getString("routeNodeIp0"));
        assertEquals("false", params.getString("tracerouteResult"));
        // Despite its key, tracerouteUrl is expected to hold a local time stamp of four digits,
        // dash, two, dash, two, a space, then hh:mm:ss.
        assertTrue(params.getString("tracerouteUrl").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * Returns the first stored row whose raw data text contains the given text, or null if there
     * is none. It is a substring match over every row PostDataDAO.getAll returns, read again on
     * each call.
     */
    private PostDateTable row(String text) {
        for (PostDateTable r : PostDataDAO.getAll(activity)) {
            if (r.getData().contains(text)) return r;
        }
        return null;
    }

    @Test
    public void splashPlaysVideoThenImagesThenTellsUnity() throws Exception {
        // the first window focus shows the splash: "v|s|s"
        controller.windowFocusChanged(true);
        // The cast throws a ClassCastException if the newest dialog is anything but the splash.
        SplashDialog splash = (SplashDialog) ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // While the splash is still showing, checkSplashState sends no OnSplashFinish.
        activity.checkSplashState();
        assertEquals(0, count("OnSplashFinish"));
        VideoView video = splash.findViewById(R.id.vv1);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/2131689472"));
        // Robolectric's VideoView plays nothing, so completion is fired by hand through the
        // listener the activity registered.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The loop advances the clock one second at a time, up to 20 seconds, so the timed image
        // screens can run. It stops as soon as the dialog closes, so the test does not depend on
        // exact image delays.
        for (int i = 0; i < 20 && splash.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(splash.isShowing());
        // Dismissing the splash sends exactly one OnSplashFinish.
        assertEquals(1, count("OnSplashFinish"));
        activity.checkSplashState();
        // After the splash is done, each checkSplashState call sends another OnSplashFinish, which
        // raises the count from 1 to 2.
        assertEquals(2, count("OnSplashFinish"));
        activity.ShowFlashScreen(); // shown once only
        // The newest dialog is still the dismissed splash. If ShowFlashScreen had shown a new
        // dialog, that dialog would be the newest one and would be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void skipAppBySchemeOpensOnlyWhatCanBeOpened() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("othergame://room/5"));
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.othergame";
        handler.activityInfo.name = "com.example.othergame.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, handler);

        activity.SkipAppByScheme("othergame://room/5");
        // The test expects SkipResult 0 when a handler exists and the activity is started, and 1
        // when nothing resolves.
        assertEquals("0", UnityPlayer.lastMessage("SkipResult").message);
        assertEquals(Uri.parse("othergame://room/5"), shadowOf(activity).getNextStartedActivity().getData());
        activity.SkipAppByScheme("nohandler://x");
        assertEquals("1", UnityPlayer.lastMessage("SkipResult").message);
        // getNextStartedActivity removes what it returns, so the intent started by the first call
        // was consumed above. The null here means the second call started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void roomDataFromTheIntentReachesUnity() throws Exception {
        // The count is taken first because the launch may already have sent messages.
        // awaitUnity(method, n) waits for and returns the message at index n.
        int before = count("OnReceivePlatformRoomData");
        // Intent extras are expected to come through as key=value pairs, each followed by an
        // ampersand.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra("teamId", 5));
        assertEquals("teamId=5&", awaitUnity("OnReceivePlatformRoomData", before));
        // For a URI whose host is commonplatform, its query string is passed on unchanged.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://commonplatform?room=12&seat=3")));
        assertEquals("room=12&seat=3", awaitUnity("OnReceivePlatformRoomData", before + 1));
        // another host gives no data; no query sends nothing
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://elsewhere?room=1")));
        assertEquals("", awaitUnity("OnReceivePlatformRoomData", before + 2));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://commonplatform")));
        // This is checked at once, with no wait. The next awaitUnity then expects the message at
        // index before+3 to belong to the hostless URI.
        assertEquals(before + 3, count("OnReceivePlatformRoomData"));
        // a URI without a host gives no data
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game:commonplatform")));
        // game:commonplatform is an opaque URI, so it has no host, and the message is expected to
        // be empty.
        assertEquals("", awaitUnity("OnReceivePlatformRoomData", before + 3));
    }

    @Test
    public void scanFileSavesThePhoto() throws Exception {
        File shot = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // This writes a real 8x8 PNG so that scanFile has a decodable image to copy.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.scanFile(shot.getPath());
        // Without WRITE_EXTERNAL_STORAGE, the reply expected is false---1 and nothing is saved.
        assertEquals("false---1", UnityPlayer.lastMessage("SavePhoto").message);

        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.scanFile(shot.getPath());
        assertEquals("true", UnityPlayer.lastMessage("SavePhoto").message);
        // The first saved photo is expected under the ddzzq folder of external storage, named
        // test0.jpg.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "ddzzq"), "test0.jpg");
        assertTrue(saved.length() > 0);
        // The newest broadcast must be a media-scan request for exactly the saved file.
        Intent scan = app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        activity.scanFile(new File(activity.getCacheDir(), "none.png").getPath());
        // A source file that does not exist gives false---3, even with the permission granted.
        assertEquals("false---3", UnityPlayer.lastMessage("SavePhoto").message);
    }

    @Test
    public void channelIdAndMarkAreReadFromTheApk() throws Exception {
        String apk = new File(activity.getCacheDir(), "base.apk").getPath();
        // This builds a zip with one META-INF entry, whose text is what SDKMark.getMark is
        // expected to return.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/9d0b011a75f9"));
            zip.write("mark-7".getBytes("UTF-8"));
            zip.closeEntry();
        }
        // installApk points the package's sourceDir at this file and clears AppUtil's cached APK
        // path, so the next lookup finds this file.
        StartSupport.installApk(activity, new File(apk));
        // Before any channel id has been written, doGetDownloadChannelId gives its default.
        assertEquals("google", activity.doGetDownloadChannelId());
        AppUtil.WriteApkChannelId(apk, "tap01");
        assertEquals("tap01", AppUtil.ReadApkChannelId(apk));
        // After the write, the activity reports the new id, so it reads the id from the installed
        // file itself.
        assertEquals("tap01", activity.doGetDownloadChannelId());
        // a comment already there is replaced, a shorter one cut to size
        AppUtil.WriteApkChannelId(apk, "ab");
        assertEquals("ab", AppUtil.ReadApkChannelId(apk));
        assertEquals("mark-7", SDKMark.getMark(activity));
        // A missing APK gives an empty id rather than an exception.
        assertEquals("", AppUtil.ReadApkChannelId(new File(activity.getCacheDir(), "none.apk").getPath()));
    }

    @Test
    public void deviceInfoAndHelpers() {
        String imei = activity.getImei();
        // Without READ_PHONE_STATE, getImei still returns some value, and that value is the same
        // on a second call.
        assertEquals(imei, activity.getImei());
        // Without the permission, getResolution gives unknown.
        assertEquals("unknown", activity.getResolution());

        app.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("861234567890123");
        shadowOf(telephony).setSubscriberId("460011234567890");
        assertEquals("861234567890123", activity.getImei());
        // With the permission and the shadow's ids set, getImei returns the device id, and
        // getResolution returns the fixed text this test expects for that subscriber id.
        assertEquals("中国联通", activity.getResolution());

        assertEquals(0f, AppUtil.getNotchHeight(), 0f);
        // checkAppInstalled is true for the app's own package and false for a package that is not
        // installed.
        assertTrue(activity.checkAppInstalled(activity.getPackageName()));
        assertFalse(activity.checkAppInstalled("com.example.notinstalled"));
        assertEquals(RuntimeEnvironment.getApiLevel(), AppUtil.getOSSdkCode());

        // SDKMark asks for location once, then hands Unity the device id
        SDKMark.init(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // onPermissionFinish must be given back this request code, 1100.
        assertEquals(1100, request.requestCode);
        SDKMark.onPermissionFinish(1100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Even though the location request was denied, Unity still receives the device id set
        // above.
        assertEquals("861234567890123", UnityPlayer.lastMessage("onReceivedImei").message);
        SDKMark.onResume();
        assertEquals("LyGame", UnityPlayer.lastMessage("onResumeActive").gameObject);
    }

    @Test
    public void tappedPushSendsItsSchemeToUnity() throws Exception {
        // A registration id has already been sent by launch() in @Before.
        assertNotNull(UnityPlayer.lastMessage("OnMobPushRegistrationId"));
        int before = count("OnReceiveSchemeData");
        HashMap<String, String> extras = new HashMap<>();
        extras.put("pushData", "{\"mobpush_link_k\":\"room/join\",\"mobpush_link_v\":\"id=7\"}");
        MobPush.openNotification(activity, new MobPushNotifyMessage("t", "c", extras));
        // The link key and value are expected to be joined as key?value.
        assertEquals("room/join?id=7", awaitUnity("OnReceiveSchemeData", before));
        extras.put("pushData", "{\"mbscheme\":\"shop\"}");
        MobPush.openNotification(activity, new MobPushNotifyMessage("t", "c", extras));
        // A payload with only mbscheme is expected to pass its value on as it is.
        assertEquals("shop", UnityPlayer.lastMessage("OnReceiveSchemeData").message);
    }

    @Test
    public void reviewOpensTheReviewCard() {
        activity.ReviewsSdkOpen();
        idle();
        idle();
        assertTrue(ReviewManager.getShownReviews().contains(activity.getPackageName()));
    }

    @Test
    public void orientationChangeTellsUnity() {
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // setQualifiers changes the configuration and configurationChange delivers it. Landscape
        // is expected to report true and portrait false.
        assertEquals("true", UnityPlayer.lastMessage("OnScreenOrientationChanged").message);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals("false", UnityPlayer.lastMessage("OnScreenOrientationChanged").message);
    }

    @Test
    @SuppressWarnings("removal")
    public void setExitFinishesAndEndsTheProcess() {
        SecurityManager previous = System.getSecurityManager();
        // This manager turns System.exit into an exception carrying the exit status, so the JVM
        // running the tests keeps going. Its empty checkPermission lets every other check pass,
        // including restoring the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.SetExit();
            // This line runs only if SetExit returned without calling System.exit.
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            // The exit status is expected to be 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored in finally, so later tests run without the exit
            // trap.
            System.setSecurityManager(previous);
        }
        // The exception cut SetExit short at System.exit, so finishing must already have happened
        // before that call.
        assertTrue(activity.isFinishing());
    }
}
