package com.hikvision.cloud.sdk

import com.hikvision.cloud.sdk.core.OnCommonCallBack
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SDK-HIK-CLOUD: init with an OAuth token looks the account up and keeps its token and a device id. */
@RunWith(RobolectricTestRunner::class)
class CloudOpenSDKTest {

    @Test
    fun initKeepsTheAccountOfTheOauthToken() {
        val done = CountDownLatch(1)
        val sdk = CloudOpenSDK.getInstance().init(RuntimeEnvironment.getApplication(), "oauth-1", object : OnCommonCallBack {
            override fun onSuccess() = done.countDown()
            override fun onFailed(e: Exception) = done.countDown()
        })
        val deadline = System.currentTimeMillis() + 5000
        while (done.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(sdk.isInitSuccess)
        assertEquals(listOf("oauth-1", "bearer oauth-1"), listOf(sdk.accessToken, sdk.authorizationVal))
        assertEquals(64, sdk.deviceId.length)
        assertTrue(done.await(0, TimeUnit.SECONDS))
    }
}
