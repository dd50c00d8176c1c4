/*
 * Holds one app-wide, mutable, nullable I18nBean that starts as a default-constructed instance.
 */
package com.obrelin.base.config

import com.obrelin.base.bean.LanguageConfigNew

object ServerLanguageConfig {

    var languageBean: LanguageConfigNew.I18nBean? = LanguageConfigNew.I18nBean()
}
