/*
 * Converts milliseconds to seconds by rounding half-up to two decimals and then formatting with at
 * most one decimal. For example, 1250 gives 1.25, and DecimalFormat's default half-even rounding
 * turns that into "1.2".
 */
package com.pelnevik.building.common.utils.audio

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 获取音频时长
 */
object AudioDuration {
    fun formatSeconds(duration: Long): String {
        val bc = BigDecimal(duration.toString())
        val divide = bc.divide(BigDecimal(1000), 2, BigDecimal.ROUND_HALF_UP)
        val format = DecimalFormat("#.#")
        return format.format(divide)

    }

    fun formatSecondsDouble(duration: Long): Double {
        val bc = BigDecimal(duration.toString())
        val divide = bc.divide(BigDecimal(1000), 2, BigDecimal.ROUND_HALF_UP)
        val format = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT))
        return format.format(divide).toDouble()
    }
}
