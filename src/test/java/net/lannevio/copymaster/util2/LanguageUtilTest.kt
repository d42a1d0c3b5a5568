package net.lannevio.copymaster.util2

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import org.robolectric.RuntimeEnvironment
import net.lannevio.copymaster.utils.Share
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageUtilTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** What the language screen reads (ChooseLanguageActivity.langType). */
    private var storedType: String by Share("LANGUAGE_TYPE", "SC")

    private val defaultLocale = Locale.getDefault()

    @Before
    fun nothingStored() {
        SPUtils.getInstance(Share.FILE).clear(true)
    }

    @After
    fun restoreLocale() {
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun storedTypeGivesCodeIndexAndLocale() {
        // nothing stored: simplified Chinese
        assertEquals("sc", LanguageUtil.getLanguageCode())
        assertEquals(0, LanguageUtil.getLanguageIndex())
        assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageUtil.getLocale())

        LanguageUtil.applyLocale(context, Locale.ENGLISH, "EN")
        assertEquals("EN", storedType)
        assertEquals("en", LanguageUtil.getLanguageCode())
        assertEquals("en", LanguageUtil.languageCode)
        assertEquals(2, LanguageUtil.getLanguageIndex())
        assertEquals(Locale.ENGLISH, context.resources.configuration.locales[0])

        storedType = "TC"
        assertEquals("tc", LanguageUtil.getLanguageCode())
        assertEquals(1, LanguageUtil.getLanguageIndex())
        LanguageUtil.applyStoredLanguage(context)
        assertEquals(Locale.TRADITIONAL_CHINESE, context.resources.configuration.locales[0])

        // an unknown stored value counts as "SC", as on the language screen
        storedType = "XX"
        assertEquals("sc", LanguageUtil.getLanguageCode())
        assertEquals(0, LanguageUtil.getLanguageIndex())
        assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageUtil.getLocale())
    }
}
