/*
 * Handles the Custom Tabs service connection for a launcher. On connect it stores the client on
 * the owner and, when a bind was requested, opens the owner's URL in a custom tab. On disconnect
 * it clears the client.
 */
package app.webview

import android.content.ComponentName
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection

class CustomTabsConnection(
    private val owner: CustomTabsLauncher,
) : CustomTabsServiceConnection() {
    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        owner.client = client
        // With no pending bind request, the client is only kept for later use.
        if (!owner.bindRequested) return
        val c = owner.client ?: run {
            owner.bindRequested = true
            return
        }
        // The owner's session is reused, so an event callback is attached only when the first
        // session is made.
        if (owner.session == null) {
            owner.session = c.newSession(CustomTabsEventCallback(owner))
        }
        val session = owner.session

        val builder = CustomTabsIntent.Builder(session)
        // A toolbar color is passed to the builder only when the owner has one.
        owner.toolbarColor?.let { builder.d(it.toInt()) }
        val customTabsIntent = builder.build()
        // The owner's URL string is parsed and launched with the owner's context.
        customTabsIntent.launchUrl(owner.context, Uri.parse(owner.url))
    }

    override fun onServiceDisconnected(name: ComponentName) {
        owner.client = null
    }
}
