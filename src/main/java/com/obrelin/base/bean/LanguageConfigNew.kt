package com.obrelin.base.bean

/**
 * Server language packs: a version and one key-to-text map per language.
 */
class LanguageConfigNew(
    var version: Int = 0,
    var i18n: I18nBean = I18nBean()
) {
    class I18nBean {
        var zh: MutableMap<String, String>? = null
        var zh_tw: MutableMap<String, String>? = null
        var en: MutableMap<String, String>? = null
        var jp: MutableMap<String, String>? = null
    }
}
