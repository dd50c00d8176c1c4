/*
 * Reports true whenever an inner web view is held; otherwise asks the host web view whether it can
 * go back.
 */
package app.webview

object CanGoBackAction : (WebViewHost) -> Boolean {
    override fun invoke(host: WebViewHost): Boolean {
        val wv = host.uniWebView
        return wv.viewHolder.webView != null || wv.canGoBack()
    }
}
