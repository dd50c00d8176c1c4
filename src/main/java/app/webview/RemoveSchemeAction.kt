/*
 * Removes one scheme from the scheme registry in the host web view's rules.
 */
package app.webview

class RemoveSchemeAction(val scheme: String) : (WebViewHost) -> Unit {
    override fun invoke(host: WebViewHost) {
        host.uniWebView.rules.schemeRegistry.schemes.remove(scheme)
    }
}
