/*
 * Applies one RGBA color, given as floats from 0 to 1, to the host's web view and to the shared
 * background view when one exists.
 */
package app.webview

import android.graphics.Color

class SetBackgroundColorAction(
    val red: Float,
    val green: Float,
    val blue: Float,
    val alpha: Float,
) : (WebViewHost) -> Unit {
    override fun invoke(host: WebViewHost) {
        // Each channel is multiplied by 255 and truncated, so 0.5 gives 127, not 128.
        val color = Color.argb(
            (alpha * 255).toInt(),
            (red * 255).toInt(),
            (green * 255).toInt(),
            (blue * 255).toInt()
        )
        host.uniWebView.setBackgroundColor(color)
        WebViewHost.backgroundView?.setBackgroundColor(color)
    }
}
