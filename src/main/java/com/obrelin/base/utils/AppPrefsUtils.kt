/*
 * Stores small values in one private SharedPreferences file, with typed put/get pairs, string maps
 * encoded as JSON through Gson, and key removal. Every write goes through apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.obrelin.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obrelin.base.common.BaseConstance

object AppPrefsUtils {
    /**
     * Resolved once, when the object is first used. If BaseConstance.activity is null then, every
     * put and remove does nothing and every get returns its default, because sp is never
     * reassigned here.
     */
    private var sp: SharedPreferences? = BaseConstance.activity?.getSharedPreferences("filed_user", Context.MODE_PRIVATE)

    fun putString(key:String,value:String){
        val editor = sp?.edit()
        editor?.putString(key,value)
        editor?.apply()
    }

    fun getString(key:String):String?{
        return sp?.getString(key,"") ?:""
    }

    fun putBoolean(key:String,value:Boolean){
        val editor = sp?.edit()
        editor?.putBoolean(key,value)
        editor?.apply()
    }

    fun getBoolean(key:String):Boolean{
        return sp?.getBoolean(key,false) ?: false
    }

    fun putInt(key:String,value:Int){
        val editor = sp?.edit()
        editor?.putInt(key,value)
        editor?.apply()
    }

    fun getInt(key:String):Int{
        return sp?.getInt(key,0) ?: 0
    }

    fun putLong(key:String,value:Long){
        val editor = sp?.edit()
        editor?.putLong(key,value)
        editor?.apply()
    }

    fun getLong(key:String):Long{
        return sp?.getLong(key,0L) ?: 0
    }

    fun putMap(key:String,value: HashMap<String,String>){
        val json = Gson().toJson(value)
        val editor = sp?.edit()
        editor?.putString(key,json)
        editor?.apply()
    }

    fun getMap(key: String):HashMap<String,String>{
        // This map is returned unchanged when reading or parsing throws, so callers get this
        // single placeholder entry rather than an exception.
        var hashMap = hashMapOf("" to "")
        try {
            val json = sp?.getString(key,"")
            val gson = Gson()
            val type = object : TypeToken<HashMap<String?, String?>?>() {}.type
            hashMap = gson.fromJson(json,type)
        }catch(e:Exception){
            // 解析失败时返回默认值
        }

        return hashMap
    }

    fun remove(key:String){
        val editor = sp?.edit()
        editor?.remove(key)
        editor?.apply()
    }


}
