package com.weltazo.tool;

import android.util.Log;

/** Log wrapper of the analytics code; debug mode also prunes sent rows from the database. */
public class Logd {

    private static boolean debug = false;

    public static boolean getDebug() {
        return debug;
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
