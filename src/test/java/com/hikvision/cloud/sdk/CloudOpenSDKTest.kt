/*
 * Tests the cloud SDK singleton's init, syncInitParams and refreshToken by reading the SDK's
 * SharedPreferences file directly through stored. Outcome idles the Robolectric main looper until
 * one of its callback methods counts down. The order matters: init runs first so that a device id
 * is stored, and the later sync must keep that id while replacing the other values.
 */
package com.hikvision.cloud.sdk

import com.hikvision.cloud.sdk.core.OnCommonCallBack
import android.content.Context
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SDK-HIK-CLOUD: sync keeps the state it is given and the stored device id; a refresh keeps the new token, refuses none. */
@RunWith(RobolectricTestRunner::class)
class CloudOpenSDKTest {

    /** Runs the main looper until the callback came. */
    private class Outcome : OnCommonCallBack {
        val done = CountDownLatch(1)
        override fun onSuccess() = done.countDown()
        /**
         * A failure counts down too, so await proves only that some callback arrived, not which
         * one.
         */
        override fun onFailed(e: Exception) = done.countDown()
        fun await() {
            val deadline = System.currentTimeMillis() + 5000
            while (done.count > 0 && System.currentTimeMillis() < deadline) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // A zero-second await just reads the latch, so the test fails with "no callback" once
            // the 5 s loop runs out.
            assertTrue("no callback", done.await(0, TimeUnit.SECONDS))
        }
    }

    private fun stored(key: String) =
        RuntimeEnvironment.getApplication().getSharedPreferences("hik_cloud_sdk", Context.MODE_PRIVATE).getString(key, null)

    @Test
    fun syncKeepsTheGivenStateAndRefreshKeepsTheNewToken() {
        val sdk = CloudOpenSDK.getInstance()
        // also passes the new Outcome to init, and await then waits on that same Outcome.
        Outcome().also { sdk.init(RuntimeEnvironment.getApplication(), "oauth-0", it) }.await()
        val deviceId = stored(CloudOpenSDK.SP_SDK_DEVICE_ID)
        sdk.syncInitParams(false, "oauth-2", "key-2", "ez-2")
        // isInitSuccess follows the false passed to sync, even though init ran before it.
        assertFalse(sdk.isInitSuccess)
        // The three new values are stored under their keys, while the device id from init stays
        // unchanged.
        assertEquals(listOf("key-2", "ez-2", "oauth-2", deviceId),
            listOf(CloudOpenSDK.SP_SDK_EZ_APP_KEY, CloudOpenSDK.SP_SDK_EZ_ACCESS_TOKEN, CloudOpenSDK.SP_SDK_OUATH_TOKEN_VAL, CloudOpenSDK.SP_SDK_DEVICE_ID).map { stored(it) })
        try {
            // A null token throws NullPointerException at the call itself, before any callback,
            // and its message is checked.
            sdk.refreshToken(null, Outcome())
            fail("a null token is taken")
        } catch (e: NullPointerException) {
            assertEquals("OauthToken参数不能为空", e.message)
        }
        Outcome().also { sdk.refreshToken("oauth-3", it) }.await()
        // The authorization value is "bearer " followed by the new token, and the token itself is
        // stored as well.
        assertEquals(listOf("bearer oauth-3", "oauth-3"), listOf(sdk.authorizationVal, stored(CloudOpenSDK.SP_SDK_OUATH_TOKEN_VAL)))
    }
}
