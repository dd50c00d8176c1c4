/*
 * Shows a PermissionDialog through PermissionManager on a plain Activity and checks its title,
 * permission rows, agreement link and the choice it reports. The callback appends one entry per
 * call to events, and the test compares that list to check both which callbacks fired and in what
 * order.
 */
package com.obrelin.permission.ui

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.obrelin.permission.core.PermissionCallBack
import com.obrelin.permission.ex.PermissionKey
import com.obrelin.permission.framework_permission.R
import com.obrelin.permission.model.PermissionParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {

    /**
     * This list keeps every callback in call order and is compared whole at the end.
     */
    private val events = mutableListOf<String>()
    private val callback = object : PermissionCallBack {
        override fun succeed() { events += "succeed" }
        override fun fail() { events += "fail" }
        override fun agreementClick(tag: String) { events += "agreement:$tag" }
    }

    private fun showDialog(activity: Activity): PermissionDialog {
        val param = PermissionParam.Builder()
            .setTitle("Before you play")
            .addPermission(PermissionKey.PERMISSION_STORAGE, "Storage", "Saves screenshots")
            .addPermission(PermissionKey.PERMISSION_MIC, "Microphone", "Voice chat")
            .addAgreement("Terms of Service", "terms")
            .build()
        PermissionManager.show(activity, param, callback)
        // Idling lets the pending fragment transaction commit, so the dialog can be found right
        // after.
        ShadowLooper.idleMainLooper()
        return activity.fragmentManager.findFragmentByTag("") as PermissionDialog
    }

    @Test
    fun dialogListsPermissionsAndAgreementsAndReportsTheChoice() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = showDialog(activity)
        val root = dialog.dialog.window!!.decorView

        assertEquals("Before you play", root.findViewById<TextView>(R.id.title)!!.text.toString())
        val list = root.findViewById<ListView>(R.id.listView)!!
        // There is one row per addPermission, in the order added, so index 1 is the microphone
        // row.
        assertEquals(2, list.adapter.count)
        // Passing a null convertView makes the adapter build a fresh row view.
        val row = list.adapter.getView(1, null, list)
        assertEquals("Microphone", row.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("Voice chat", row.findViewById<TextView>(R.id.content)!!.text.toString())

        // the dialog's own text, not the rows' "content" views inside the list
        val top = dialog.view as ViewGroup
        // The first direct child with the content id is the dialog's own text. It throws if no
        // such child exists.
        val content = (0 until top.childCount).map { top.getChildAt(it) }.first { it.id == R.id.content } as TextView
        assertTrue(content.text.toString().contains("Terms of Service"))
        // The agreement title is expected to be the only clickable span, and clicking it reports
        // the agreement's tag.
        val spans = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)
        assertEquals(1, spans.size)
        spans[0].onClick(content)
        assertEquals(listOf("agreement:terms"), events)

        // Agree reports succeed, and after the looper runs the dialog is no longer added.
        root.findViewById<TextView>(R.id.agree)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("succeed", events.last())
        assertFalse(dialog.isAdded)

        val second = showDialog(activity)
        // A second dialog on the same activity is refused, which is expected to report fail.
        second.dialog.window!!.decorView.findViewById<TextView>(R.id.refused)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Each callback fired exactly once, in this order.
        assertEquals(listOf("agreement:terms", "succeed", "fail"), events)
        assertFalse(second.isAdded)
    }
}
