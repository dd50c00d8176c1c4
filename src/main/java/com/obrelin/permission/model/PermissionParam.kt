/*
 * Collects the dialog's settings through a fluent Builder: an optional heading, agreement link
 * titles mapped to tags, and titled permission entries. build() hands the builder's collections to
 * a new PermissionParam, which is then serialized into the dialog's arguments.
 */
package com.obrelin.permission.model

import com.obrelin.permission.ex.PermissionKey

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

open class PermissionParam(builder: Builder) : Serializable {

    internal var permissionList: ArrayList<PermissionItem> = ArrayList()
    /**
     * Keyed by the shown link title, valued by the tag passed to agreementClick.
     */
    internal var agreementList: HashMap<String, String> = HashMap()
    internal var title: String? = null

    init {
        // The builder's own list and map are taken, not copied, so adding to the builder after
        // build also changes this param.
        this.permissionList = builder.permissionList
        this.title = builder.titleInfo
        this.agreementList = builder.agreementList
    }

    class Builder : Serializable {

        fun setTitle(title: String): Builder {
            this.titleInfo = title
            return this
        }

        internal var titleInfo: String? = null

        internal val permissionList = ArrayList<PermissionItem>()
        internal val agreementList = HashMap<String, String>()
        fun addAgreement(title: String, tag: String): Builder {
            // Reusing a title replaces its earlier tag, and the map does not keep the order of
            // calls.
            agreementList[title] = tag
            return this
        }

        fun addPermission(permissionKey: PermissionKey, title: String, explain: String): Builder {
            val item = PermissionItem()
            item.title = title
            // Each call adds a separate item, even for a key that was already added.
            item.permissionKey = HashMap<PermissionKey, String>().apply {
                this[permissionKey] = explain
            }
            this.permissionList.add(item)
            return this
        }

        fun build(): PermissionParam = PermissionParam(this)

    }
}
