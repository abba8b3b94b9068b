package org.calbetec.common.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.AppContext
import options.UnitType

/**
 * The app's settings: the default shared preferences, read and written by the keys' string
 * resources.
 */
class AppSettings(private val context: Context) {
    fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A list setting holds the entity name of its value; the default turns it back.
     */
    fun getOption(key: Int, default: UnitType): UnitType {
        val name = getPreferences().getString(context.getString(key), null) ?: return default
        return default.parseEntityName(name)
    }

    fun getBoolean(key: Int, default: Boolean): Boolean =
        getPreferences().getBoolean(context.getString(key), default)

    fun getInt(key: Int, default: Int): Int = getPreferences().getInt(context.getString(key), default)

    fun putInt(key: Int, value: Int) {
        getPreferences().edit().putInt(context.getString(key), value).apply()
    }

    companion object {
        fun getInstance(): AppSettings = AppSettings(AppContext.INSTANCE.context)

        fun get(): AppSettings = getInstance()
    }
}
