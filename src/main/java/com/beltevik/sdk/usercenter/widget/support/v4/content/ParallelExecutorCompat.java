/*
 * Deprecated holder whose one method hands back AsyncTask's shared THREAD_POOL_EXECUTOR; the
 * private constructor keeps the class from being instantiated.
 */
package com.beltevik.sdk.usercenter.widget.support.v4.content;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

@Deprecated
public final class ParallelExecutorCompat {

    private ParallelExecutorCompat() {
    }

    /**
     * Use {@link AsyncTask#THREAD_POOL_EXECUTOR} directly.
     */
    @Deprecated
    public static Executor getParallelExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }
}
