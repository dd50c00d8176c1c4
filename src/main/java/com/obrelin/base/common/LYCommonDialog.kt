/*
 * Shows a non-cancelable two-button message dialog. Its texts travel in the arguments Bundle, and
 * its button actions are set afterwards through optional callbacks. showDialog builds and shows
 * it. onViewCreated registers it with DialogManager, fills any non-blank texts and wires both
 * buttons, and onDestroy removes it from DialogManager again. Because the click handlers read the
 * listener fields only when tapped, listeners added after showDialog returns still run.
 */
package com.obrelin.base.common

import android.app.Activity
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obrelin.base.baselibrary.R

class LYCommonDialog : DialogFragment() {

    companion object {

        fun showDialog(
            activity: Activity,
            content: String = "",
            leftString: String = "",
            rightString: String = "",
        ): LYCommonDialog {
            val dialog = LYCommonDialog()
            dialog.arguments = Bundle().apply {
                putString("content", content)
                putString("leftString", leftString)
                putString("rightString", rightString)
            }
            // Shown through the platform FragmentManager under a fixed tag.
            dialog.show(activity.fragmentManager, "javaClass")
            return dialog
        }

    }

    private var leftListener: (() -> Unit)? = null

    private var rightListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LY_Common_Dialog)
        activity.setTheme(BaseConstance.theme)
        // Back presses and outside taps do not close it; only the two buttons do.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ds_sdk_common_dialog, container, false)
    }

    override fun onDestroy() {
        DialogManager.instance.finishDialog(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // DialogManager first finishes any other tracked LYCommonDialog, so showing a second one
        // closes the first.
        DialogManager.instance.addDialog(this)
        arguments?.apply {
            val content = getString("content", "")
            val leftString = getString("leftString", "")
            val rightString = getString("rightString", "")
            // Blank values leave the layout's own texts in place.
            if (content.isNotBlank()) {
                view?.findViewById<TextView>(R.id.lyCommonDialog_contentTv)?.text = content
            }
            if (leftString.isNotBlank()) {
                view?.findViewById<TextView>(R.id.lyCommonDialog_leftButtonTv)?.text = leftString
            }
            if (rightString.isNotBlank()) {
                view?.findViewById<TextView>(R.id.lyCommonDialog_rightButtonTv)?.text = rightString
            }
        }
        view?.findViewById<TextView>(R.id.lyCommonDialog_leftButtonTv)?.setOnClickListener {
            // The dialog is dismissed first and the callback runs afterwards; with no callback
            // set, the tap only closes the dialog.
            dismiss()
            leftListener?.invoke()
        }
        view?.findViewById<TextView>(R.id.lyCommonDialog_rightButtonTv)?.setOnClickListener {
            dismiss()
            rightListener?.invoke()
        }
    }

    fun addLeftListener(listener: () -> Unit) {
        leftListener = listener
    }

    fun addRightListener(listener: () -> Unit) {
        rightListener = listener
    }

}
