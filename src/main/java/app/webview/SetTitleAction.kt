/*
 * Sets the title text shown on the host's toolbar.
 */
package app.webview

class SetTitleAction(val title: String) : (WebViewHost) -> Unit {
    override fun invoke(host: WebViewHost) {
        host.toolbar.setTitle(title)
    }
}
