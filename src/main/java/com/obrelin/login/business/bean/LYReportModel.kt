/*
 * Data holder for one interval value; @Keep stops shrinkers removing or renaming it.
 */
package com.obrelin.login.business.bean

import androidx.annotation.Keep

@Keep
data class LYReportModel(
    var interval : Long = 0
)
