/*
 * Builds the SDK's centered loading dialog, which ignores touches outside it, after first
 * reapplying the chosen SDK language to the activity's resources when one was set.
 */
package com.obrelin.base.utils

import android.content.Context
import android.view.Gravity

import com.obrelin.base.common.BaseConstance
import com.beltevik.sdk.dialog.LyProgressDialog

object LoadingDialogHelper {

    fun createDialog(context: Context?): LyProgressDialog {
        if (BaseConstance.isSetLanguage) {
            LanguageUtils.setSDKLanguage(BaseConstance.activity, BaseConstance.currentLanguage)
        }
        return LyProgressDialog(context).apply {
            window?.attributes?.gravity = Gravity.CENTER
            setCanceledOnTouchOutside(false)
        }
    }

}
