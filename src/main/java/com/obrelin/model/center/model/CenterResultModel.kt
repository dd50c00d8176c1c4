/*
 * Holds a numeric result code with its raw data string.
 */
package com.obrelin.model.center.model

data class CenterResultModel(
    var code: Int = 0,
    var data: String = ""
){
    override fun toString(): String = "CenterResultModel(code=$code, data='$data')"
}
