package com.weltazo.tool;

/** Gets the text of an uncaught exception before the previous handler runs. */
public interface CrashListener {
    void onCrash(String trace);
}
