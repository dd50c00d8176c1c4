/*
 * Reads SDK JSON settings: one method returns the is_data_report_show flag from a bundled asset,
 * the other checks whether a file exists under the app's external files directory.
 */
package com.obrelin.base.utils

import android.content.Context
import java.io.BufferedReader
import java.io.File
import org.json.JSONObject

object JsonUtils {
    fun getJsonDebug(fileName: String, context: Context?): Boolean {
        return try {
            var result = ""
            context?.assets?.open(fileName)?.use { inputStream ->
                result = inputStream.bufferedReader().use(BufferedReader::readText)
            }
            val jsonObject = JSONObject(result)
            jsonObject.getBoolean("is_data_report_show")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun hasJsonFileOnDevice(context: Context, directory: String?, fileName: String): Boolean {
        return try {
            val file = File(context.getExternalFilesDir(directory), fileName)
            file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
