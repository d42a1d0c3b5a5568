/*
 * Checks that LocalizedStrings maps server message keys to their string resources, whether the key
 * is a numeric code or a word and whether it arrives as a String or as an Int. It also checks that
 * a key with no matching message comes back unchanged as text.
 */
package net.lannevio.copymaster.convert

import android.content.Context
import org.robolectric.RuntimeEnvironment
import net.lannevio.copymaster.res.MessageStrings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocalizedStringsTest {
    @Test
    fun serverCodesMapToMessagesAndUnknownCodesStayAsTheyAre() {
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals(resources.getString(MessageStrings.msg_303), LocalizedStrings.getMessageByKey(resources, "303", Locale.getDefault()))
        assertEquals(resources.getString(MessageStrings.msg_ORDER_NOT_FOUND),
            LocalizedStrings.getMessageByKey(resources, "ORDER_NOT_FOUND", Locale.ENGLISH))
        assertEquals(resources.getString(MessageStrings.msg_700), LocalizedStrings.getMessageById(resources, 700, Locale.getDefault()))
        // No message resource is expected for this key, so the key string itself must be returned.
        assertEquals("999", LocalizedStrings.getMessageByKey(resources, "999", Locale.getDefault()))
    }
}
