/*
 * Reads and writes typed values in one private preferences file, reached through a single lazily
 * created instance. Each write goes through apply(), so a read right after a put in the same
 * process already sees the new value while the disk write finishes in the background.
 */
package com.dortanor.base.core.utils

import android.content.Context
import android.content.SharedPreferences
import com.dortanor.base.core.common.CoreApplication

/**
 * The app's key-value settings in one SharedPreferences file ("sp_util").
 */
class SpUtil private constructor(private val context: Context) {
    // Looked up on each use (the platform caches the file), so it follows the running application.
    private val prefs: SharedPreferences
        get() = CoreApplication.instance().getSharedPreferences("sp_util", Context.MODE_PRIVATE)

    /**
     * Each getter returns the given default when the key is missing; a key stored under another
     * type makes the platform throw ClassCastException.
     */
    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * A null value removes the key, as SharedPreferences treats it.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()

    companion object {
        @Volatile
        private var instance: SpUtil? = null

        @JvmStatic
        fun getInstance(): SpUtil = instance ?: synchronized(this) {
            instance ?: SpUtil(CoreApplication.instance()).also { instance = it }
        }
    }
}
