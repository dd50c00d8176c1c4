/*
 * Catches uncaught exceptions for the whole process: init installs one instance as the thread
 * default and remembers whichever handler was there before. On a crash it builds text from the
 * message and each stack frame, gives it to the listener, then passes the exception to the earlier
 * handler so normal crash handling still runs.
 */
package com.weltazo.tool;

import android.content.Context;

import com.weltazo.model.error.ErrorEvent;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler INSTANCE;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private String TAG = CrashHandler.class.getSimpleName();
    private String DATA_ACCOUNT_ID;
    private String SAVE_LOCAL_FILE_NAME = "erroLog.cr";
    private ErrorEvent errorLog;
    private CrashListener mListener = null;

    private CrashHandler() {
    }

    public static CrashHandler init(Context mContext, CrashListener crashListener) {
        Logd.e("sendData", "init calling....");
        // Only the first call installs the handler and stores its listener; later calls return the
        // same instance and ignore their arguments.
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
            INSTANCE.initCrash(mContext, crashListener);
        }
        return INSTANCE;
    }

    /**
     * 记录默认的未捕获异常处理器，并将自身设为默认处理器
     *
     * @param mContext
     */
    public void initCrash(Context mContext, CrashListener listener) {
        Logd.e("sendData", "initCrash calling....");
        this.mContext = mContext;
        // Read before replacing, so the earlier handler is kept for chaining; in the reverse order
        // this would capture itself and recurse.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        if (listener != null) this.mListener = listener;
    }

    public void setDATA_ACCOUNT_ID(String account_id) {
        this.DATA_ACCOUNT_ID = account_id;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logd.e("sendData", "uncaughtException calling....");

        if (e == null) {
            Logd.d(TAG, "异常捕获到数据为空，无法处理");
            return;
        }

        // With no earlier handler, the crash is neither given to the listener nor passed on.
        if (mDefaultHandler != null) {
            e.printStackTrace();
            StackTraceElement[] arr = e.getStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append(e.getMessage() + "\n");
            // Example: message "x" with two frames gives "x\n" followed by each frame and a
            // newline.
            for (int i = 0; i < arr.length; i++) {
                sb.append(arr[i] + "\n");
            }

            if (mListener != null) {
                mListener.onCrash(sb.toString());
            }

            mDefaultHandler.uncaughtException(t, e);

        }

    }


}
