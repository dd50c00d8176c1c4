/*
 * Declares the tracing contract: start a route trace to an address with optional limits, and
 * register the listener that receives the results.
 */
package com.obrelin.pingFramwork

import android.app.Activity

interface Business {
    fun startRouter(
        context: Activity,
        address: String,
        count: Int? = null,
        byteSize: Int? = null,
        startIndex: Int? = null
    )

    fun setRouterListener(lDNetTraceRouteListener: TraceRouteListener? = null)
}
