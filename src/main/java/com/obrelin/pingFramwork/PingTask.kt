package com.obrelin.pingFramwork

/**
 * One echo request towards [host].
 */
class PingTask(val host: String)
