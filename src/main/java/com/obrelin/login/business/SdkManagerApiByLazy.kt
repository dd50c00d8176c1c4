/*
 * Property delegate that stores one SdkManagerApi reference: reads return it, and writes take
 * effect only when the owner is SdkManager's companion.
 */
package com.obrelin.login.business

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * @File    SdkManagerApiByLazy
 * @Description: 游戏对象
 */

@ExperimentalCoroutinesApi
class SdkManagerApiByLazy : ReadWriteProperty<Any, SdkManagerApi?> {
    var sdkManagerApi: SdkManagerApi? = null
    override fun getValue(thisRef: Any, property: KProperty<*>): SdkManagerApi? {
        return sdkManagerApi
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: SdkManagerApi?) {
        // Writes from any other owner are silently ignored, so the stored value stays as it was.
        if (thisRef is SdkManager.Companion) {
            sdkManagerApi = value
        }
    }
}
