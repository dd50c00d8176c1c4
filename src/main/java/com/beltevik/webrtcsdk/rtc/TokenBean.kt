/*
 * Holds a code, message and data string; DataBean's read-only serverIp and token start null.
 */
package com.beltevik.webrtcsdk.rtc

class TokenBean {
    var code = 0
    var msg: String? = null
    var data: String? = null
    class DataBean {
        val serverIp: String? = null
        val token: String? = null
    }
}
