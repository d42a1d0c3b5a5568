package net.lannevio.copymaster.convert

import org.junit.Assert.assertEquals
import org.junit.Test

class ConvertUtilsTest {
    @Test
    fun parsesOrFallsBackToTheDefault() {
        assertEquals(15001, ConvertUtils.parseIntOrDefault("15001", 15000))
        assertEquals(3, ConvertUtils.parseIntOrDefault(" 3 ", 0))
        assertEquals(15000, ConvertUtils.parseIntOrDefault(null, 15000))
        assertEquals(15000, ConvertUtils.parseIntOrDefault("", 15000))
        assertEquals(15000, ConvertUtils.parseIntOrDefault("15000a", 15000))
        assertEquals(0, ConvertUtils.parseIntOrDefault("1.5", 0))

        assertEquals(1.2345, ConvertUtils.parseDoubleOrDefault("1.2345", -1.0), 0.0)
        assertEquals(-1.0, ConvertUtils.parseDoubleOrDefault(null, -1.0), 0.0)
        assertEquals(-1.0, ConvertUtils.parseDoubleOrDefault("n/a", -1.0), 0.0)
        assertEquals(-1.0, ConvertUtils.parseDoubleOrDefault("NaN", -1.0), 0.0)
    }
}
