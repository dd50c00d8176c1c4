/*
 * Success variant that stores the payload as data; code keeps its default of 200, so isSuccess is
 * true.
 */
package com.obrelin.base.net

data class ApiSuccessResponse<T>(private val response: T) : ApiResponse<T>( data = response)
