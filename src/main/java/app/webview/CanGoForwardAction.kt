/*
 * Reports true if either the held inner web view or the host web view can go forward; a missing
 * inner view counts as false.
 */
package app.webview

object CanGoForwardAction : (WebViewHost) -> Boolean {
    override fun invoke(host: WebViewHost): Boolean {
        val wv = host.uniWebView
        return wv.viewHolder.webView?.canGoForward() == true || wv.canGoForward()
    }
}
