/*
 * Drives the real login and MainActivity against the backend set up by BackendTest, arranged so
 * that the login receives an access token that is already expired. The store's accessTtlSeconds is
 * made negative only around loginAs and restored afterwards, so the later refresh issues a live
 * token. The workbench must still load, the stored tokens must change, and the backend's sessions
 * must show that the old refresh token was replaced.
 */
package com.pelnevik.building.data.interceptor

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortanor.base.core.utils.SpUtil
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import com.pelnevik.building.ui.activity.MainActivityTest.Companion.loginAs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * COM-TOKEN through the app's own client against the backend stand-in: an expired access token is refreshed
 * through AppApis.refreshToken and the screen's request repeated (TokenInterceptorTest checks the interceptor
 * chain on its own server; MainActivityTest the refused refresh).
 */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest : BackendTest() {

    @Test
    fun expiredTokenIsRefreshedAndTheWorkbenchStillLoads() {
        val auth = backend.store().record("auth")
        val ttl = auth["accessTtlSeconds"].asLong
        // A TTL of -60 makes the token issued at this login expire sixty seconds before it is
        // issued.
        auth.addProperty("accessTtlSeconds", -60)
        val intent = loginAs("13800000001")
        // Restored before MainActivity starts, so the token issued by the refresh is valid.
        auth.addProperty("accessTtlSeconds", ttl)
        val expired = SpUtil.getInstance().getString("sp_login_access_token", null)
        val oldRefresh = SpUtil.getInstance().getString("sp_login_refresh_token", null)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val workbench = { main.supportFragmentManager.fragments.firstOrNull { it.isVisible }?.view }
        // The workbench is the first visible fragment; rows appearing shows its request succeeded
        // after the refresh.
        waitFor { (workbench()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }

        assertEquals(backend.store().find("projects", "id", "p1")["name"].asString,
            workbench()!!.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertNotEquals(expired, SpUtil.getInstance().getString("sp_login_access_token", null))
        val newRefresh = SpUtil.getInstance().getString("sp_login_refresh_token", null)
        // The old refresh token's session is gone and the new one belongs to u1, so the refresh
        // replaced the session rather than adding one beside it.
        assertNull(backend.store().find("sessions", "refreshToken", oldRefresh))
        assertEquals("u1", backend.store().find("sessions", "refreshToken", newRefresh)["userId"].asString)
    }
}
