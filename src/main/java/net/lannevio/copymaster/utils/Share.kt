/*
 * A Kotlin property delegate: getValue picks the SPUtils call by the runtime type of default, and
 * setValue by the type of the written value. All values live in the one FILE, and the preferences
 * are looked up again on every access. A default of any other type, including null, makes every
 * read throw, and writing such a value throws as well.
 */
package net.lannevio.copymaster.utils

import com.blankj.utilcode.util.SPUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's shared preferences under [key]; reads give [default] until a value
 * is written. The type of [default] (String, Int, Long, Boolean or Float) decides how it is stored.
 */
class Share<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        /** The preferences file every Share property lives in. */
        const val FILE = "share_data"

        private val prefs: SPUtils
            get() = SPUtils.getInstance(FILE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val value: Any? = when (default) {
            is String -> prefs.getString(key, default)
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            is Float -> prefs.getFloat(key, default)
            else -> throw IllegalArgumentException("Share cannot store $key of this type")
        }
        // The cast is unchecked; it holds because each branch returns the same type as default.
        return value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        when (value) {
            is String -> prefs.put(key, value)
            is Int -> prefs.put(key, value)
            is Long -> prefs.put(key, value)
            is Boolean -> prefs.put(key, value)
            is Float -> prefs.put(key, value)
            else -> throw IllegalArgumentException("Share cannot store $key of this type")
        }
    }
}
