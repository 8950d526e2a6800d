/*
 * Two static bitmap helpers for the ID-card flow. save writes a bitmap to a file at full quality.
 * getBitmapFromByte turns a raw NV21 preview frame into a bitmap by way of an in-memory JPEG.
 */
package com.pelnevik.building.common.widget.idcard.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** Writes the bitmap to filePath; false when there is nothing to write or writing fails. */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) return false;
        File file = new File(filePath);
        File dir = file.getParentFile();
        // Missing parent folders are created first; if that fails, nothing is written.
        if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return src.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Turns an NV21 camera preview frame into a bitmap. */
    public static Bitmap getBitmapFromByte(byte[] bytes, int width, int height) {
        // bytes must hold a whole NV21 frame of width × height × 3 / 2 bytes, for example 460800
        // bytes for 640 × 480.
        YuvImage image = new YuvImage(bytes, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
