/*
 * Formats numbers given as Float, String, BigDecimal or an int count and total, using a
 * DecimalFormat pattern that defaults to "#.##". Every path turns its input into a BigDecimal, and
 * each String result is produced by format(BigDecimal, pattern). String input that is null, empty
 * or not a number yields an empty string instead of throwing.
 */
package com.pelnevik.building.common.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object DecimalUtil {
    /**
     * 格式化数字
     *
     * @param pattern 不传默认取#.##
     */
    @JvmStatic
    fun format(data: Float, pattern: String? = "#.##"): String {
        // Going through toString keeps the short decimal form, so 0.1f becomes 0.1 rather than the
        // long binary expansion that BigDecimal(Float) would hold.
        return format(BigDecimal(data.toString()), pattern)
    }

    /**
     * 格式化数字
     *
     * @param pattern 不传默认取#.##
     */
    @JvmStatic
    fun formatFloat(data: Float, pattern: String? = "#.##"): Float {
        // Locale.ROOT fixes the decimal separator to a dot, so toFloat can parse the text back;
        // for example, 3.14159f comes back as 3.14.
        return DecimalFormat(pattern, DecimalFormatSymbols(Locale.ROOT)).format(BigDecimal(data.toString())).toFloat()
    }

    /**
     * 格式化数字，如果小于等于0则显示0，否则显示格式化后的数字，不含单位
     *
     * @param pattern 不传默认取#.##
     */
    @JvmStatic
    fun formatZero(data: String?, pattern: String? = "#.##"): String {
        if (data.isNullOrEmpty()) {
            return ""
        }
        return try {
            val b = BigDecimal(data)
            // Zero and negative values both show as "0": "-3.5" gives "0", while "2.456" gives
            // "2.46".
            if (b > BigDecimal("0")) {
                format(b, pattern)
            } else {
                "0"
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 格式化百分比
     *
     * @param pattern 不传默认取#.##
     */
    @JvmStatic
    fun percent(count: Int, total: Int, pattern: String = "#.##"): Double {
        // Returning early on a zero total also keeps divide from ever getting a zero divisor.
        if (count == 0 || total == 0) {
            return 0.0
        }
        val b1 = BigDecimal(count.toString())
        val b2 = BigDecimal(total.toString())
        val bigDecimal = b1.multiply(BigDecimal("100"))
        val scale = 2
        // The quotient is rounded HALF_UP to two places before the pattern applies: 1 of 3 gives
        // 100/3 = 33.33, and 1 of 2 gives 50.00, which the pattern shows as 50.
        return DecimalFormat(pattern, DecimalFormatSymbols(Locale.ROOT)).format(bigDecimal.divide(b2, scale, RoundingMode.HALF_UP))
            .toDouble()
    }

    /**
     * 格式化百分比带单位
     *
     * @param pattern 不传默认取#.##
     */
    @JvmStatic
    fun percentUnit(count: Int, total: Int, pattern: String = "#.##"): String {
        val num = percent(count, total, pattern)
        return format(BigDecimal(num.toString()), pattern) + "%"
    }

    /**
     * 格式化百分比带单位
     *
     * @param pattern 不传默认取#.##
     */
    @JvmStatic
    fun percentUnit(percent: Float, pattern: String = "#.##"): String {
        return format(BigDecimal(percent.toString()), pattern) + "%"
    }

    /**
     * 格式化数字
     *
     * @param pattern 不传默认取#.##
     */
    @JvmStatic
    fun format(data: String?, pattern: String? = "#.##"): String {
        return if (data.isNullOrEmpty()) {
            ""
        } else try {
            format(BigDecimal(data), pattern)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 格式化数字
     *
     * @param pattern 不传默认取#.##
     */
    @JvmStatic
    fun format(decimal: BigDecimal, pattern: String? = "#.##"): String {
        return DecimalFormat(pattern).format(decimal)
    }
}
