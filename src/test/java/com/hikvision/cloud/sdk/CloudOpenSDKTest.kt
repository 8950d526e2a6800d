package com.hikvision.cloud.sdk

import com.hikvision.cloud.sdk.core.OnCommonCallBack
import com.hikvision.cloud.sdk.core.OnCommonCallBackV2
import com.hikvision.cloud.sdk.core.TalkCallInfo
import com.hikvision.cloud.sdk.core.ptz.PTZAction
import com.hikvision.cloud.sdk.core.ptz.PTZCommand
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK
import android.content.Context
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * SDK-HIK-CLOUD: init with an OAuth token looks the account up and keeps its token and a device id; init with a
 * given account, sync and token refresh keep what they are given; PTZ commands and intercom calls answer their callback.
 */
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

    /** Records the outcome of one callback; runs the main looper until it came. */
    private class Outcome : OnCommonCallBack {
        val done = CountDownLatch(1)
        var failure: Exception? = null
        var succeeded = false
        override fun onSuccess() { succeeded = true; done.countDown() }
        override fun onFailed(e: Exception) { failure = e; done.countDown() }
        fun await(): Outcome {
            val deadline = System.currentTimeMillis() + 5000
            while (done.count > 0 && System.currentTimeMillis() < deadline) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue("no callback", done.await(0, TimeUnit.SECONDS))
            return this
        }
    }

    private fun stored(key: String) =
        RuntimeEnvironment.getApplication().getSharedPreferences("hik_cloud_sdk", Context.MODE_PRIVATE).getString(key, null)

    @Test
    fun initWithAccountInfoKeepsTheAccountAndTheServerSetBefore() {
        val app = RuntimeEnvironment.getApplication()
        val sdk = CloudOpenSDK.getInstance().setEZServerUrl("http://127.0.0.1:1/ez", "http://127.0.0.1:1/auth")
        assertTrue(Outcome().also { sdk.init(app, "oauth-0", it) }.await().succeeded)
        val deviceId = sdk.deviceId
        val outcome = Outcome()
        sdk.initWithAccountInfo(app, "key-1", "ez-1", "oauth-1", outcome)
        assertTrue(outcome.await().succeeded)
        assertTrue(sdk.isInitSuccess)
        assertEquals(listOf("key-1", "ez-1", "bearer oauth-1", deviceId), listOf(sdk.appKey, sdk.accessToken, sdk.authorizationVal, sdk.deviceId))
        assertEquals(listOf("key-1", "ez-1", "oauth-1", deviceId),
            listOf(CloudOpenSDK.SP_SDK_EZ_APP_KEY, CloudOpenSDK.SP_SDK_EZ_ACCESS_TOKEN, CloudOpenSDK.SP_SDK_OUATH_TOKEN_VAL, CloudOpenSDK.SP_SDK_DEVICE_ID).map { stored(it) })
        assertEquals(listOf("http://127.0.0.1:1/ez", "http://127.0.0.1:1/auth"), listOf(EZOpenSDK.API_URL, EZOpenSDK.WEB_URL))
        assertSame(EZOpenSDK.getInstance(), CloudOpenSDK.getEZOpenSDK())
    }

    @Test
    fun syncKeepsTheGivenStateAndRefreshTakesTheNewToken() {
        val sdk = CloudOpenSDK.getInstance()
        assertTrue(Outcome().also { sdk.init(RuntimeEnvironment.getApplication(), "oauth-0", it) }.await().succeeded)
        sdk.syncInitParams(false, "oauth-2", "key-2", "ez-2")
        assertFalse(sdk.isInitSuccess)
        assertEquals(listOf("key-2", "ez-2", "oauth-2", null),
            listOf(CloudOpenSDK.SP_SDK_EZ_APP_KEY, CloudOpenSDK.SP_SDK_EZ_ACCESS_TOKEN, CloudOpenSDK.SP_SDK_OUATH_TOKEN_VAL, CloudOpenSDK.SP_SDK_DEVICE_ID).map { stored(it) })
        try {
            sdk.refreshToken(null, Outcome())
            fail("a null token is taken")
        } catch (e: NullPointerException) {
            assertEquals("OauthToken参数不能为空", e.message)
        }
        val outcome = Outcome()
        sdk.refreshToken("oauth-3", outcome)
        assertTrue(outcome.await().succeeded)
        assertTrue(sdk.isInitSuccess)
        assertEquals(listOf("oauth-3", "bearer oauth-3", "oauth-3"), listOf(sdk.accessToken, sdk.authorizationVal, stored(CloudOpenSDK.SP_SDK_OUATH_TOKEN_VAL)))
    }

    @Test
    fun ptzCommandsSucceedAndIntercomCallsReportFailure() {
        val sdk = CloudOpenSDK.getInstance()
        for (command in PTZCommand.values()) for (action in PTZAction.values()) {
            val outcome = Outcome()
            sdk.controlPTZ("D0001", 1, command, action, 1, outcome)
            assertTrue("$command $action", outcome.await().succeeded)
        }
        val signal = Outcome()
        sdk.sendVideoIntercomCallSignal(TalkCallInfo(), "D0001", signal)
        assertTrue(signal.await().failure is BaseException)
        try {
            sdk.getVideoIntercomCallStatus("D0001")
            fail("intercom status without a service")
        } catch (e: BaseException) {
        }
        var failed: Exception? = null
        sdk.getVideoIntercomCallStatus("D0001", object : OnCommonCallBackV2<String> {
            override fun onSuccess(result: String) = Unit
            override fun onFailed(e: Exception) { failed = e }
        })
        assertTrue(failed is BaseException)
    }
}
