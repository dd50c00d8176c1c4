/*
 * Forwards a call's result code and data string straight to the given message sender.
 */
package app.webview

object CallDispatcher {
    fun dispatch(
        sender: MessageSender,
        webViewName: String,
        handlerName: String,
        resultCode: Int,
        data: String,
    ) {
        sender.send(resultCode, data)
    }
}
