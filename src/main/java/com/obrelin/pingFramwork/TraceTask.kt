package com.obrelin.pingFramwork

/**
 * A trace towards [host]; [hop] is the TTL of the next probe.
 */
class TraceTask(val host: String, var hop: Int)
