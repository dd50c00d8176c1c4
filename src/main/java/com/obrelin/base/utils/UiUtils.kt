package com.obrelin.base.utils

import android.app.Activity
import com.obrelin.base.common.BaseConstance
import com.beltevik.sdk.dialog.LyProgressDialog

object UiUtils {
    private var dialogActivity: Activity? = null
    private var standardDialog: LyProgressDialog? = null

    //标准弹窗
    // Made again when the SDK's activity changes, so it never stays bound to a destroyed one.
    val dialog: LyProgressDialog
        get() {
            if (standardDialog == null || dialogActivity !== BaseConstance.activity) {
                dialogActivity = BaseConstance.activity
                standardDialog = LoadingDialogHelper.createDialog(dialogActivity)
            }
            return standardDialog!!
        }

}
