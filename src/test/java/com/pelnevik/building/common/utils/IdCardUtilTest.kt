package com.pelnevik.building.common.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The ID-number check that quick registration, overseas registration and complaints rest on. */
class IdCardUtilTest {

    @Test
    fun eighteenDigitsNeedTheChecksumInEitherCase() {
        assertTrue(IdCardUtil.isIDCard("11010519491231002X"))
        assertTrue(IdCardUtil.isIDCard("11010519491231002x"))
        assertTrue(IdCardUtil.isIDCard("320102200002294567"))
        assertFalse(IdCardUtil.isIDCard("320102200002294568"))
    }

    @Test
    fun birthDateMustBeARealPastDate() {
        // Both carry a correct checksum: 30 February, and a birth date in 2099.
        assertFalse(IdCardUtil.isIDCard("110101200102301239"))
        assertFalse(IdCardUtil.isIDCard("110101209901011239"))
    }

    @Test
    fun fifteenDigitsAreCheckedAsNineteenHundredsDates() {
        assertTrue(IdCardUtil.isIDCard("110105491231002"))
        assertFalse(IdCardUtil.isIDCard("110105490230002"))
        assertFalse(IdCardUtil.isIDCard("11010519491231002"))
        assertFalse(IdCardUtil.isIDCard("11010549123100A"))
    }
}
