package com.obrelin.autochess.impl;

import static com.obrelin.autochess.impl.StartSupport.awaitUnity;
import static com.obrelin.autochess.impl.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;
import com.weltazo.server.AnalyticsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Launch, location lookup and the analytics records the start makes, as the server receives them. */
@RunWith(RobolectricTestRunner.class)
public class StartAnalyticsTest {
    private AnalyticsServer server;
    private ActivityController<CommonMainActivity> controller;
    private CommonMainActivity activity;

    private int crashesForwarded;

    @Before
    public void launch() throws Exception {
        StartSupport.freshProcess();
        // Android always has a default handler that ends the app; the crash handler hands on to it
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashesForwarded++);
        server = StartSupport.startServer();
        server.setRegion("127.", "日本|0|东京都|东京|内网");
        controller = StartSupport.launch(new Intent(Intent.ACTION_MAIN));
        activity = controller.get();
    }

    @After
    public void stop() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.close();
    }

    @Test
    public void launchCreatesPlatformAndStartsAnalytics() throws Exception {
        assertSame(activity, UnityPlayer.currentActivity);
        // the platform is loaded by name and initialised
        assertEquals("com.obrelin.autochess.google.impl.Google", activity.platform.getClass().getName());
        awaitUnity("onInitSuccess", 0);
        assertEquals("PlatformBridge", UnityPlayer.lastMessage("onInitSuccess").gameObject);
        assertNotNull(awaitUnity("OnMobPushRegistrationId", 0));

        // startUp is uploaded at once, encrypted; the batch carries the device envelope
        waitFor("startUp upload", () -> !server.events("startUp").isEmpty());
        JSONObject batch = server.batches().get(0);
        assertEquals(activity.getImei(), batch.getString("deviceId"));
        assertEquals("google", batch.getString("channelId"));
        // the location lookup answers from the caller's address
        waitFor("location", () -> "JP".equals(activity.getCountryCode()));
        assertEquals("东京都", activity.getProvince());
        assertEquals("127.0.0.1", activity.getLocationIp());
        // the location record is stored for the next upload
        waitFor("location record", () -> !rows("\"event\":\"location\"").isEmpty());
        assertTrue(rows("\"event\":\"location\"").get(0).getData().contains("\"countryCode\":\"JP\""));
    }

    /**
     * Pausing records the online span, Unity's custom event and an uncaught crash are stored; the
     * next 60 s tick uploads them and marks the rows sent.
     */
    @Test
    public void eventsAreStoredAndUploadedOnTheNextTick() throws Exception {
        waitFor("startUp upload", () -> !server.events("startUp").isEmpty());
        controller.pause();
        activity.addCustomEvent("lobby", new String[]{"lv", "3", "mode", "rank"});
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals(1, crashesForwarded);

        assertEquals(1, rows("\"event\":\"online\"").size());
        assertEquals(1, rows("\"key\":\"lobby\"").size());
        assertEquals(1, rows("boom").size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor("error upload", () -> !server.events("error").isEmpty());
        JSONObject custom = server.events("custom").get(0);
        assertEquals("lobby", custom.getString("key"));
        assertEquals("rank", custom.getJSONObject("params").getString("mode"));
        assertTrue(server.events("error").get(0).getString("errorLog").startsWith("boom\n"));
        JSONObject online = server.events("online").get(0);
        assertTrue(online.getLongValue("end") >= online.getLongValue("start"));
        waitFor("rows marked sent", () -> rows("boom").get(0).sendType == SendType.SUCCESSS);
    }

    /** An upload the server does not take leaves the rows FAIL; the next tick sends them again. */
    @Test
    public void failedUploadIsRetried() throws Exception {
        waitFor("startUp upload", () -> !server.events("startUp").isEmpty());
        server.close();
        activity.addCustomEvent("offline", new String[]{"n", "1"});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor("failed upload", () -> rows("offline").get(0).sendType == SendType.FAIL);

        server = StartSupport.startServer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor("retried upload", () -> !server.events("custom").isEmpty());
        assertEquals("offline", server.events("custom").get(0).getString("key"));
        waitFor("row marked sent", () -> rows("offline").get(0).sendType == SendType.SUCCESSS);
    }

    private List<PostDateTable> rows(String text) {
        List<PostDateTable> found = new java.util.ArrayList<>();
        for (PostDateTable row : PostDataDAO.getAll(activity)) {
            if (row.getData().contains(text)) found.add(row);
        }
        return found;
    }
}
