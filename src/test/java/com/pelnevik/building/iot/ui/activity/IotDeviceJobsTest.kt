/*
 * Checks the device list, the site camera screens and the wire rope screens against the records in
 * the backend's store. Each test signs in, opens a route and polls the screen's adapter with
 * waitFor until the expected count arrives. It then acts through views, the action menu or a
 * MaterialDialog's positive button, and checks both the list and the store. Forms are either
 * refused with a toast before anything is stored, or finish once their save has gone through.
 */
package com.pelnevik.building.iot.ui.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.BackendTest
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.DeviceItem
import com.pelnevik.building.iot.data.protocol.MonitorItem
import com.pelnevik.building.iot.data.protocol.WireRopeItem
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.login
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.open
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.texts
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.waitFor
import com.pelnevik.building.ui.fragment.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** IOT-DEV-LIST, IOT-VIDEO-LIST, IOT-DEV-CAMERA, IOT-VIDEO-LIVE, IOT-ROPE-LIST, IOT-ROPE-EDIT: the bound devices and the site cameras as the stand-in stores them. */
@RunWith(RobolectricTestRunner::class)
class IotDeviceJobsTest : BackendTest() {

    @Before
    fun signIn() {
        login()
    }

    @Test
    fun deviceListShowsTheBoundDevicesAndUnbindRemovesOne() {
        val screen = open("device/index")
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // A lambda, so each call reads the adapter the list holds at that moment.
        val adapter = { list.adapter as BaseQuickAdapter<*, *> }
        // one NVR, two standalone cameras, three towers, two lifters, two platforms, one station
        waitFor { adapter().data.size == 11 }
        // The NVR is the first row, and its count covers its two cameras.
        val nvr = adapter().data[0] as DeviceItem
        assertEquals("1号NVR", nvr.name)
        assertEquals(2, nvr.cameraCount)
        // The row is found by device id rather than at a fixed position, so the order of the other
        // devices does not matter.
        val position = adapter().data.indexOfFirst { (it as DeviceItem).deviceId == "c2" }
        val row = MainTabs.holderAt(list, position).itemView
        assertTrue(texts(row).contains("2号塔吊"))
        row.findViewById<View>(R.id.tv_delete).tap()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        // One unbind takes the list from 11 rows to 10.
        waitFor { adapter().data.size == 10 }
        assertNull(backend.store().find("iotCranes", "deviceId", "c2"))
        assertTrue(adapter().data.none { (it as DeviceItem).deviceId == "c2" })
    }

    @Test
    fun videoListShowsTheCamerasOfTheFirstMountPoint() {
        val screen = open("monitor/index")
        val content = screen.findViewById<RecyclerView>(R.id.rv_content)
        // A null adapter counts as 0, so polling can begin before the screen sets one.
        waitFor { ((content.adapter as BaseQuickAdapter<*, *>?)?.data?.size ?: 0) == 2 }
        val cameras = (content.adapter as BaseQuickAdapter<*, *>).data.map { (it as MonitorItem).name }
        assertEquals(listOf("大门入口", "大门出口"), cameras)
        // m1 online, m2 offline at the gate
        assertEquals(screen.getString(R.string.iot_monitor_index_point_format, 1, 2),
                screen.findViewById<TextView>(R.id.tv_count).text.toString())
    }

    @Test
    fun cameraAddStoresTheTypedCameraAndEditSavesTheChange() {
        // TYPE 0 with no DATA opens an empty form for adding.
        val add = open("device/monitor/normal") { it.putInt("TYPE", 0) }
        add.findViewById<TextView>(R.id.tv_camera_name).text = "西门球机"
        // The typed address is stored as sourceUrl, as the check below shows.
        add.findViewById<TextView>(R.id.tv_play_url).text = "http://127.0.0.1/live/west.m3u8"
        add.tapMenu(R.id.action_submit)
        waitFor { add.isFinishing }
        val stored = backend.store().find("iotMonitors", "name", "西门球机")
        assertEquals("http://127.0.0.1/live/west.m3u8", stored.get("sourceUrl").asString)

        val edit = open("device/monitor/normal") {
            it.putInt("TYPE", 1).putParcelable("DATA", DeviceItem(deviceId = "m4", name = "塔吊司机室", type = 2))
        }
        val name = edit.findViewById<TextView>(R.id.tv_camera_name)
        // The edit form loads m4 by its id, so its name is awaited before it is changed.
        waitFor { name.text.toString() == "塔吊司机室" }
        name.text = "塔吊司机室(新)"
        edit.findViewById<TextView>(R.id.tv_sort).text = "3"
        edit.tapMenu(R.id.action_submit)
        waitFor { edit.isFinishing }
        val m4 = backend.store().find("iotMonitors", "monitorId", "m4")
        assertEquals("塔吊司机室(新)", m4.get("name").asString)
        // The order typed as text is stored as a number.
        assertEquals(3, m4.get("sort").asInt)
    }

    @Test
    fun cameraWithoutNameOrUrlIsRefusedBeforeAnyRequest() {
        val add = open("device/monitor/normal") { it.putInt("TYPE", 0) }
        add.findViewById<TextView>(R.id.tv_camera_name).text = "西门球机"
        // Only the name is filled, so submit is refused with the common empty-input toast, which
        // is read at once because no request is made.
        add.tapMenu(R.id.action_submit)
        assertEquals(add.getString(com.pelnevik.building.R.string.common_input_empty_hint), ShadowToast.getTextOfLatestToast())
        assertNull(backend.store().find("iotMonitors", "name", "西门球机"))
    }

    @Test
    fun liveViewOfACloudCameraShowsItsNameAndSetsTheCover() {
        // The camera is built in the test and passed in whole, so the live screen gets it without
        // loading.
        val m3 = MonitorItem(monitorId = "m3", name = "塔吊区球机", deviceSerial = "H20260003", channel = "1", type = 4, state = 1, token = "ym-stand-in-token")
        val live = open("monitor/play") { it.putParcelable("DATA", m3) }
        // The title comes straight from DATA, so it is checked without waiting.
        assertEquals("塔吊区球机", live.findViewById<TextView>(R.id.tv_top_title).text.toString())
        // Waits until m3's record has a thumb that is not JSON null; has alone would also pass on
        // a null field.
        waitFor { backend.store().find("iotMonitors", "monitorId", "m3").has("thumb") && !backend.store().find("iotMonitors", "monitorId", "m3").get("thumb").isJsonNull }
        assertEquals("monitor/cover/m3-1.jpg", backend.store().find("iotMonitors", "monitorId", "m3").get("thumb").asString)
    }

    @Test
    fun ropeListShowsThePlatformsRopesAndDeleteRemovesOne() {
        // ID d1 opens the ropes of that platform.
        val screen = open("device/special/steelManage") { it.putString("ID", "d1") }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = { list.adapter as BaseQuickAdapter<*, *> }
        waitFor { adapter().data.size == 2 }
        MainTabs.holderAt(list, 1).itemView.findViewById<View>(R.id.tv_delete).tap()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        waitFor { adapter().data.size == 1 }
        // The rope's record is found by deviceId, so w2 is the id of the deleted row.
        assertNull(backend.store().find("iotWireRopes", "deviceId", "w2"))
    }

    @Test
    fun ropeEditSavesTheNewNameAndCodeAndRefusesAnEmptyOne() {
        // the platform's first rope (主钢缆, w1), its row's 编辑
        val ropes = open("device/special/steelManage") { it.putString("ID", "d1") }
        val list = ropes.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter as BaseQuickAdapter<*, *>?)?.data?.size == 2 }
        // The first row is checked to be w1 before its edit entry is tapped.
        assertEquals("w1", ((list.adapter as BaseQuickAdapter<*, *>).data[0] as WireRopeItem).deviceId)
        MainTabs.holderAt(list, 0).itemView.findViewById<View>(R.id.tv_edit).tap()
        shadowOf(Looper.getMainLooper()).idle()
        // The edit screen is built as IotDeviceSpecialSteelActivity straight from the intent the
        // row's edit entry queued.
        val edit = Robolectric.buildActivity(IotDeviceSpecialSteelActivity::class.java, shadowOf(ropes).nextStartedActivity).setup().get()
        val name = edit.findViewById<TextView>(R.id.tv_name)
        assertEquals("主钢缆", name.text.toString())
        name.text = ""
        edit.tapMenu(R.id.action_save)
        // An empty name is refused with the empty-input toast and the screen stays open, so the
        // same form is filled again below.
        assertEquals(edit.getString(com.pelnevik.building.R.string.common_input_empty_hint), ShadowToast.getTextOfLatestToast())

        name.text = "主钢缆A"
        edit.findViewById<TextView>(R.id.tv_sn).text = "WR-101"
        edit.tapMenu(R.id.action_save)
        waitFor { edit.isFinishing }
        val stored = backend.store().find("iotWireRopes", "deviceId", "w1")
        assertEquals("主钢缆A", stored.get("name").asString)
        // Name and code are saved together once both are filled.
        assertEquals("WR-101", stored.get("code").asString)
    }
}
