package com.obrelin.base.utils

import com.obrelin.base.common.BaseConstance
import com.beltevik.sdk.dialog.LyProgressDialog

object UiUtils {
    //标准弹窗
    val dialog: LyProgressDialog by lazy {
        LoadingDialogHelper.createDialog(BaseConstance.activity)
    }

}
