/*
 * Data holder for one server_time value, which defaults to 0 and is annotated with @Keep.
 */
package com.obrelin.login.business.bean

import androidx.annotation.Keep

@Keep
data class SyncTimeModel(
    var server_time: Long = 0
)
