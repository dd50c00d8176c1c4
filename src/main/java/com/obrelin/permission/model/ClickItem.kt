/*
 * Pairs an agreement link's shown title, kept in permissionKey, with the tag sent back when the
 * link is tapped.
 */
package com.obrelin.permission.model

class ClickItem {

    var permissionKey: String? = null
    var content: String? = null

    constructor(permissionKey: String, content: String) {
        this.permissionKey = permissionKey
        this.content = content
    }

    constructor()
}
