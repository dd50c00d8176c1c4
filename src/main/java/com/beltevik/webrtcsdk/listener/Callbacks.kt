/*
 * Two callbacks: a response with event and data, or a failure with a code.
 */
package com.beltevik.webrtcsdk.listener

interface Callbacks {
    fun onResponse(event: String?, data: String?)
    fun onFailure(code: Int, msg: String?)
}
