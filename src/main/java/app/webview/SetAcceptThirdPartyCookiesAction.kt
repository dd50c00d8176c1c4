/*
 * Sets, through the process-wide CookieManager, whether the host's web view accepts third-party
 * cookies.
 */
package app.webview

import android.webkit.CookieManager

class SetAcceptThirdPartyCookiesAction(
    val acceptThirdPartyCookies: Boolean,
) : (WebViewHost) -> Unit {
    override fun invoke(host: WebViewHost) {
        // This setting applies to one web view, so other web views keep their own value.
        CookieManager.getInstance().setAcceptThirdPartyCookies(
            host.uniWebView,
            acceptThirdPartyCookies
        )
    }
}
