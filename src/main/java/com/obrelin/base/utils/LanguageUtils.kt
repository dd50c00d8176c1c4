/*
 * Chooses the SDK's language and keeps a string table for each language in two places: a JSON text
 * file under the activity's files directory, and the matching field of
 * ServerLanguageConfig.languageBean. loadLanguage reads the file map, updateLanguage merges server
 * strings into it, and saveLanguage writes the result to the file before setting it on the
 * in-memory bean. getLang works from BaseConstance.currentLanguage, while the file helpers take
 * the type passed in and use the Simplified Chinese table when it is null.
 */
package com.obrelin.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obrelin.base.common.BaseConstance
import com.obrelin.base.config.LanguageType
import com.obrelin.base.config.ServerLanguageConfig

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.Locale

object LanguageUtils {

    /**
     *   获取系统语言
     */
    fun getSystemLanguage(): LanguageType {
        // Examples: zh-TW or zh-HK give TRADITIONAL_CHINESE, zh-CN or zh with no country give
        // CHINESE, ja gives JAPANESE, and any other language, such as fr, gives ENGLISH.
        val language = Locale.getDefault()
        var curLg = language.language
        if (curLg == "zh") {
            curLg = language.country
            return if (curLg != "" && curLg != "CN") {
                LanguageType.TRADITIONAL_CHINESE
            } else {
                LanguageType.CHINESE
            }
        }
        if (curLg == "ja") {
            return LanguageType.JAPANESE
        }
        return LanguageType.ENGLISH
    }

    /**
     * 获取设置的语言
     */
    fun getLang(): String {
        // Japanese maps to "jp" rather than the ISO code "ja"; any value not listed falls to "en".
        return when (BaseConstance.currentLanguage) {
            LanguageType.CHINESE -> {
                "zh"
            }
            LanguageType.JAPANESE -> {
                "jp"
            }
            LanguageType.TRADITIONAL_CHINESE -> {
                "zh_tw"
            }
            else -> {
                "en"
            }
        }
    }

    private fun getTypeFileName(type: LanguageType?): String {
        // A null type uses the Simplified Chinese file, matching the default branch of
        // saveLanguageToLocal.
        return when (type) {
            LanguageType.CHINESE -> {
                "language_zh"
            }
            LanguageType.JAPANESE -> {
                "language_jp"
            }
            LanguageType.TRADITIONAL_CHINESE -> {
                "language_tw"
            }
            LanguageType.ENGLISH -> {
                "language_en"
            }
            else -> {
                "language_zh"
            }
        }

    }

    private fun getLocaleByLanguage(language: LanguageType): Locale {
        // There is no else branch, so this when compiles only while it covers every LanguageType
        // value; a new value needs its own branch here.
        return when (language) {
            LanguageType.JAPANESE -> Locale.JAPAN
            LanguageType.ENGLISH -> Locale.ENGLISH
            LanguageType.CHINESE -> Locale.SIMPLIFIED_CHINESE
            LanguageType.TRADITIONAL_CHINESE -> Locale.TRADITIONAL_CHINESE
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun setSDKLanguage(context: Context?, newLanguage: LanguageType) {
        context?.let { ctx ->
            val resources: Resources = ctx.resources
            // The shared configuration object is changed in place and pushed back, so later
            // resource lookups through this context use the new locale.
            val configuration: Configuration = resources.configuration
            configuration.setLocale(getLocaleByLanguage(newLanguage))
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    fun loadLanguage(type: LanguageType?): Map<*, *>? {
        //判断存不存在本地文件，如果不存在就创建
        val typeFileName = getTypeFileName(type)
        val fileName = BaseConstance.activity?.filesDir?.path + "/$typeFileName.txt"
        val file = File(fileName)
        // A freshly created file is empty, and the map returned for it can be null, which
        // updateLanguage treats as having no local data.
        if (!file.exists()) {
            file.createNewFile()
        }
        val json = file.readText()
        val map = Gson().fromJson(json, Map::class.java)
        return map
    }

    fun saveLanguageToLocal(type: LanguageType?, language: Map<*, *>?) {
        val languageBean = ServerLanguageConfig.languageBean
        // The casts are unchecked: the map is stored as MutableMap<String, String> without
        // checking its entries, and a null languageBean makes this a no-op.
        when (type) {
            LanguageType.JAPANESE -> {
                languageBean?.jp = language as MutableMap<String, String>?
            }
            LanguageType.ENGLISH -> {
                languageBean?.en = language as MutableMap<String, String>?
            }
            LanguageType.CHINESE -> {
                languageBean?.zh = language as MutableMap<String, String>?
            }
            LanguageType.TRADITIONAL_CHINESE -> {
                languageBean?.zh_tw = language as MutableMap<String, String>?
            }
            else -> {
                languageBean?.zh = language as MutableMap<String, String>?
            }
        }
    }

    /**
     * 将数据更新后保存到本地
     */
    fun updateLanguage(
        type: LanguageType?,
        fileLanguage: Map<*, *>?,
        serverLanguage: Map<String, String>?
    ) {
        // Without server data the file map is only set in memory; the file is not rewritten.
        if (serverLanguage == null) {
            saveLanguageToLocal(type, fileLanguage)
        } else {
            if (fileLanguage == null) {
                saveLanguage(type, serverLanguage)
            } else {
                val origin = ArrayList<String>() // key
                val target = ArrayList<String>() // value
                serverLanguage.forEach { (key, value) ->
                    origin.add(key)
                    target.add(value)
                }
                // 加载保存在本地的数据
                val map = fileLanguage as MutableMap<String, String>
                if (origin.size != 0) {
                    // Only keys already present in the file map are updated, and an empty file map
                    // gets no server values because the inner loop never runs; for example, file
                    // {a:1, b:2} with server {b:3, c:4} saves {a:1, b:3}.
                    origin.forEachIndexed { index, key ->
                        for (entry in map.entries) {
                            if (map.containsKey(key)) {
                                map[key] = target[index] // 更新
                                break
                            }
                        }
                    }
                }
                saveLanguage(type, map)
            }
        }
    }

    fun saveLanguage(type: LanguageType?, language: Map<*, *>?) {
        // The file is written first, then the in-memory bean.
        saveLanguageToFile(type, language)
        saveLanguageToLocal(type, language)
    }

    fun saveLanguageToFile(type: LanguageType?, language: Map<*, *>?) {

        val typeFileName = getTypeFileName(type)
        val fileName = BaseConstance.activity?.filesDir?.path + "/$typeFileName.txt"
        val file = File(fileName)
        val writer1 = FileWriter(file)
        val out1 = BufferedWriter(writer1)
        // HTML escaping is off, so characters such as < and & are written literally instead of as
        // unicode escapes; the file is overwritten, not appended.
        out1.write(GsonBuilder().disableHtmlEscaping().create().toJson(language))
        out1.close()
    }

    fun isEn(): Boolean {
        return BaseConstance.currentLanguage == LanguageType.ENGLISH
    }

    fun isZH(): Boolean {
        return BaseConstance.currentLanguage == LanguageType.CHINESE
    }

}
