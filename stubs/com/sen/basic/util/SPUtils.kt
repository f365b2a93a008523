// Stand-in for com.sen.basic's SPUtils (the base library, which no registry serves): typed access
// to the app's SharedPreferences.
package com.sen.basic.util

import android.content.Context
import android.content.SharedPreferences

object SPUtils {

    private fun prefs(context: Context?): SharedPreferences =
        context!!.getSharedPreferences("sp_config", Context.MODE_PRIVATE)

    /** The value stored under key, typed by the default, or the default when none is stored. */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(context: Context?, key: String, default: T): T {
        val sp = prefs(context)
        return when (default) {
            is String -> sp.getString(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Boolean -> sp.getBoolean(key, default)
            is Float -> sp.getFloat(key, default)
            else -> default
        } as T
    }

    fun put(context: Context?, key: String, value: Any?) {
        val editor = prefs(context).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }
}
