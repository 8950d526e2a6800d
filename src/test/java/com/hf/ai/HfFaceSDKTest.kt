package com.hf.ai

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * SDK-FACE: the licence is refused (no licence server, no licence file); detection reports the face it finds; images
 * are converted, rotated, cut and turned into bitmaps; faces keep their box through tracking and the per-face checks;
 * the feature repository answers each call.
 */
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

    @Test
    fun theLicenceFileCheckRefusesAndTheNetStillLoads() {
        val status = HfFaceSDK.startAuth(RuntimeEnvironment.getApplication(), "/data/hf_model")
        assertEquals(listOf(false, -1, "error -1"), listOf(status.isSuccess, status.code, status.message))
        assertTrue(HfFaceSDK.initNet("/data/hf_model/model-det").isSuccess)
        HfFaceSDK.releaseNet()
    }

    @Test
    fun imagesAreRotatedCutResizedAndTurnedIntoBitmaps() {
        val frame = ByteArray(640 * 480 * 3 / 2)
        val bgr = HfFaceSDK.dataToBGRImage(frame, PixelFormat.NV21, 640, 480, Orientation.Orientation_LEFT, true)
        val gray = HfFaceSDK.dataToGrayImage(frame, PixelFormat.NV21, 640, 480, Orientation.Orientation_UP, false)
        assertEquals(listOf(480, 640, 640, 480), listOf(bgr.width, bgr.height, gray.width, gray.height))
        assertEquals(640 * 480 * 3, HfFaceSDK.dataToBGR888AndRotate(frame, PixelFormat.NV21, 640, 480, Orientation.Orientation_RIGHT).size)
        val cut = bgr.crop(10f, 20f, 110f, 220f)
        val small = gray.resize(64, 48)
        assertEquals(listOf(100, 200, 100 * 200 * 3, 64, 48, 64 * 48), listOf(cut.width, cut.height, cut.data.size, small.width, small.height, small.data.size))

        val pixels = BGRImage(byteArrayOf(1, 2, 3, 0xff.toByte(), 0x80.toByte(), 0), 2, 1).toBitmap()
        assertEquals(listOf(0xff030201.toInt(), 0xff0080ff.toInt()), listOf(pixels.getPixel(0, 0), pixels.getPixel(1, 0)))
        assertEquals(0xff808080.toInt(), GrayImage(byteArrayOf(0x80.toByte()), 1, 1).toBitmap().getPixel(0, 0))
    }

    @Test
    fun aFaceKeepsItsBoxThroughTrackingAndThePerFaceChecks() {
        val frame = ByteArray(640 * 480 * 3)
        val face = DFace(10f, 20f, 100f, 120f, 0.9f, arrayListOf(PointFloat(15f, 25f)))
        val tracked = HfFaceSDK.faceTrack(frame, PixelFormat.BGR888, 640, 480, arrayListOf(face)).result.single()
        assertEquals(listOf(10f, 20f, 100f, 120f, 0.9f, 15f, 25f),
            listOf(tracked.x, tracked.y, tracked.width, tracked.height, tracked.confidence, tracked.landmark[0].mX, tracked.landmark[0].mY))
        assertEquals(1f, HfFaceSDK.faceLiveness(frame, PixelFormat.BGR888, 640, 480, face).result)
        assertEquals(1f, HfFaceSDK.faceBinocularLiveness(frame, PixelFormat.GRAY8, frame, PixelFormat.BGR888, 640, 480, face, 50).result)
        assertEquals(1f, HfFaceSDK.faceQlt(frame, PixelFormat.BGR888, 640, 480, face).result.quality)
        assertTrue(HfFaceSDK.faceAttr(frame, PixelFormat.BGR888, 640, 480, face).status.isSuccess)
        assertEquals("", HfFaceSDK.faceFeature(frame, PixelFormat.BGR888, 640, 480, face).result)
        assertTrue(HfFaceSDK.startActionLiveness(frame, PixelFormat.BGR888, 640, 480, face).isSuccess)
        assertTrue(HfFaceSDK.updateActionLiveness(frame, PixelFormat.BGR888, 640, 480, ActionLivenessType.BLINK).status.isSuccess)
        assertEquals(0f, HfFaceSDK.endActionLiveness().result.width)
    }

    @Test
    fun theFeatureRepositoryAnswersEachCall() {
        val repo = HfFaceSDK.registerFeatureRepository(arrayListOf(FaceFeatureInfo("w1", "f1"))).result
        assertEquals(0, repo)
        assertTrue(listOf(HfFaceSDK.addFeature(repo, "w2", "f2"), HfFaceSDK.fixFeature(repo, "f2", "f3"),
            HfFaceSDK.rmFeature(repo, "f3"), HfFaceSDK.deleteFeatureRepository(repo)).all { it.isSuccess })
        assertEquals("", HfFaceSDK.findFeature(repo, "f1").result)
        assertTrue(HfFaceSDK.search(repo, "f1", 5).result.isEmpty())
        assertEquals(listOf(1f, 0f), listOf(HfFaceSDK.faceFeatureCompare("f1", "f1").result, HfFaceSDK.faceFeatureCompare("f1", "f2").result))
        assertEquals(0, HfFaceSDK.faceFeatureSearch(arrayOf("g1"), "f1", 80).result.indexes.size)
    }
}
