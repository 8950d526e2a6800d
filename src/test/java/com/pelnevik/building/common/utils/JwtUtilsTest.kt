/*
 * Checks how JwtUtils reads claims and expiry from tokens built in the test out of JSON header and
 * payload segments; Robolectric supplies the android.util.Base64 used to encode them.
 */
package com.pelnevik.building.common.utils

import android.app.Application
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The stored token's expiry decides whether the user stays logged in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JwtUtilsTest {

    /**
     * JWT segments are base64url without padding or line breaks, and these flags make part()
     * produce exactly that.
     */
    private fun part(json: String) =
        Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    private fun token(expSeconds: Long) =
        part("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." +
                part("{\"sub\":\"u1\",\"exp\":$expSeconds,\"roleId\":\"7\"}") + ".c2ln"

    @Test
    fun futureExpiryIsValidWithRemainingSeconds() {
        // exp is in seconds, so the current milliseconds are divided by 1000 before one hour is
        // added.
        val token = token(System.currentTimeMillis() / 1000 + 3600)
        assertFalse(JwtUtils.isExpired(token))
        assertTrue(JwtUtils.isValid(token))
        // The range allows up to ten seconds to pass between building the token and checking it.
        assertTrue(JwtUtils.getRemainingSeconds(token) in 3590..3600)
        assertEquals("7", JwtUtils.getClaimAsString(token, "roleId"))
        assertEquals("u1", JwtUtils.getSubject(token))
    }

    @Test
    fun pastExpiryAndMalformedTokensAreExpired() {
        val expired = token(System.currentTimeMillis() / 1000 - 60)
        assertTrue(JwtUtils.isExpired(expired))
        assertEquals(-1L, JwtUtils.getRemainingSeconds(expired))
        // The token expired 60 s ago but counts as unexpired when 120 is passed, so that argument
        // acts as a grace period in seconds.
        assertTrue(JwtUtils.isExpired(expired, 120).not())
        // Text with no segments counts as expired and has no subject.
        assertTrue(JwtUtils.isExpired("not-a-token"))
        assertNull(JwtUtils.getSubject("not-a-token"))
    }
}
