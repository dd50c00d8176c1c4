package com.obrelin.autochess.impl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.weltazo.server.AnalyticsServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the start tests and the start example: a fresh process state, the stand-in analytics
 * server, launching CommonMainActivity as Android does, and bounded waits on the main looper.
 */
public final class StartSupport {
    private StartSupport() {
    }

    /**
     * One Robolectric sandbox runs many tests in one JVM, so the analytics singletons a real
     * process builds once are cleared here, as a new process would have them.
     */
    public static void freshProcess() throws Exception {
        UnityPlayer.clearMessages();
        setStatic("com.weltazo.database.helper.DatabaseHelper", "instance", null);
        setStatic("com.weltazo.tool.SendDataPool", "mPool", null);
        setStatic("com.weltazo.tool.SendDataPool", "isSending", false);
        setStatic("com.weltazo.tool.LocationManager", "instance", null);
        setStatic("com.weltazo.tool.CrashHandler", "INSTANCE", null);
        setStatic("com.obrelin.androidm.permission.PermissionsManager", "instance", null);
        setStatic("com.obrelin.autochess.impl.AppUtil", "apkAbsPath", "");
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Makes file the app's installed APK (the build's resource file must not be written). */
    public static void installApk(android.app.Activity activity, java.io.File file) throws Exception {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.sourceDir = file.getPath();
        setStatic("com.obrelin.autochess.impl.AppUtil", "apkAbsPath", "");
    }

    public static AnalyticsServer startServer() throws Exception {
        return AnalyticsServer.start().pointAppAtMe();
    }

    /** Starts CommonMainActivity through create, start, resume and window focus. */
    public static ActivityController<CommonMainActivity> launch(Intent intent) {
        ActivityController<CommonMainActivity> controller =
                Robolectric.buildActivity(CommonMainActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what + "; Unity got " + UnityPlayer.getMessages());
    }

    /** Waits for the next message to a Unity method and returns its text. */
    public static String awaitUnity(String method, int countBefore) throws InterruptedException {
        waitFor(method, () -> count(method) > countBefore);
        return messages(method).get(countBefore);
    }

    public static int count(String method) {
        return messages(method).size();
    }

    private static List<String> messages(String method) {
        List<String> texts = new java.util.ArrayList<>();
        for (UnityPlayer.Message m : UnityPlayer.getMessages()) {
            if (m.method.equals(method)) texts.add(m.message);
        }
        return texts;
    }
}
