/*
 * Contract for showing the permission prompt described by a PermissionParam.
 */
package com.obrelin.permission.core

import com.obrelin.permission.model.PermissionParam

interface Define {
    /**
     * desc   :显示弹框
     */
    fun show(permissionParam: PermissionParam)
}
