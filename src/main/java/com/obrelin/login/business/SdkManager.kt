/*
 * SdkManager forwards every ManagerInterface call to its constructor argument, and its companion
 * builds one shared DecoratorApi, synchronized, on first access.
 */
package com.obrelin.login.business

import com.obrelin.login.business.macro.ManagerInterface
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.jvm.JvmStatic

class SdkManager(managerInterface: ManagerInterface) : ManagerInterface by managerInterface {
    @ExperimentalCoroutinesApi
    companion object {
        private var manager by SdkManagerApiByLazy()

        @JvmStatic
        val instance: DecoratorApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            manager = SdkManagerApi()
            // Uses a fresh SdkManagerApi if reading manager back through its delegate gives null.
            DecoratorApi(manager ?: SdkManagerApi())
        }
    }

}
