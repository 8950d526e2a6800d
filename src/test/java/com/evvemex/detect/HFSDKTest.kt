package com.evvemex.detect

import android.graphics.Rect
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SDK-FACE: the app ships no `model-det` asset, so init never gets ready and camera frames are dropped unreported. */
@RunWith(RobolectricTestRunner::class)
class HFSDKTest {

    @Test
    fun withoutTheModelAssetFramesAreDroppedUnreported() {
        val context = RuntimeEnvironment.getApplication()
        val calls = mutableListOf<String>()
        val sdk = HFSDK()
        sdk.setCallback(object : HFDetectCallback {
            override fun onDetectFace(rect: Rect): Boolean { calls.add("face"); return true }
            override fun onNoFace() { calls.add("none") }
            override fun onSuccess(list: List<ByteArray>) { calls.add("success") }
        })
        sdk.init(context)
        sdk.startExtract()
        repeat(5) {
            sdk.onPreviewFrame(ByteArray(640 * 480 * 3 / 2), 640, 480, 90)
            Thread.sleep(100)
        }
        val model = File(context.externalCacheDir, "hf_model/model-det")
        assertFalse(AssetUtil.ensureAssetFile(context, model.parent, "model-det"))
        assertEquals(0L, model.length())
        assertTrue(calls.isEmpty())
        sdk.release()
    }
}
