// Stand-in for Bugly's Unity plug-in class com.tencent.bugly.agent.GameAgent (not served; crashreport is real).
package com.tencent.bugly.agent;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/** Reports errors raised by the game engine through Bugly's crash report. */
public class GameAgent {
    private static int gameType;

    public static void setGameType(int type) {
        gameType = type;
    }

    public static void postException(int category, String name, String reason, String stackTrace, boolean quitProgram) {
        Log.e("GameAgent", "type " + gameType + " category " + category + ": " + name + " " + reason + "\n" + stackTrace);
        Throwable error = new Throwable(name + ": " + reason);
        CrashReport.postCatchedException(error);
    }
}
