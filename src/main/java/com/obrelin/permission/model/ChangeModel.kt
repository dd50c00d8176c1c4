/*
 * Mutable pair of a permission key and its explanation text; the dialog builds one for each entry
 * of each permission item.
 */
package com.obrelin.permission.model

import com.obrelin.permission.ex.PermissionKey

class ChangeModel {

    var permissionKey: PermissionKey? = null
    var content: String? = null

    constructor(
        permissionKey: PermissionKey,
        content: String
    ) {
        this.permissionKey = permissionKey
        this.content = content
    }

    constructor()
}
