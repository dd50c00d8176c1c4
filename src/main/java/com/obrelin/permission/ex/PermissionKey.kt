package com.obrelin.permission.ex

import com.obrelin.permission.framework_permission.R

import java.io.Serializable

/**
 * Constants are process-wide singletons, so a title set here is seen by every later use. Java
 * serializes enums by name only, so the title is not carried in a serialized form.
 */
enum class PermissionKey(private val image: Int, private var title: String) : Serializable {

    /**
     * 申请 日历 权限。
     */
    PERMISSION_CALENDAR(R.drawable.calen, ""),

    /**
     * 申请 网络 权限。
     */
    PERMISSION_NETWORK(R.drawable.net, ""),

    /**
     * 申请 相机 权限。
     */
    PERMISSION_CAMERA(R.drawable.camera, ""),

    /**
     * 申请 定位 权限。
     */
    PERMISSION_LOCATION(R.drawable.lc, ""),

    /**
     * 申请 联系人 权限。
     */
    PERMISSION_CONTACT(R.drawable.ct, ""),

    /**
     * 申请 麦克风 权限。
     */
    PERMISSION_MIC(R.drawable.mic, ""),

    /**
     * 申请 短信 权限。
     */
    PERMISSION_SMS(R.drawable.sms, ""),

    /**
     * 申请 传感器 权限。
     */
    PERMISSION_SENSOR(R.drawable.ss, ""),

    /**
     * 申请 手机 权限。
     */
    PERMISSION_PHONE(R.drawable.phone, ""),

    /**
     * 申请 存储 权限。
     */
    PERMISSION_STORAGE(R.drawable.sg, ""),

    /**
     * 申请 常规 权限。
     */
    PERMISSION_GENERAL(R.drawable.gr, "");




    /**
     * Changes the title of the key passed in, not of the receiver; every title starts empty.
     */
    fun setTitle(title: String, permissionKey: PermissionKey) {
        permissionKey.title = title
    }

    fun getImageInfo(): Int = image
    fun getTitle(): String = title

}
