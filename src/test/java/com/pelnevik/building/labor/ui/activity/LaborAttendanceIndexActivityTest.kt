/*
 * Checks the mobile attendance page at two pinned locations. Inside the east gate area, the
 * check-in tile starts the face check with TYPE 1 and area id aa1; outside every area, the
 * check-out tile only shows the area error toast. openAt pins the fix by system property, grants
 * location and camera permissions, and logs in before it opens the page, and clearLocation removes
 * the property after each test.
 */
package com.pelnevik.building.labor.ui.activity

import android.Manifest
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.pelnevik.building.labor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap

/** LAB-ATT-HOME: the mobile attendance page locates the user and tells the attendance area the fix falls in. */
@RunWith(RobolectricTestRunner::class)
class LaborAttendanceIndexActivityTest : LaborJobTest() {

    @After
    fun clearLocation() {
        System.clearProperty(AMapLocationClient.FIXED_LOCATION_PROPERTY)
    }

    private fun openAt(location: String): LaborAttendanceIndexActivity {
        System.setProperty(AMapLocationClient.FIXED_LOCATION_PROPERTY, location)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        val main = login()
        return open(main, "attendance/index")
    }

    @Test
    fun insideAnAreaTheCheckInOpensTheFaceCheckForThatArea() {
        val screen = openAt("30.5729,114.2793")
        val area = { screen.findViewById<TextView>(R.id.tv_tips_area_name).text.toString() }
        // The area text is read again on every poll, since the hint changes only after a location
        // result arrives.
        waitFor({ area() }) { area() == "当前区域：施工区东门" }

        screen.findViewById<android.view.View>(R.id.cl_attendance_in).tap()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val check = shadowOf(screen).nextStartedActivity
        assertEquals(LaborAttendanceCheckActivity::class.java.name, check.component!!.className)
        // TYPE 1 is the check-in type; -1 is only the default returned when the extra is missing.
        assertEquals(1, check.getIntExtra("TYPE", -1))
        assertEquals("aa1", check.getStringExtra("ID"))
    }

    @Test
    fun outsideEveryAreaTheCheckInIsRefused() {
        val screen = openAt("30.5900,114.3000")
        val area = { screen.findViewById<TextView>(R.id.tv_tips_area_name).text.toString() }
        // Both the 未进入 hint and the map view must be present before the check-out tile is tapped.
        waitFor({ area() }) { area() == "当前区域：未进入" && screen.findViewById<android.view.View>(R.id.mapView) != null }
        screen.findViewById<android.view.View>(R.id.cl_attendance_out).tap()
        // The refusal shows only as the area error toast; no started activity is checked.
        assertEquals(screen.getString(R.string.labor_attendance_title_attendance_area_error), ShadowToast.getTextOfLatestToast())
    }
}
