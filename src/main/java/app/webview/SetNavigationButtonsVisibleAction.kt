/*
 * Shows or hides the navigation buttons on the host's toolbar, following the stored flag.
 */
package app.webview

class SetNavigationButtonsVisibleAction(val navigationButtonsVisible: Boolean) : (WebViewHost) -> Unit {
    override fun invoke(host: WebViewHost) {
        host.toolbar.setNavigationButtonsShow(navigationButtonsVisible)
    }
}
