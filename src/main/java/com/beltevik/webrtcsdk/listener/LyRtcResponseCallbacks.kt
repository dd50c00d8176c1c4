/*
 * Receives a generic response with an event name, code and data, each nullable.
 */
package com.beltevik.webrtcsdk.listener

interface LyRtcResponseCallbacks {
    fun response(event: String?, code: Int?, data: String?)
}
