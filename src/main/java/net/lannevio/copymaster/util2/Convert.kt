/*
 * Converts between display units, builds a Gson that turns null strings and numbers into defaults,
 * and formats epoch-millisecond stamps in GMT, in the device's zone or at a fixed GMT+3 offset.
 * The object holds no state. Each formatting call builds its own SimpleDateFormat, and each gson()
 * call builds a new Gson, so no formatter is shared between callers or threads.
 */
package net.lannevio.copymaster.util2

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import net.lannevio.marketmaster.appdemo.mt4.R

object Convert {
    /**
     * Patterns for SimpleDateFormat; DATE_YMDHM_II differs from DATE_YMDHM only by the two spaces
     * between date and time.
     */
    const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    const val DATE_YMDHM = "yyyy-MM-dd HH:mm"
    const val DATE_YMDHM_II = "yyyy-MM-dd  HH:mm"
    const val DATE_YMD = "yyyy-MM-dd"
    const val DATE_HM = "HH:mm"
    const val DATE_HMS = "HH:mm:ss"
    const val DATE_MD = "MM.dd"
    const val DATE_MdHms = "MM-dd HH:mm:ss"
    const val DATE_MY = "MM/YYYY"

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel: 10.3 dp at
     * density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Rounds the same way in reverse: 45 px at density 2.0 gives 22.5 + 0.5 = 23.
     */
    fun px2dp(context: Context, pxValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    // The adapters are registered for java.lang.String, Integer and Double, the types of nullable
    // String, Int and Double fields, so their nulls are written as "", 0 and 0.0.
    fun gson(): Gson {
        // Map keys that are objects rather than primitives are written as arrays of key and value
        // pairs, and null fields of types without an adapter here are written as JSON null.
        return GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .registerTypeAdapter(String::class.java, StringAdapter())
                .registerTypeAdapter(Int::class.javaObjectType, IntegerAdapter())
                .registerTypeAdapter(Double::class.javaObjectType, NumberAdapter())
                .create()
    }

    @SuppressLint("SimpleDateFormat")
    fun dateFormatter(stamp: Long, formatter: String): String {
        val format = SimpleDateFormat(formatter)
        // GMT makes the text the same on every device: a stamp of 0 with DATE_YMD always gives
        // "1970-01-01".
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(stamp)
    }

    @SuppressLint("SimpleDateFormat")
    fun dateFormatter2(stamp: Long, formatter: String): String {
        // Uses the device's default zone, so the same stamp can fall on a different day than it
        // does in dateFormatter.
        val format = SimpleDateFormat(formatter)
        return format.format(stamp)
    }

    // Timestamps formatted in GMT and in the device's zone, and a Date in GMT.
    fun formatStamp(stamp: Long, formatter: String): String = dateFormatter(stamp, formatter)
    fun formatStampLocal(stamp: Long, formatter: String): String = dateFormatter2(stamp, formatter)
    fun formatDate(date: Date, formatter: String): String = dateFormatter(date, formatter)

    @SuppressLint("SimpleDateFormat")
    fun getNowDate(): String {
        val format = SimpleDateFormat(DATE_YMD)
        return format.format(System.currentTimeMillis())
    }

    @SuppressLint("SimpleDateFormat")
    fun dateFormatter(date: Date, formatter: String): String {
        val format = SimpleDateFormat(formatter)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun dateFormMt5Now(): String {
        val format = SimpleDateFormat(DATE_TIME)
        // A fixed offset with no daylight saving, so a clock reading of stamp 0 would give
        // "1970-01-01 03:00:00".
        format.timeZone = TimeZone.getTimeZone("GMT+3")
        return format.format(System.currentTimeMillis())
    }

    fun asDouble(value: Number): Double = value.toDouble()

    fun convertVolume(volume: Number): Double = fromVolume(volume.toDouble())

    fun getTypeName(context: Context, type: Int): String {
        // type is used directly as an index, so a value outside the array's range throws
        // ArrayIndexOutOfBoundsException.
        return context.resources.getStringArray(R.array.buy_or_sell_type)[type]
    }

    fun fromVolume(volume: Double): Double {
        return volume
    }

    fun toVolume(volume: Float): Double {
        // Widening a Float keeps its binary error: 0.1f becomes 0.10000000149011612.
        return (volume * 1.0)
    }

    @SuppressLint("SimpleDateFormat")
    fun dateSplitFormatter(stamp: Long, vararg formatter: String): List<String> {
        val rt: MutableList<String> = ArrayList(formatter.size)
        for (f in formatter) {
            val format = SimpleDateFormat(f)
            rt.add(format.format(stamp))
        }
        return rt
    }

    private class StringAdapter : TypeAdapter<String>() {
        override fun write(out: JsonWriter, value: String?) {
            if (value == null) {
                out.value("")
            } else {
                out.value(value)
            }
        }

        override fun read(jsonReader: JsonReader?): String? {
            if (jsonReader != null) {
                // A JSON null is consumed and read back as null, not as ""; nextString also
                // accepts a number token and returns its text.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return null
                }
                return jsonReader.nextString() ?: ""
            } else {
                return ""
            }
        }
    }

    private class IntegerAdapter : TypeAdapter<Int>() {
        override fun write(out: JsonWriter, value: Int?) {
            if (value == null) {
                out.value(0L)
            } else {
                out.value(value)
            }
        }

        override fun read(jsonReader: JsonReader?): Int {
            if (jsonReader != null) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return 0
                }
                // Accepts an integer or a numeric string; a value with a fraction, such as 1.5,
                // throws NumberFormatException.
                return jsonReader.nextInt()
            } else {
                return 0
            }
        }
    }

    private class NumberAdapter : TypeAdapter<Number>() {

        override fun write(out: JsonWriter, value: Number?) {
            if (value == null) {
                out.value(0.0)
            } else {
                out.value(value)
            }
        }

        override fun read(jsonReader: JsonReader?): Number {
            if (jsonReader != null) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return 0.0
                }
                // Also parses numeric strings; reads through this adapter come back as a Double.
                return jsonReader.nextDouble()
            } else {
                return 0.0
            }
        }
    }
}
