/*
 * Tests the face check screen reached from the mobile attendance page. The location is pinned by a
 * system property, permissions are granted, and the check-in tile inside the east gate area starts
 * the check screen. A front camera is then set up by hand and feeds solid-colour NV21 frames until
 * the face SDK has captured a face. A matching colour clocks the seeded worker in and adds one
 * attendance record, while an unknown colour shows the server's message and adds none. The history
 * screen is checked empty when opened from the check screen, and ordered newest first when started
 * with results.
 */
package com.pelnevik.building.labor.ui.activity

import android.Manifest
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.evvemex.detect.HFSDK
import com.pelnevik.building.ShadowYuvImage
import com.pelnevik.building.common.data.protocol.MultiFaceDetectResult
import com.pelnevik.building.common.ui.activity.HFSDKUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.CameraSurfaceView
import com.pelnevik.building.labor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import java.time.Duration
import java.util.concurrent.ExecutorService
import com.pelnevik.building.layOutWindow
import com.pelnevik.building.tap

/**
 * LAB-ATT-CLOCKIN (through COM-FACE-DETECT) and LAB-ATT-HISTORY: the face check opened by the check-in inside an
 * attendance area, the camera's frames of a face captured by the face SDK and submitted, and this session's results.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowYuvImage::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaborAttendanceCheckActivityTest : LaborJobTest() {

    /**
     * Set by checkIn and read by leave. It stays null in the test that never opens the check
     * screen, and the ?. calls in leave allow for that.
     */
    private var screen: ActivityController<LaborAttendanceCheckActivity>? = null

    /**
     * The check screen is left, as Robolectric never does: else its countdown, still running, would restart the shared
     * face SDK's capture during the next test.
     */
    @After
    fun leave() {
        // Clears the pinned location, so the next test does not inherit it.
        System.clearProperty(AMapLocationClient.FIXED_LOCATION_PROPERTY)
        screen?.pause()?.stop()?.destroy()
    }

    private fun idle() {
        Thread.sleep(60)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Checks in at the east gate area from the mobile attendance page. */
    private fun checkIn(): LaborAttendanceCheckActivity {
        // The pinned fix is inside area aa1, as the awaited area hint below confirms before the
        // check-in tile is tapped.
        System.setProperty(AMapLocationClient.FIXED_LOCATION_PROPERTY, "30.5729,114.2793")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        val home = open<LaborAttendanceIndexActivity>(login(), "attendance/index")
        waitFor { home.text(R.id.tv_tips_area_name) == "当前区域：施工区东门" }
        home.findViewById<View>(R.id.cl_attendance_in).tap()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        // setup runs create, start and resume, and the controller is kept so that leave can tear
        // the screen down.
        screen = Robolectric.buildActivity(LaborAttendanceCheckActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        return screen!!.get()
    }

    /**
     * The front camera shows a face of the colour [rgb]: it hands the screen a frame every 260 ms of the platform's
     * clock, each once the face SDK has taken the one before, until the screen has captured the face and checks it
     * (its hint is no longer the "hold still" of the capture), which takes fewer than 20 frames.
     */
    private fun showFace(check: LaborAttendanceCheckActivity, rgb: Int) {
        // Registers a front camera with orientation 270, for the view to open when its surface
        // callbacks are called below.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT,
            Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        val surface = check.findViewById<CameraSurfaceView>(R.id.surface_view)
        val holder = shadowOf(surface).fakeSurfaceHolder
        // Calls every surface callback by hand with a 480x640 size, as Robolectric creates no real
        // surface.
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 480, 640) }
        // Reflection reads the view's private camera to reach its shadow, and reads the SDK's
        // private executor so that each frame's work can be awaited.
        val camera = CameraSurfaceView::class.java.getDeclaredField("mCamera").apply { isAccessible = true }.get(surface) as Camera
        val sdk = HFSDK::class.java.getDeclaredField("executor").apply { isAccessible = true }
            .get(HFSDKUtil.getInstance().sdk) as ExecutorService
        // One 640x480 frame of a single colour is built once and handed over again on every pass.
        val frame = ShadowYuvImage.nv21(640, 480) { _, _ -> rgb }
        // An empty hint or the SDK's get-face string means capture is still going on; any other
        // hint ends the loop.
        val capturing = listOf("", check.getString(R.string.common_face_detect_get_face))
        var frames = 0
        while (check.text(R.id.tv_error_hint) in capturing && frames < 20) {
            frames++
            shadowOf(camera).invokePreviewCallback(frame)
            // The empty task is submitted after the frame's work and awaited, so the SDK has taken
            // that frame before the clock moves on.
            sdk.submit {}.get()
            // Advances the main looper's clock by 260 ms per frame, so 20 frames come to at most
            // 5.2 s of fake time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(260))
        }
        // Fails and reports how many frames were fed if the hint never left the capture states.
        assertTrue("no capture in $frames frames", check.text(R.id.tv_error_hint) !in capturing)
    }

    @Test
    fun aWorkersFaceClocksHimInAtTheArea() {
        val check = checkIn()
        assertEquals(check.getString(R.string.labor_attendance_title_attendance_in), check.title.toString())
        // The same list object is read again after the check, so its size before and after must
        // differ by exactly one.
        val records = backend.store().list("laborAttRecords")
        val before = records.size()
        // The expected count text is the count format string filled with 1.
        val count = check.getString(R.string.labor_attendance_title_attendance_count, 1)

        // The face colour is the seeded worker lw1's stored rgb, parsed as hexadecimal, so the
        // face shown belongs to him.
        showFace(check, backend.store().find("homeFaces", "rosterUuid", "lw1")["rgb"].asString.toInt(16))
        waitFor { check.text(R.id.tv_attendance_success_count) == count }
        assertEquals(before + 1, records.size())
        val record = records.last().asJsonObject
        // The new record holds project p1, worker lw1, inOrOut 1 and deviceType 2, and names area
        // aa1 by both name and id.
        assertEquals(listOf("p1", "lw1", 1, 2, "施工区东门", "aa1"), listOf(record["projectId"].asString, record["rosterUuid"].asString,
            record["inOrOut"].asInt, record["deviceType"].asInt, record["deviceName"].asString, record["areaUuid"].asString))
        // The success hint embeds the record's own time formatted to date and hour, so the test
        // needs no clock of its own.
        assertEquals(check.getString(R.string.labor_attendance_in_success,
            TimeFormatUtils.getTime(record["recordTime"].asLong, TimeFormatUtils.DATE_FORMAT_DATE_HOUR)), check.text(R.id.tv_error_hint))
    }

    @Test
    fun anUnknownFaceShowsTheServersMessageAndIsNotClockedIn() {
        val check = checkIn()
        val records = backend.store().list("laborAttRecords").size()

        // This colour is not taken from any seeded worker, so no rostered face is shown.
        showFace(check, 0xc83c3c)
        waitFor { check.text(R.id.tv_error_hint) == "未匹配到本项目人员" }
        assertEquals(records, backend.store().list("laborAttRecords").size())
        // The success count stays empty when nobody has been clocked in.
        assertEquals("", check.text(R.id.tv_attendance_success_count))
    }

    @Test
    fun theHistoryOfTheSessionShowsNoneYetFromTheCheckScreen() {
        val check = checkIn()
        // Tapping the success count opens the history for this session, which has no results yet.
        check.findViewById<View>(R.id.tv_attendance_success_count).tap()
        idle()
        val history = started<LaborAttendanceHistoryActivity>(check)
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(0, (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size)
        // Laying out the list inflates its empty view, so the no-data hint can be found.
        list.layOutWindow()
        assertNotEquals(null, history.findViewById<TextView>(R.id.tv_no_data_hint))
    }

    @Test
    fun theHistoryListsTheRecognisedPeopleNewestFirst() {
        // The results are given oldest first, so the list must show the later recordTime first.
        val results = listOf(
            MultiFaceDetectResult(laborName = "王大力", recordTime = 1796085000000),
            MultiFaceDetectResult(laborName = "赵小明", recordTime = 1796085060000))
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        LaborAttendanceHistoryActivity.start(from, results)
        val history = started<LaborAttendanceHistoryActivity>(from)
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("赵小明", "王大力"), list.texts(R.id.tv_username))
    }
}
