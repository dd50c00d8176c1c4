/*
 * Integer status codes that the SDK reports through its callbacks, exposed to Java as static
 * members. The first group is numbered automatically from a private counter, and the 2000x group
 * has fixed values.
 */
package com.beltevik.webrtcsdk.rtc

class ResponseCode {

    companion object {
        /**
         * Each code++ takes the current value and then increments, in declaration order:
         * SUCCESS=200, PARAM_ERROR=201, up to AUTH_ERROR=206. Inserting or reordering entries
         * shifts every later code.
         */
        private var code = 200
        @JvmStatic
        val RTC_CODE_SUCCESS = code++ //成功
        @JvmStatic
        val RTC_CODE_PARAM_ERROR = code++ //参数错误
        @JvmStatic
        val RTC_CODE_NO_INIT_ENGINE = code++ //没有初始化RtcEngine 和LyRTMClient
        @JvmStatic
        val RTC_CODE_SERVICE_ERROR = code++ //请求服务错误
        @JvmStatic
        val RTC_CODE_SOCKET_ERROR = code++ //socket错误
        @JvmStatic
        val RTC_CODE_NET_ERROR = code++ //网络请求错误
        @JvmStatic
        val RTC_CODE_AUTH_ERROR = code++ //身份验证错误
        @JvmStatic
        var RTC_CODE_SOCKET_20001 = 20001
            /**
             * The value can be read publicly but set only inside the companion.
             */
            private set
        @JvmStatic
        var RTC_CODE_SOCKET_20002 = 20002
            private set
        @JvmStatic
        var RTC_CODE_SOCKET_20003 = 20003
            private set
        @JvmStatic
        var RTC_CODE_SOCKET_20004 = 20004
            private set
        @JvmStatic
        var RTC_CODE_SOCKET_20005 = 20005
            private set
    }

}
