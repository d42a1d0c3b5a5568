package net.lannevio.copymaster.util2

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrCodeUtilTest {
    @Test
    fun addressBecomesASquareBlackOnWhiteCode() {
        val bitmap = QrCodeUtil.createQrCode("0x52908400098527886E0F7030069857D2E4169EE7")
        assertNotNull(bitmap)
        assertEquals(QrCodeUtil.SIZE, bitmap!!.width)
        assertEquals(QrCodeUtil.SIZE, bitmap.height)
        // the corner is the white margin; a little further in is the finder pattern's black frame
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0))
        val colours = (0 until QrCodeUtil.SIZE / 4).map { bitmap.getPixel(it, it) }.toSet()
        assertEquals(setOf(Color.WHITE, Color.BLACK), colours)

        assertNull(QrCodeUtil.createQrCode(""))
        assertNull(QrCodeUtil.createQrCode(null))
    }
}
