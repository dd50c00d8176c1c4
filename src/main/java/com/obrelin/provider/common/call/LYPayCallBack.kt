/*
 * Declares payment entry points: a sandbox toggle and opening a payment described by a Bundle.
 */
package com.obrelin.provider.common.call

import android.os.Bundle

interface LYPayCallBack {

    fun setSandBox(sandbox: Boolean)

    fun openPay(bundle: Bundle)


}
