package com.hf.ai

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SDK-FACE: the SDK's own images turn into bitmaps pixel by pixel (BGR bytes, gray levels). */
@RunWith(RobolectricTestRunner::class)
class HfFaceSDKTest {

    @Test
    fun imagesTurnIntoBitmapsPixelByPixel() {
        val pixels = BGRImage(byteArrayOf(1, 2, 3, 0xff.toByte(), 0x80.toByte(), 0), 2, 1).toBitmap()
        assertEquals(listOf(0xff030201.toInt(), 0xff0080ff.toInt()), listOf(pixels.getPixel(0, 0), pixels.getPixel(1, 0)))
        assertEquals(0xff808080.toInt(), GrayImage(byteArrayOf(0x80.toByte()), 1, 1).toBitmap().getPixel(0, 0))
    }
}
