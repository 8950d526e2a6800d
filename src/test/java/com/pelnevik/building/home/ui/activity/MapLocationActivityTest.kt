/*
 * Checks the map path from the project detail screen. tapAddress turns the emulated location
 * service on or off, signs in, opens the project detail through the router, waits for its rows and
 * taps the address row. With location on, the next started activity is built as
 * MapLocationActivity, and its single marker, camera target and address label are compared with
 * the stored project. With location off, a toast must appear and nothing is started. The @Before
 * step grants the location permissions first, so only the location switch differs between the two
 * tests.
 */
package com.pelnevik.building.home.ui.activity

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.home.data.protocol.ProjectDetailItem
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.fragment.MainTabs
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap

/** HOME-MAP: the project's address row of the project detail opens the map at the project's coordinates. */
@RunWith(RobolectricTestRunner::class)
class MapLocationActivityTest : BackendTest() {

    @Before
    fun grantLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE)
    }

    private fun tapAddress(gpsOn: Boolean): ProjectDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        // This is set before the tap, so the detail screen already sees this state when the
        // address row is clicked; false drives the toast case.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(gpsOn)
        val main = MainTabs.signInAndOpenMain("13800000001")
        Router.with(main).host("home").path("projectDetail").forward()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        // The router only records the intent and Robolectric does not launch it, so the detail
        // activity is built from that recorded intent.
        val detail = Robolectric.buildActivity(ProjectDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as BaseQuickAdapter<ProjectDetailItem, *>).data
        // Adapter data leaves out header views, so the header count is added to turn a data index
        // into an adapter position. For example, one header with the address at data index 5 gives
        // position 6.
        val position = rows.indexOfFirst { it.title == "项目详细地址" } + (list.adapter as BaseQuickAdapter<*, *>).headerLayoutCount
        MainTabs.holderAt(list, position).itemView.tap()
        return detail
    }

    @Test
    fun mapShowsTheProjectsPlace() {
        val detail = tapAddress(gpsOn = true)
        waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        val map = Robolectric.buildActivity(MapLocationActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val aMap = map.findViewById<MapView>(R.id.mapView).map
        // Markers are placed only after the map screen has read its extras, so the test polls for
        // them before reading any.
        waitFor { aMap.mapScreenMarkers.isNotEmpty() }
        assertEquals("江南大道1888号", map.findViewById<TextView>(R.id.tv_address).text)
        val marker = aMap.mapScreenMarkers.single().position
        assertEquals(listOf(30.2084, 120.2126), listOf(marker.latitude, marker.longitude))
        // Only the latitude is checked against the camera target, with a 1e-9 tolerance for
        // floating-point drift.
        assertEquals(marker.latitude, aMap.cameraPosition.target.latitude, 1e-9)
    }

    @Test
    fun mapStaysClosedWhileLocationIsOff() {
        val detail = tapAddress(gpsOn = false)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("需要您打开GPS位置信息开关", ShadowToast.getTextOfLatestToast())
        // A null peek shows that no activity was started, so the map never opened.
        assertNull(shadowOf(detail).peekNextStartedActivity())
    }
}
