/*
 * Maps the flag to an over-scroll mode: always when enabled, never when disabled.
 */
package app.webview

import android.view.View

class SetOverScrollModeAction(
    val overScrollEnabled: Boolean,
) : (WebViewHost) -> Unit {
    override fun invoke(host: WebViewHost) {
        host.uniWebView.overScrollMode = if (overScrollEnabled) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
    }
}
