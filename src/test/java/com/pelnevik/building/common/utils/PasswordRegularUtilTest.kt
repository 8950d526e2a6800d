/*
 * Checks the password strength rule and the weak-password list.
 */
package com.pelnevik.building.common.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The password rule that register, forgotten-password and change-password submit through. */
class PasswordRegularUtilTest {

    @Test
    fun passwordNeedsThreeOfFourCharacterClasses() {
        assertTrue(PasswordRegularUtil.isPasswordAvailable("Abc12345"))
        assertTrue(PasswordRegularUtil.isPasswordAvailable("abc123!@"))
        // Length alone is not enough: lower case and digits are only two of the four classes.
        assertFalse(PasswordRegularUtil.isPasswordAvailable("abcd1234"))
        assertFalse(PasswordRegularUtil.isPasswordAvailable(null))
    }

    @Test
    fun weakPasswordListIgnoresCase() {
        // The weak list matches regardless of case.
        assertTrue(PasswordRegularUtil.isWeakPassword("ADMIN123"))
        assertTrue(PasswordRegularUtil.isWeakPassword(""))
        assertFalse(PasswordRegularUtil.isWeakPassword("Building#2026"))
    }
}
