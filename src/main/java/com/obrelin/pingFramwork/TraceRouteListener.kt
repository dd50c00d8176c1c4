package com.obrelin.pingFramwork

/**
 * Receives traceroute results as JSON strings: one per hop, then the summary, or an error.
 */
interface TraceRouteListener {
    fun OnNetTraceUpdated(json: String)

    fun OnNetTraceFinished(json: String)

    fun OnNetTraceError(code: Int, msg: String)
}
