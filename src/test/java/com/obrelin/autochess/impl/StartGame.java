/*
 * Runs the whole start-up once as a printed walk-through rather than a set of assertions; only the
 * waitFor timeouts can fail it. It starts an AccountServer and an AnalyticsServer, launches
 * CommonMainActivity with a teamId extra and gives it window focus. It then plays through the
 * splash, waits for the pack config and makes Unity's first calls. A custom event plus a pause and
 * resume lead to uploads that it waits for on the server. At the end it prints every message Unity
 * received and every record the server got. The analytics server closes through
 * try-with-resources, and the account server stops in the outer finally.
 */
package com.obrelin.autochess.impl;

import static com.obrelin.autochess.impl.StartSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.stub.AccountServer;
import com.obrelin.autochess.R;
import com.unity3d.player.UnityPlayer;
import com.weltazo.server.AnalyticsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Start example (the host's part): runs the stand-in analytics and account servers, launches
 * CommonMainActivity as Android would, makes Unity's first calls and prints what reaches Unity.
 * Run: mvn -DbuildDir=target-start test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        StartSupport.freshProcess();
        // The account server is started outside the try-with-resources, so the finally below stops
        // it even if the analytics server fails to start.
        AccountServer account = new AccountServer().start();
        try (AnalyticsServer server = StartSupport.startServer()) {
            System.out.println("== analytics server at " + server.url() + ", account server at " + account.url());
            ActivityController<CommonMainActivity> controller =
                    StartSupport.launch(new Intent(Intent.ACTION_MAIN).putExtra("teamId", 8));
            CommonMainActivity game = controller.get();
            controller.windowFocusChanged(true);
            System.out.println("== launched " + game.getLocalClassName() + ", platform "
                    + (game.platform == null ? "not built" : game.platform.getClass().getName()));

            // the splash: its video has no player here, so it is reported finished, then the images run
            if (ShadowDialog.getLatestDialog() instanceof SplashDialog) {
                VideoView video = ShadowDialog.getLatestDialog().findViewById(R.id.vv1);
                shadowOf(video).getOnCompletionListener().onCompletion(null);
                // getLatestDialog is read again on each pass, and the loop stops once the dialog
                // closes or after 20 simulated seconds.
                for (int i = 0; i < 20 && ShadowDialog.getLatestDialog().isShowing(); i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
            }
            // This is called once whether or not a splash dialog appeared.
            game.checkSplashState();
            // packInfoModel is a static field on IlongSDK. waitFor drains the main looper between
            // checks and fails with the Unity messages listed if it stays null.
            waitFor("pack config", () -> IlongSDK.packInfoModel != null);
            System.out.println("== pack config that init loaded: " + JSON.toJSONString(IlongSDK.packInfoModel));

            // Unity's first calls
            shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            game.checkPermission(Manifest.permission.READ_PHONE_STATE);
            // The getters are printed only after a location IP has arrived, so they report filled
            // values.
            waitFor("location", () -> !game.getLocationIp().isEmpty());
            System.out.println("getCountryCode -> " + game.getCountryCode());
            System.out.println("getProvince -> " + game.getProvince());
            System.out.println("getLocationIp -> " + game.getLocationIp());
            System.out.println("getImei -> " + game.getImei());
            System.out.println("getResolution -> " + game.getResolution());
            System.out.println("getPackageId -> " + game.getPackageId());
            if (game.platform != null) {
                System.out.println("doGetDownloadChannelId -> " + game.doGetDownloadChannelId());
                System.out.println("doGetSupportChannelTypes -> " + Arrays.toString(game.doGetSupportChannelTypes()));
                System.out.println("doGetPayChannelId -> " + game.doGetPayChannelId());
            }
            // The event's attributes are given as a flat array of key and value pairs.
            game.addCustomEvent("enterLobby", new String[]{"from", "start"});
            // Pausing and then resuming is what leads to the startUp record this waits for on the
            // server.
            controller.pause().resume();
            waitFor("startUp upload", () -> !server.events("startUp").isEmpty());
            // the next upload tick (every 60 s) sends what was recorded since
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            waitFor("custom event upload", () -> !server.events("custom").isEmpty());

            System.out.println("== what reached Unity:");
            for (UnityPlayer.Message m : UnityPlayer.getMessages()) {
                System.out.println("  " + m);
            }
            System.out.println("== analytics records uploaded: " + server.events().size());
            for (com.alibaba.fastjson.JSONObject record : server.events()) {
                System.out.println("  " + record.toJSONString());
            }
        } finally {
            account.shutdown();
        }
    }
}
