/*
 * Switches on multiple-window support in the web view settings and passes the enabled flag to its
 * chrome client.
 */
package app.webview

class EnableMultiWindowAction(val enabled: Boolean) : (WebViewHost) -> Unit {
    override fun invoke(host: WebViewHost) {
        host.uniWebView.settings.setSupportMultipleWindows(true)
        host.uniWebView._webChromeClient.multipleWindowsEnabled = enabled
    }
}
