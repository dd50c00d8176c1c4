/*
 * Calls the host's perform with a leading true, then the stored flag, count, scale and label, and
 * returns its result.
 */
package app.webview

class InvokeWithArgsAction(
    val flag: Boolean,
    val count: Int,
    val scale: Float,
    val label: String,
) : (WebViewHost) -> Any? {
    override fun invoke(host: WebViewHost): Any? = host.perform(true, flag, count, scale, label)
}
