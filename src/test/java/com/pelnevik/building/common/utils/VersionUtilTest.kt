package com.pelnevik.building.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The update prompt compares the latest version name with the app's and the ignored one. */
class VersionUtilTest {

    @Test
    fun partsCompareAsNumbersAndMissingPartsAreZero() {
        assertEquals(1, VersionUtil.compareVersionName("2.10.0", "2.9.9"))
        assertEquals(-1, VersionUtil.compareVersionName("1.2", "1.10"))
        assertEquals(0, VersionUtil.compareVersionName("2.0", "2.0.0"))
    }
}
