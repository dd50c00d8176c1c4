/*
 * Plain mutable holder of two integers and two nullable strings, with zero and null defaults.
 */
package com.obrelin.model.center.model

data class CenterCommonModel(
        var a: Int = 0,
        var b: String? = null,
        var c:Int = 0,
        var d: String? = null
)
