package net.lannevio.copymaster.convert

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.ByteBuffer

class ProfileDataTest {
    private val fs = ProfileData.FIELD_SEPARATOR
    private val rs = ProfileData.RECORD_SEPARATOR

    @Test
    fun contentIsParsedIntoValues() {
        val data = ProfileData(7, 4)
        data.setContent("noitem${fs}2${rs}${rs}mkt1${fs}EURUSD${rs}full${rs}mkt1${fs}GBPUSD${rs}")
        assertEquals("7|4", data.code)
        assertEquals("2", data.getValue("noitem"))
        assertEquals("GBPUSD", data.getValue("mkt1")) // a repeated key keeps its last value
        assertTrue(data.hasValue("full"))
        assertEquals("", data.getValue("full")) // a record without a field separator
        assertNull(data.getValue("bid1"))
        assertEquals("", data.getString("bid1"))
        assertFalse(data.hasValue("bid1"))

        val copy = ProfileData(7, 4)
        copy.setContent(data.content)
        assertEquals(listOf("2", "GBPUSD", ""), listOf("noitem", "mkt1", "full").map { copy.getValue(it) })
    }

    @Test
    fun objectsAreReadInTheOrderTheyWereSet() {
        val data = ProfileData(10, 1)
        data.setData(listOf(1, 2))
        data.setData("chart info")
        assertEquals(listOf(1, 2), data.next())
        assertTrue(data.hasNext())
        assertEquals("chart info", data.next())
        assertFalse(data.hasNext())
    }

    @Test
    fun encryptedPacketCarriesTheValuesAndNeedsTheKey() {
        val key = ByteArray(40) { it.toByte() }
        val sent = ProfileData(1, 1)
        sent.put("stat", "fail")
        sent.put("msgcd1", "303")
        sent.put("name", "交易员")
        val buffer = ByteBuffer.allocate(4096)
        EncryptedPacketCodec(buffer, key).write(sent)
        buffer.flip()

        val received = EncryptedPacketCodec(buffer.duplicate(), key).read()
        assertEquals("1|1", received.code)
        assertEquals("fail", received.getValue("stat"))
        assertEquals("303", received.getValue("msgcd1"))
        assertEquals("交易员", received.getValue("name"))

        val other = ByteArray(40) { (it + 1).toByte() }
        try {
            EncryptedPacketCodec(buffer.duplicate(), other).read()
            throw AssertionError("read with another key")
        } catch (expected: IllegalArgumentException) {
        }
    }
}
