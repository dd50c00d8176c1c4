/*
 * Receives a ValueCallback for delivering chosen files, either as one Uri or as a Uri array.
 */
package com.obrelin.base.common

import android.net.Uri
import android.webkit.ValueCallback

interface WebCall {
    fun fileChose(uploadMsg: ValueCallback<Uri>?)
    fun fileChose5(uploadMsg: ValueCallback<Array<Uri>>?)
}
