/*
 * Stores and reads values in a private SharedPreferences file named "ilong_sp", opened once from
 * BaseConstance.activity when this object is first used. If no activity exists at that moment, sp
 * stays null, every put does nothing and every get returns its default (0, "", false). Writes are
 * committed with apply(), so they return before the data reaches disk. Maps are kept as one Gson
 * JSON string under a single key.
 */
package com.obrelin.base.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obrelin.base.common.BaseConstance
import java.lang.reflect.Type

object OldAppPrefsUtils {
    private var sp = BaseConstance.activity?.getSharedPreferences("ilong_sp", Context.MODE_PRIVATE)

    fun putInt(key: String, value: Int) {
        sp?.edit()?.apply {
            putInt(key, value)
            apply()
        }
    }

    fun getInt(key: String): Int {
        return sp?.getInt(key, 0) ?: 0
    }

    fun putString(key: String, value: String) {
        sp?.edit()?.apply {
            putString(key, value)
            apply()
        }
    }

    fun getString(key: String): String? {
        // The result is never null, even though the return type allows it: a missing key or a null
        // sp both give "".
        return sp?.getString(key, "") ?: ""
    }

    fun putBoolean(key: String, value: Boolean) {
        sp?.edit()?.apply {
            putBoolean(key, value)
            apply()
        }
    }

    fun getBoolean(key: String): Boolean {
        return sp?.getBoolean(key, false) ?: false
    }

    fun putLong(key: String, value: Long) {
        sp?.edit()?.apply {
            putLong(key, value)
            apply()
        }
    }

    fun getLong(key: String): Long {
        return sp?.getLong(key, 0) ?: 0
    }

    fun putMap(key: String, value: HashMap<String?,String?>) {
        val gson = Gson()
        //将Map转换为String
        val strJson = gson.toJson(value)
        sp?.edit()?.apply {
            putString(key, strJson)
            apply()
        }
    }

    /**
     * A missing key reads as "", which Gson turns into null, so the caller gets an empty map. JSON
     * that cannot be parsed instead gives a one-entry map of "" to "", which lets callers tell the
     * two cases apart.
     */
    fun getMap(key: String): HashMap<String?,String?> {
        try {
            val strJson = sp?.getString(key, "") // 这里是获取保存在本地的(集合Map型数据)json数据
            val gson = Gson()
            val type: Type = object : TypeToken<HashMap<String?, String?>?>() {}.type
            //将String 转换成 Map
            return gson.fromJson<HashMap<String?, String?>>(strJson, type) ?: hashMapOf()
        } catch (e: Exception) {
            return hashMapOf<String?, String?>("" to "")
        }

    }

    fun remove(key: String) {
        sp?.edit()?.apply {
            remove(key)
            apply()
        }
    }
}
