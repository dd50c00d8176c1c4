/*
 * Removes one domain from the domain set kept in the host web view's rules.
 */
package app.webview

class RemoveDomainAction(val domain: String) : (WebViewHost) -> Unit {
    override fun invoke(host: WebViewHost) {
        host.uniWebView.rules.domains.remove(domain)
    }
}
