/*
 * Validates an order volume against a symbol's cached config, requiring a whole multiple of the
 * step and a value within the inclusive minimum and maximum.
 */
package net.lannevio.copymaster.util2

import java.math.BigDecimal
import java.math.RoundingMode

import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.EnOrderType

object VolumeValidator {
    // Volumes are compared as whole numbers at four decimal places.
    private const val volumeScale = 10000

    fun isVolumeStepAligned(symbol: String, volume: Double): Boolean {
        val volumeBigDecimal = BigDecimal(volume)
        val volumeStep = DataCache.symbolConfig[symbol]?.volumeStep ?: 0.0
        // Step 0.01 scales to 100; a missing config or a step below 0.0001 truncates to 0 and
        // fails.
        val scaledStep = (volumeStep * volumeScale).toInt()
        if (scaledStep == 0) return false
        // Volume 0.25 rounds to 2500, and 2500 mod 100 is 0, so it aligns.
        val scaledVolume = volumeBigDecimal.multiply(BigDecimal(volumeScale))
            .setScale(0, RoundingMode.HALF_UP)
        return scaledVolume.remainder(BigDecimal(scaledStep)) == BigDecimal(0)
    }

    fun isVolumeInRange(symbol: String, volumeTxt: String): Boolean {
        if (volumeTxt.isEmpty()) return false
        val volume = ToastUtils.parseDouble(volumeTxt)
        val config = DataCache.symbolConfig[symbol]
        return config != null && !(volume < config.volumeMin) && !(volume > config.volumeMax)
    }

    fun isBuyOrder(orderType: Int): Boolean {
        // Matches only a market buy.
        return EnOrderType.OP_BUY.ordinal == orderType
    }

}
