/*
 * Pins the number formats used for amounts and attendance rates: two-decimal text from floats and
 * numeric strings, a zero floor for non-positive input, and half-up percentages, also under a
 * comma-decimal default locale.
 */
package com.pelnevik.building.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** Amounts and attendance rates are shown through these formats. */
class DecimalUtilTest {

    @Test
    fun formatKeepsTwoDecimalsWithoutFloatNoise() {
        // The float 0.1 must print as 0.1 and not as its binary expansion; text that is not a
        // number gives an empty string.
        assertEquals("0.1", DecimalUtil.format(0.1f))
        assertEquals("3.14", DecimalUtil.format("3.14159"))
        assertEquals("", DecimalUtil.format("abc"))
    }

    @Test
    fun formatZeroShowsZeroForNonPositive() {
        assertEquals("0", DecimalUtil.formatZero("-5"))
        assertEquals("12.5", DecimalUtil.formatZero("12.50"))
        assertEquals("", DecimalUtil.formatZero(null))
    }

    @Test
    fun percentRoundsHalfUpAndToleratesZeroTotal() {
        assertEquals(33.33, DecimalUtil.percent(1, 3), 0.0)
        // 2/3 is 66.666…, so half-up rounding to two places gives 66.67; a zero total gives 0.0
        // instead of a division result.
        assertEquals(66.67, DecimalUtil.percent(2, 3), 0.0)
        assertEquals(0.0, DecimalUtil.percent(1, 0), 0.0)
        assertEquals("50%", DecimalUtil.percentUnit(1, 2))
    }

    @Test
    fun ratesAreReadBackUnderACommaLocale() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        // Locale.GERMANY writes decimals with a comma; the finally restores the previous default
        // so later tests in the same JVM are not affected.
        try {
            assertEquals(33.33, DecimalUtil.percent(1, 3), 0.0)
            assertEquals(1.5f, DecimalUtil.formatFloat(1.5f), 0f)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
