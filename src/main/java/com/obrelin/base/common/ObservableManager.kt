/*
 * Holds one lazily created shared Observable, which DialogManager registers Observer dialogs with.
 */
package com.obrelin.base.common

import com.obrelin.base.design.Observable

class ObservableManager : Observable() {

    companion object {

        val instance: ObservableManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ObservableManager()
        }

    }

}
