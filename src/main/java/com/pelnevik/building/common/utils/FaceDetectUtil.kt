/*
 * Encodes camera NV21 frames as Base64 JPEG text and decodes Base64 image text back into Bitmaps;
 * both JPEG compress calls use QUALITY.
 */
package com.pelnevik.building.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * 人脸图片与 Base64 的转换
 */
object FaceDetectUtil {
    private const val QUALITY = 90

    /**
     * 相机 NV21 预览帧按相机方向旋转成正向 JPEG，返回 Base64（无换行）
     */
    @JvmStatic
    fun yuvToBase64(nv21: ByteArray, width: Int, height: Int, orientation: Int): String {
        val out = ByteArrayOutputStream()
        YuvImage(nv21, ImageFormat.NV21, width, height, null)
            .compressToJpeg(Rect(0, 0, width, height), QUALITY, out)
        var jpeg = out.toByteArray()
        // 0 and 360 skip rotation; 90, or -270, turns the image a quarter clockwise after
        // decoding, and the result is JPEG-encoded a second time.
        if (orientation % 360 != 0) {
            val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            val matrix = Matrix().apply { postRotate(orientation.toFloat()) }
            // With filter set to true the rotated pixels are smoothed, and the new bitmap takes
            // the rotated width and height.
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            val rotatedOut = ByteArrayOutputStream()
            rotated.compress(Bitmap.CompressFormat.JPEG, QUALITY, rotatedOut)
            jpeg = rotatedOut.toByteArray()
        }
        return Base64.encodeToString(jpeg, Base64.NO_WRAP)
    }

    /**
     * Base64 图片（可带 data:image/...;base64, 前缀）转 Bitmap，无法解码时为 null
     */
    @JvmStatic
    fun base64ToBitmap(base64: String): Bitmap? {
        // A data: URL is cut after its first comma, so only the encoded part that follows
        // ";base64," is decoded.
        val data = if (base64.startsWith("data:")) base64.substringAfter(',') else base64
        val bytes = Base64.decode(data, Base64.DEFAULT)
        // decodeByteArray returns null when the bytes are not an image it can read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
