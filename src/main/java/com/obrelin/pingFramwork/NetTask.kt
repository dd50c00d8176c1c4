/*
 * Background task that wraps the address and the fourth execute argument in a TraceTask, then runs
 * the whole trace through the shared TraceRouteCore, off the main thread.
 */
package com.obrelin.pingFramwork

import android.os.AsyncTask
import android.util.Log

class NetTask : AsyncTask<Any?, Any?, Any?>() {
    override fun doInBackground(vararg args: Any?): Any? {
        Log.e("路由","doInBackground")
        val address = args[0] as String
        val length = args[3] as Int
        TraceRouteCore.instance.execTrace(TraceTask(address,length))
        return null
    }
}
