/*
 * Returns the host web view's current URL, which may be null.
 */
package app.webview

object GetUrlAction : (WebViewHost) -> String? {
    override fun invoke(host: WebViewHost): String? = host.uniWebView.url
}
