/*
 * Contract for a decorator: supply a layout resource id, bind its View, and handle back
 * navigation.
 */
package com.obrelin.base.design

import android.view.View

/**
 * 类说明：装饰器接口
 *
 *
 */
interface DecoratorInterface {
    fun initView(view: View)
    val layout: Int
    fun onBack()
}
