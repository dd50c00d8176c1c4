/*
 * Reports whether any installed service answers the Custom Tabs service action, using the current
 * Unity activity's package manager.
 */
package app.webview

import android.content.Intent
import android.content.pm.ResolveInfo
import com.unity3d.player.UnityPlayer

object HasCustomTabsServiceAction : () -> Boolean {
    override fun invoke(): Boolean {
        val activity = UnityPlayer.currentActivity
        val serviceIntent = Intent("android.support.customtabs.action.CustomTabsService")
        val services: List<ResolveInfo?> =
            activity.packageManager.queryIntentServices(serviceIntent, 0)
        // An empty result list, or a null first entry, gives false.
        return services.firstOrNull() != null
    }
}
