package com.pelnevik.building.labor.ui.activity

import android.Manifest
import android.hardware.Camera
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.pelnevik.building.common.data.protocol.MultiFaceDetectResult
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
import org.robolectric.shadows.ShadowCamera

/**
 * LAB-ATT-CLOCKIN and LAB-ATT-HISTORY: the face check opened by the check-in inside an attendance area, the camera's
 * frames handed to the face SDK, and this session's results.
 */
@RunWith(RobolectricTestRunner::class)
class LaborAttendanceCheckActivityTest : LaborJobTest() {

    @After
    fun clearLocation() {
        System.clearProperty(AMapLocationClient.FIXED_LOCATION_PROPERTY)
    }

    private fun idle() {
        Thread.sleep(60)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Checks in at the east gate area from the mobile attendance page. */
    private fun checkIn(): LaborAttendanceCheckActivity {
        System.setProperty(AMapLocationClient.FIXED_LOCATION_PROPERTY, "30.5729,114.2793")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        val home = open<LaborAttendanceIndexActivity>(login(), "attendance/index")
        waitFor { home.text(R.id.tv_tips_area_name) == "当前区域：施工区东门" }
        home.findViewById<View>(R.id.cl_attendance_in).performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        return started(home)
    }

    @Test
    fun theCameraFramesReachTheFaceSdkWhichHasNoModelSoNothingIsSubmitted() {
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT,
            Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        val check = checkIn()
        assertEquals(check.getString(R.string.labor_attendance_title_attendance_in), check.title.toString())
        val tips = check.text(R.id.tv_tips)

        // The system creates the preview surface: the screen opens the front camera on it.
        val surface = check.findViewById<CameraSurfaceView>(R.id.surface_view)
        val holder = shadowOf(surface).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 480, 640) }
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId())
        val camera = CameraSurfaceView::class.java.getDeclaredField("mCamera").apply { isAccessible = true }.get(surface) as Camera
        assertTrue(shadowOf(camera).isPreviewing)

        // Frames go to the face SDK, whose init found no "model-det" asset: it never gets ready, so no face is
        // detected, no hint shows and no attendance record reaches the backend.
        val records = backend.store().list("laborAttRecords").size()
        repeat(6) {
            shadowOf(camera).invokePreviewCallback(ByteArray(640 * 480 * 3 / 2))
            idle()
        }
        assertEquals(tips, check.text(R.id.tv_tips))
        assertEquals("", check.text(R.id.tv_error_hint))
        assertEquals(records, backend.store().list("laborAttRecords").size())
    }

    @Test
    fun theHistoryOfTheSessionShowsNoneYetFromTheCheckScreen() {
        val check = checkIn()
        check.findViewById<View>(R.id.tv_attendance_success_count).performClick()
        idle()
        val history = started<LaborAttendanceHistoryActivity>(check)
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(0, (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size)
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        assertNotEquals(null, history.findViewById<TextView>(R.id.tv_no_data_hint))
    }

    @Test
    fun theHistoryListsTheRecognisedPeopleNewestFirst() {
        val results = listOf(
            MultiFaceDetectResult(laborName = "王大力", recordTime = 1796085000000),
            MultiFaceDetectResult(laborName = "赵小明", recordTime = 1796085060000))
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        LaborAttendanceHistoryActivity.start(from, results)
        val history = started<LaborAttendanceHistoryActivity>(from)
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_username)?.text?.toString() }
        assertEquals(listOf("赵小明", "王大力"), names)
    }
}
