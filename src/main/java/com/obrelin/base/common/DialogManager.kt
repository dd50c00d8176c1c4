/*
 * Keeps a process-wide stack of shown DialogFragments. Dialogs that implement Observer are
 * registered with ObservableManager when added and unregistered when finished. addDialog first
 * finishes every tracked dialog of the same class, so only one instance per class stays on the
 * stack. Each add or finish logs the dialog, and dialogs of known classes also report a show or
 * close event.
 */
package com.obrelin.base.common

import android.app.DialogFragment
import com.obrelin.base.design.Observer
import com.obrelin.base.utils.GamerCenterUtils
import java.util.Stack

class DialogManager private constructor() {

    companion object {

        /**
         * The manager is created once, on first access, under a lock, so every caller shares the
         * same stack.
         */
        val instance: DialogManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DialogManager()
        }

    }

    private val dialogStack = Stack<DialogFragment>()

    private fun reportData(isShow: Boolean, dialog: DialogFragment) {
        BaseConstance.loggerManager?.showLoggerI("dialog====$isShow====>$dialog")
        val eventName = when (isShow) {
            true -> "show_view"
            false -> "close_view"
        }
        // Matches on the simple class name: for example, com.x.SmsLoginDialog becomes
        // SmsLoginDialog, which reports phoneCodeLogin.
        val eventValue = when (dialog.javaClass.name.substringAfterLast(".")) {
            "CenterBindMailFragment" -> "bindEmail"
            "ForgetPasswordMainDialog" -> "forgotPwd"
            "SmsLoginDialog" -> "phoneCodeLogin"
            "LoginHistoryDialog" -> "history"
            "ThirdLoginDialog" -> "bindAccount"
            "CenterBindMobileFragment" -> "bindPhone"
            "ImageCodeDialog" -> "imageCode"
            "UserCenterMainDialog" -> "usercenter"
            "SetEmailPasswordDialog" -> "setPwd"
            "EmailLoginDialog" -> "emailCodeLogin"
            "RealNameDialog" -> "realName"
            "UserLoginDialog" -> "accountLogin"
            else -> {
                // Dialogs not listed here are only logged, never reported.
                return
            }
        }
        GamerCenterUtils.reportCustom(eventName, eventValue, null, null)
    }

    fun addDialog(dialog: DialogFragment) {
        if (dialog is Observer) {
            ObservableManager.instance.addObserver(dialog)
        }
        // Matches are collected first because finishDialog removes from dialogStack, and removing
        // while forEach walks the stack would throw.
        val sameDialogs: MutableList<DialogFragment> = mutableListOf()
        dialogStack.forEach {
            if (it.javaClass.name == dialog.javaClass.name) {
                sameDialogs.add(it)
            }
        }
        sameDialogs.forEach { finishDialog(it) }
        dialogStack.add(dialog)
        reportData(true, dialog)
    }

    fun currentDialog(): DialogFragment {
        // Throws NoSuchElementException when no dialog is tracked.
        return dialogStack.lastElement()
    }

    fun finishAllDialog() {
        // Unlike finishDialog, this reports no close event, and the stack is emptied in one step
        // after all dismissals.
        dialogStack.forEach {
            if (it is Observer) {
                ObservableManager.instance.deleteObserver(it)
            }
            it.dismissAllowingStateLoss()
        }
        dialogStack.clear()
    }

    fun finishDialog(dialog: DialogFragment) {
        if (dialog is Observer) {
            ObservableManager.instance.deleteObserver(dialog)
        }
        dialog.dismissAllowingStateLoss()
        dialogStack.remove(dialog)
        reportData(false, dialog)
    }

}
