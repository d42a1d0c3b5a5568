package net.lannevio.copymaster.util2

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ToastHelperTest {
    @Test
    fun debounceDropsTheSameTextWithinTwoSeconds() {
        assertTrue(ToastHelper.shouldShow("joined", 10_000))
        assertFalse(ToastHelper.shouldShow("joined", 11_999))
        assertTrue(ToastHelper.shouldShow("left", 12_000))
        assertTrue(ToastHelper.shouldShow("joined", 12_500))
        assertFalse(ToastHelper.shouldShow("joined", 14_499))
        assertTrue(ToastHelper.shouldShow("joined", 14_500))
        assertFalse(ToastHelper.shouldShow("", 20_000))
        assertFalse(ToastHelper.shouldShow(null, 20_000))
    }
}
