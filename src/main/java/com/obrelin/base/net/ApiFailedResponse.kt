/*
 * Failure variant of ApiResponse that holds only a status code and message, leaving data and error
 * null.
 */
package com.obrelin.base.net

data class ApiFailedResponse<T>(override var code: Int? , override var message: String?) :
    ApiResponse<T>(code = code, message = message)
