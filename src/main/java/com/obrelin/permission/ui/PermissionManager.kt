/*
 * Process-wide entry point that stores the caller's activity and callback on a lazily created
 * singleton. It then opens PermissionDialog, passing the parameters as a serialized argument. The
 * dialog later reads the callback back from the same singleton, so a newer show call replaces the
 * callback of a dialog still open.
 */
package com.obrelin.permission.ui

import android.app.Activity
import android.os.Bundle

import com.obrelin.permission.core.Define
import com.obrelin.permission.core.PermissionCallBack
import com.obrelin.permission.model.PermissionParam

open class PermissionManager private constructor() : Define {
    private var activity: Activity? = null
    internal var permissionCallBack: PermissionCallBack? = null

    companion object {
        fun show(
            activity: Activity,
            permissionParam: PermissionParam,
            permissionCallBack: PermissionCallBack
        ) {
            // Both are stored before show(permissionParam), which needs the activity.
            instance.permissionCallBack = permissionCallBack
            instance.activity = activity
            instance.show(permissionParam)
        }

        val instance: PermissionManager by lazy {
            PermissionManager()
        }

    }

    override fun show(permissionParam: PermissionParam) {
        // With no activity stored, as when the instance method is called before the companion
        // show, nothing is shown.
        activity?.let {
            //开始显示
            //需要传递的数据 这里使用 Bundle 进行传递
            //实例化 DialogFragment

            with(PermissionDialog()) {
                val bundle = Bundle().also {
                    it.putSerializable(PermissionDialog.TAG, permissionParam)
                }
                this.arguments = bundle
                // Uses the activity's platform fragment manager and an empty fragment tag.
                show(it.fragmentManager, "")
            }
        }
    }
}
