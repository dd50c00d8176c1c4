/*
 * Holds a code, message and data string; nested DataBean carries an ip.
 */
package com.beltevik.webrtcsdk.rtc

class Through {
    var code = 0
    var msg: String? = null
    var data: String? = null

    class DataBean {
        var ip: String? = null
    }
}
