/*
 * Checks the ID-card camera screen without a device camera. A plain activity opens the camera
 * screen for a result, and the window is laid out at 640x480 to match the qualifiers. The fake
 * surface's callbacks are fired by hand, and a synthetic NV21 frame is made that is blue inside
 * the crop frame's window rectangle and grey elsewhere. After the shutter and confirm taps, the
 * saved picture must be the crop frame's size and blue near its corners and centre. That holds
 * only if the frame was cut at the crop frame's position. ShadowYuvImage is registered so that the
 * frame can really be compressed to JPEG.
 */
package com.pelnevik.building.common.ui.activity

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.pelnevik.building.R
import com.pelnevik.building.ShadowYuvImage
import com.pelnevik.building.common.widget.idcard.camera.CameraPreview
import com.pelnevik.building.common.widget.idcard.camera.CameraUtils
import com.pelnevik.building.common.widget.idcard.camera.IDCardCamera
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.pelnevik.building.tap

/** COM-IDCARD-CAMERA: the camera frame is cut to the crop frame and saved as the ID-card picture. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowYuvImage::class], qualifiers = "w640dp-h480dp")
class IdCardCameraActivityTest {

    @Test
    fun theSavedPictureIsTheFramesContentInTheCropFrame() {
        // Any activity serves as the caller; the opener records a start for result on it.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        IDCardCamera.create(from).openCamera(IDCardCamera.TYPE_IDCARD_FRONT)
        val camera = Robolectric.buildActivity(IdCardCameraActivity::class.java,
            shadowOf(from).nextStartedActivityForResult.intent).setup().get()
        // Laid out at the qualifier size by hand, since the crop frame's position and size read
        // below depend on this layout.
        val window = camera.window.decorView
        window.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, 640, 480)
        val holder = shadowOf(camera.findViewById<CameraPreview>(R.id.camera_preview)).fakeSurfaceHolder
        // The fake surface fires no callbacks of its own, so created and then changed at 640x480
        // are sent in the order a real surface gives them; the preview size is read after this.
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 640, 480) }

        // The camera's 640x480 frame fills the screen: it shows the card (blue) where the crop frame lies and the desk
        // (grey) around it.
        val crop = camera.findViewById<ImageView>(R.id.iv_camera_crop)
        // Window coordinates, the same space as the frame, because frame and window are both
        // 640x480.
        val at = IntArray(2).also { crop.getLocationInWindow(it) }
        val size = CameraUtils.getCamera().parameters.previewSize
        assertEquals(listOf(640, 480), listOf(size.width, size.height))
        // Pixels inside the crop rectangle get 0x3c8cc8 and all others 0x808080.
        val frame = ShadowYuvImage.nv21(640, 480) { x, y ->
            if (x in at[0] until at[0] + crop.width && y in at[1] until at[1] + crop.height) 0x3c8cc8 else 0x808080
        }
        camera.findViewById<View>(R.id.iv_camera_take).tap()
        // Delivers the frame as the preview callback the shutter tap asked for.
        shadowOf(CameraUtils.getCamera()).invokePreviewCallback(frame)
        // Conversion and saving end when the result panel becomes visible, so the test waits for
        // it.
        waitFor { camera.findViewById<View>(R.id.ll_camera_result).visibility == View.VISIBLE }
        camera.findViewById<View>(R.id.iv_camera_result_ok).tap()

        assertTrue(camera.isFinishing)
        // The result intent carries the path of the saved picture.
        val picture = ImageIO.read(File(IDCardCamera.getImagePath(shadowOf(camera).resultIntent)))
        assertEquals(listOf(crop.width, crop.height), listOf(picture.width, picture.height))
        val card = listOf(0x3c, 0x8c, 0xc8)
        // Samples 2 px in from the top-left corner, the centre, and 3 px in from the bottom-right
        // corner; a cut shifted by more than that brings grey into a corner.
        for ((x, y) in listOf(2 to 2, picture.width / 2 to picture.height / 2, picture.width - 3 to picture.height - 3)) {
            val rgb = picture.getRGB(x, y)
            val seen = listOf(rgb shr 16 and 0xff, rgb shr 8 and 0xff, rgb and 0xff)
            // A tolerance of 8 per channel absorbs JPEG loss and the YUV round-trip rounding; grey
            // misses it widely, e.g. red 0x80 (128) against 0x3c (60) is 68 apart.
            assertTrue("$seen at $x,$y", seen.zip(card).all { (pixel, kept) -> Math.abs(pixel - kept) <= 8 })
        }
    }
}
