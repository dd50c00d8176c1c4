/*
 * Starts the authentication activity for a handler found by name, storing the handler under a
 * fresh random id that the activity receives as an intent extra.
 */
package app.webview

import android.content.Intent
import com.onevcat.uniwebview.UniWebViewAuthenticationActivity
import java.util.UUID

class StartAuthenticationAction(val name: String) : () -> Unit {
    override fun invoke() {
        // An unknown name returns here, so no activity starts.
        val handler = HandlerRegistry.handlers[name] ?: return

        // Register the handler under a fresh id so the activity can look it up.
        val handlerId = UUID.randomUUID().toString()
        HandlerStore.handlers[handlerId] = handler
        // The id is kept both in the shared store and on the handler; the extra below reads it
        // back from the handler.
        handler.handlerId = handlerId

        val context = handler.context
        // The handler's own context starts the activity.
        val currentActivity = context

        val intent = Intent(currentActivity, UniWebViewAuthenticationActivity::class.java)
        intent.putExtra(
            "com.uniwebview.UniWebViewProxyActivity.handlerId",
            handler.handlerId
        )
        currentActivity.startActivity(intent)
    }
}
