/*
 * Sets the web view's text zoom as a percentage, where 100 is normal size.
 */
package app.webview

class SetTextZoomAction(val textZoom: Int) : (WebViewHost) -> Unit {
    override fun invoke(host: WebViewHost) {
        host.uniWebView.settings.textZoom = textZoom
    }
}
