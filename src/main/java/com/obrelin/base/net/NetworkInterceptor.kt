/*
 * Shows a network error toast when no connection is available, then lets the request proceed in
 * every case.
 */
package com.obrelin.base.net

import com.obrelin.base.common.BaseConstance
import com.obrelin.base.utils.FormatUtils
import com.obrelin.base.utils.LYSDKUtils
import com.obrelin.base.utils.ToastUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 描述：网络的拦截器
 */
class NetworkInterceptor : Interceptor {

    private var last_show_time: Long = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        if (!LYSDKUtils.isNetWorkAvailable(BaseConstance.activity)) {
            // Throttles the toast: the first one always shows, later ones only after more than
            // 3000 ms, e.g. failures at 0, 2000 and 3500 ms toast at 0 and 3500.
            if (last_show_time == 0L || System.currentTimeMillis() - last_show_time > 3000) {
                ToastUtils.showShortMain(FormatUtils.getNetErrorToast())
                last_show_time = System.currentTimeMillis()
            }
        }
        return chain.proceed(request)
    }
}
