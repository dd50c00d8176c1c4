/*
 * Serializable group for one titled permission: a map from key to explanation plus a heading,
 * carried inside PermissionParam to the dialog.
 */
package com.obrelin.permission.model

import com.obrelin.permission.ex.PermissionKey

import java.io.Serializable
import java.util.HashMap

class PermissionItem : Serializable {
    /**
     * addPermission always fills this with exactly one entry.
     */
    var permissionKey: HashMap<PermissionKey, String>? = null
    var title: String? = null

    constructor(permissionKey: HashMap<PermissionKey, String>, title: String) {
        this.permissionKey = permissionKey
        this.title = title
    }

    constructor()
}
