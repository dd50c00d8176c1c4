/*
 * Forwards every start and listener call to the single TraceRouteCore instance, so traces and
 * listeners set through this manager share state with any direct use of the core.
 */
package com.obrelin.pingFramwork

import android.app.Activity

class TraceRouteManager private constructor():Business {
    companion object{
        val instance : TraceRouteManager by lazy{
            TraceRouteManager()
        }
    }
    private val core :TraceRouteCore = TraceRouteCore.instance

    override fun startRouter(
        context: Activity,
        address: String,
        count: Int?,
        byteSize: Int?,
        startIndex: Int?
    ) {
        return core.startRouter(context,address,count,byteSize,startIndex)
    }

    override fun setRouterListener(lDNetTraceRouteListener: TraceRouteListener?) {
        return core.setRouterListener(lDNetTraceRouteListener)
    }
}
