/*
 * Property delegate that reads and writes one SharedPreferences key in the file spName, which is
 * opened lazily on first access. The runtime type of the default or the stored value picks the
 * typed getter or putter, so only Long, String, Int, Boolean and Float are supported.
 */
package com.drabelia.mkbase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

class PreferenceUtil<T>(private val name: String, private val defaultValue: T, private val spName: String) {

    private val prefs: SharedPreferences by lazy { AppContextHolder.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE) }

    /**
     * The key is the name given to the constructor, not the property's name.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = get(name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = put(name, value)

    @Suppress("UNCHECKED_CAST")
    fun get(name: String, default: T): T {
        // Dispatching on default means a null default throws, and a key stored under another type
        // makes the typed getter throw ClassCastException.
        val res: Any? = when (default) {
            is Long -> prefs.getLong(name, default)
            is String -> prefs.getString(name, default)
            is Int -> prefs.getInt(name, default)
            is Boolean -> prefs.getBoolean(name, default)
            is Float -> prefs.getFloat(name, default)
            else -> throw IllegalArgumentException("This type of data cannot be saved!")
        }
        return res as T
    }

    @SuppressLint("CommitPrefEdits")
    fun put(name: String, value: T) {
        with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("This type of data cannot be saved!")
            }
        }.apply()
    }
}
