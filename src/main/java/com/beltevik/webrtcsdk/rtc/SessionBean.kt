/*
 * Holds a code, message and data string; nested DataBean carries a session.
 */
package com.beltevik.webrtcsdk.rtc

class SessionBean {
    var code = 0
    var msg: String? = null
    var data: String? = null

    class DataBean {
        var session: String? = null
    }
}
