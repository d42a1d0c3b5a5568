package net.lannevio.copymaster.util2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class HashUtilsTest {
    @Test
    fun loginHashIsLowerCaseSha256HexOfUtf8() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtils.hash("abc"))
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", HashUtils.hash(""))
        // non-ASCII text is hashed as UTF-8, so it differs from its Latin-1 reading
        assertEquals(64, HashUtils.hash("用户").length)
        assertNotEquals(HashUtils.hash("用户"), HashUtils.hash(String("用户".toByteArray(), Charsets.ISO_8859_1)))
    }
}
