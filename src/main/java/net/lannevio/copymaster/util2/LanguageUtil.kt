/*
 * Keeps one stored value, languageType, and derives everything else from it: the code sent to
 * servers, the index in the language list and the Locale. applyLocale writes a new value and
 * applies it at once. applyStoredLanguage only re-applies the value already stored.
 */
package net.lannevio.copymaster.util2

import android.content.Context
import net.lannevio.copymaster.utils.Share
import java.util.Locale

/**
 * The app's language: stored under "LANGUAGE_TYPE" as "SC" (simplified Chinese, the default),
 * "TC" (traditional Chinese) or "EN"; any other stored value counts as "SC".
 */
object LanguageUtil {

    /**
     * Read from preferences through Share on every access, so a change made elsewhere is seen on
     * the next call.
     */
    private var languageType: String by Share("LANGUAGE_TYPE", "SC")

    /** The stored language as the lower-case code the servers and pages take: "sc", "tc" or "en". */
    fun getLanguageCode(): String = when (languageType) {
        "TC" -> "tc"
        "EN" -> "en"
        else -> "sc"
    }

    /** Same as getLanguageCode(). */
    val languageCode: String
        @JvmName("languageCodeValue") get() = getLanguageCode()

    /** 0 for simplified Chinese, 1 for traditional Chinese, 2 for English (the language list's order). */
    fun getLanguageIndex(): Int = when (languageType) {
        "TC" -> 1
        "EN" -> 2
        else -> 0
    }

    fun getLocale(): Locale = when (languageType) {
        "TC" -> Locale.TRADITIONAL_CHINESE
        "EN" -> Locale.ENGLISH
        else -> Locale.SIMPLIFIED_CHINESE
    }

    /** Stores [lang] ("SC", "TC" or "EN") as the app's language and applies [locale] to [context]. */
    fun applyLocale(context: Context, locale: Locale, lang: String) {
        languageType = lang
        updateConfiguration(context, locale)
    }

    /** Applies the stored language to [context] (an activity before it inflates its views). */
    fun applyStoredLanguage(context: Context) {
        updateConfiguration(context, getLocale())
    }

    @Suppress("DEPRECATION")
    private fun updateConfiguration(context: Context, locale: Locale) {
        // Also sets the JVM default locale, which reaches anything formatted with
        // Locale.getDefault(), such as the format from TimeUtils.getTimeFormat().
        Locale.setDefault(locale)
        // Updates both the given context and the application context. distinct() skips the second
        // pass when they are the same object, and a null applicationContext falls back to context.
        for (ctx in listOf(context, context.applicationContext ?: context).distinct()) {
            val resources = ctx.resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
