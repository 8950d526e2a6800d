package com.hf.ai

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SDK-FACE: the licence is refused (no licence server); detection reports the face it finds. */
@RunWith(RobolectricTestRunner::class)
class HfFaceSDKTest {

    @Test
    fun authorisationIsRefused() {
        val done = CountDownLatch(1)
        var refused = false
        HfFaceSDK.startAuth(RuntimeEnvironment.getApplication(), "key", "secret", object : HfFaceSDK.AuthCallback {
            override fun onSuccess() = done.countDown()
            override fun onFailure(errorCode: Int, message: String) {
                refused = true
                done.countDown()
            }
        })
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertTrue(refused)
    }

    @Test
    fun detectionGivesTheFaceBoxInFrameCoordinates() {
        val result = HfFaceSDK.faceDetect(ByteArray(640 * 480 * 3), PixelFormat.BGR888, 640, 480)
        assertTrue(result.status.isSuccess)
        val face = result.result.single()
        assertEquals(listOf(160f, 120f, 320f, 240f), listOf(face.x, face.y, face.width, face.height))
    }
}
