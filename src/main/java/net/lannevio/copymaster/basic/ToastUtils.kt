/*
 * Gathers toasts, lenient number parsing, formatted and sign-coloured text, image loading and list
 * paging in one object. Top-level and extension wrappers all end in the same few methods: every
 * toast goes through showToast, every number through parseDouble, and every formatted text through
 * setText.
 */
package net.lannevio.copymaster.basic

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.util2.TextColorUtil

/**
 * Toasts, lenient number parsing and formatted text. A target is a Context or a Fragment; a
 * message is a string resource id or a text.
 */
object ToastUtils {

    /**
     * Any target that is neither a Fragment nor a Context makes the cast throw ClassCastException.
     * A detached Fragment makes requireContext throw IllegalStateException.
     */
    private fun contextOf(target: Any): Context = if (target is Fragment) target.requireContext() else target as Context

    @JvmStatic
    fun showToast(target: Any, message: Any?) {
        val context = contextOf(target)
        // An Int is always treated as a string resource id, so a number meant to be shown must be
        // passed as text; a null message shows no toast.
        val text = if (message is Int) context.getString(message) else message?.toString() ?: return
        // The toast is built on the application context rather than the given one.
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * These four names and the top-level functions below all call showToast with the same
     * arguments.
     */
    @JvmStatic fun show(target: Any, message: Any?) = showToast(target, message)
    @JvmStatic fun showText(target: Any, message: Any?) = showToast(target, message)
    @JvmStatic fun showToastText(target: Any, message: Any?) = showToast(target, message)
    @JvmStatic fun showToastRes(target: Any, message: Any?) = showToast(target, message)

    /** A number typed by the user, or 0 when the text is empty or not a number. */
    @JvmStatic fun parseDouble(text: String?): Double = text?.trim()?.toDoubleOrNull() ?: 0.0
    /**
     * Parsed as a Double first, so "  3.5 " gives 3.5f, "abc" gives 0f, and a value beyond Float's
     * range becomes infinite.
     */
    @JvmStatic fun parseFloat(text: String?): Float = parseDouble(text).toFloat()
    @JvmStatic fun toFloat(text: String?): Float = parseFloat(text)
    @JvmStatic fun parseValue(text: String?): Double = parseDouble(text)
    @JvmStatic fun parseSize(text: String?): Double = parseDouble(text)
    @JvmStatic fun parseVolume(text: String?): Double = parseDouble(text)
    @JvmStatic fun parseAmount(text: String?): Double = parseDouble(text)

    /** Writes value through format into the view, e.g. "%.2f%%" with 12.345 gives "12.35%". */
    @JvmStatic
    fun setText(view: TextView, format: String, value: Any?) {
        // A null value is formatted as 0f, so a format made for integers, such as "%d", throws
        // IllegalFormatConversionException. String.format uses the default locale, which may write
        // a comma as the decimal separator.
        view.text = String.format(format, value ?: 0f)
    }

    @JvmStatic fun setFormatted(view: TextView, format: String, value: Any?) = setText(view, format, value)
    @JvmStatic fun setFormattedText(view: TextView, format: String, value: Any?) = setText(view, format, value)
    @JvmStatic fun setFormatText(view: TextView, format: String, value: Any?) = setText(view, format, value)

    /** Formatted text coloured by its sign: a rise, a fall or no change. */
    @JvmStatic
    fun showTextViewColor(view: TextView, format: String, value: Float) {
        setText(view, format, value)
        // The sign picks the colour: 0.5 gives RISE, -0.5 gives FALL, and 0 or NaN gives BLACK,
        // since both comparisons are false for NaN.
        TextColorUtil.setTextColors(view.context, if (value > 0) TextColor.RISE else if (value < 0) TextColor.FALL else TextColor.BLACK, view)
    }

    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        // Glide.with(view) ties the request to the view's lifecycle.
        Glide.with(view).load(url).into(view)
    }

    /** Cuts a list into pages of size items, e.g. 7 items by 3 give 3, 3 and 1. */
    @JvmStatic
    fun <T> splitInto(list: List<T>, size: Int): List<List<T>> = list.chunked(size)
}

/**
 * Extension forms of showToast; the Context itself is the target.
 */
fun Context.showToast(message: Any?) = ToastUtils.showToast(this, message)
fun Context.toast(message: Any?) = ToastUtils.showToast(this, message)
fun Context.toastError(message: Any?) = ToastUtils.showToast(this, message)
fun Context.toastUtil(message: Any?) = ToastUtils.showToast(this, message)
fun Fragment.toast(message: Any?) = ToastUtils.showToast(this, message)
fun showToast(target: Any, message: Any?) = ToastUtils.showToast(target, message)
fun showToastRes(target: Any, message: Any?) = ToastUtils.showToast(target, message)
fun toast(target: Any, message: Any?) = ToastUtils.showToast(target, message)

/**
 * The String extensions below parse leniently, returning 0 for empty or non-numeric text.
 */
fun String.asDouble(): Double = ToastUtils.parseDouble(this)
fun String.asFloat(): Float = ToastUtils.parseFloat(this)
/**
 * Parsed as a Double and truncated toward zero: "3.9" gives 3 and "-3.9" gives -3.
 */
fun String.asLong(): Long = ToastUtils.parseDouble(this).toLong()
fun String.parseFloat(): Float = ToastUtils.parseFloat(this)
fun String.toFloatValue(): Float = ToastUtils.parseFloat(this)
/**
 * Reads the view's current text.
 */
fun TextView.toFloatOrZ(): Float = ToastUtils.parseFloat(text.toString())
fun String.toFloatOrZ(): Float = ToastUtils.parseFloat(this)

/**
 * Extension forms of ToastUtils.setText.
 */
fun TextView.setFormatText(format: String, value: Any?) = ToastUtils.setText(this, format, value)
fun TextView.setFormattedText(format: String, value: Any?) = ToastUtils.setText(this, format, value)
/**
 * The extension TextView.setFormattedText compiles to the same static signature, with the receiver
 * as the first parameter, so this function needs another JVM name.
 */
@JvmName("setFormattedTextOf")
fun setFormattedText(view: TextView, format: String, value: Any?) = ToastUtils.setText(view, format, value)
/**
 * Extension form of ToastUtils.loadImage.
 */
fun ImageView.loadImage(url: String?) = ToastUtils.loadImage(this, url)

/** A number of a statistics result: an amount "$1,234.50", a rate "12.35%" or a plain "3.50". */
fun JsonObject.formatAmount(key: String) = String.format("$%,.2f", numberOf(key))
/**
 * The value is not scaled: 0.5 gives "0.50%".
 */
fun JsonObject.formatRate(key: String) = String.format("%.2f%%", numberOf(key))
fun JsonObject.formatNumber(key: String) = String.format("%.2f", numberOf(key))
private fun JsonObject.numberOf(key: String): Double = get(key)?.takeUnless { it.isJsonNull }?.asString?.toDoubleOrNull() ?: 0.0
