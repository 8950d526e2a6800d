package com.pelnevik.building;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.IntBinaryOperator;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's YuvImage: Robolectric leaves its native JPEG encoder out, so compressToJpeg writes nothing. This one
 * encodes the NV21 frame's rectangle (JFIF YCbCr, as the platform hands it to its encoder) at the asked quality, so
 * the app's own conversion code runs as written. Register it with {@code @Config(shadows = ShadowYuvImage.class)}.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {

    @Implementation
    protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height, int[] offsets,
                                                  int[] strides, int quality, OutputStream stream, byte[] tempStorage) {
        if (format != ImageFormat.NV21) return false;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = yuv[offsets[0] + y * strides[0] + x] & 0xff;
                int vu = offsets[1] + (y / 2) * strides[1] + (x / 2) * 2;
                int cr = (yuv[vu] & 0xff) - 128, cb = (yuv[vu + 1] & 0xff) - 128;
                image.setRGB(x, y, channel(luma + 1.402 * cr) << 16
                        | channel(luma - 0.344136 * cb - 0.714136 * cr) << 8 | channel(luma + 1.772 * cb));
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            writer.dispose();
        }
    }

    private static int channel(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    /** A camera frame in NV21 whose pixel (x, y) has the colour 0xRRGGBB that {@code rgbAt} gives (the inverse of the above). */
    public static byte[] nv21(int width, int height, IntBinaryOperator rgbAt) {
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = rgbAt.applyAsInt(x, y), r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
                frame[y * width + x] = (byte) channel(0.299 * r + 0.587 * g + 0.114 * b);
                int vu = width * height + (y / 2) * width + (x / 2) * 2;
                frame[vu] = (byte) channel(128 + 0.5 * r - 0.418688 * g - 0.081312 * b);
                frame[vu + 1] = (byte) channel(128 - 0.168736 * r - 0.331264 * g + 0.5 * b);
            }
        }
        return frame;
    }
}
