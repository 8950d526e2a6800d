/*
 * Checks that the device binding and editing forms write what the user enters into the backend's
 * store, and that bad input is refused with a toast before anything is stored. Tests open routes
 * with the shared open helper, often filling its extras bundle, type into the fields and submit
 * through the action menu. They then wait for the activity to finish and look the record up with
 * backend.store().find by a unique field. started polls for the next launched activity, and tapRow
 * taps a list row or a view inside it. confirm and pick find and press the 确定 of whatever picker
 * dialog is showing. One test passes the QR scan screen its code through a system property that it
 * clears afterwards.
 */
package com.pelnevik.building.iot.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.BackendTest
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.CameraInfo
import com.pelnevik.building.iot.data.protocol.DeviceItem
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.login
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.open
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.waitFor
import com.pelnevik.building.ui.fragment.MainTabs
import com.pelnevik.qingzhu.qrcode.ui.QRScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** IOT-DEV-ADD-TYPE, IOT-DEV-NVR, IOT-NVR-CAM-LIST, IOT-NVR-CAM-ADD, IOT-NVR-CAM-EDIT, IOT-DEV-SPECIAL: binding and editing devices as the stand-in stores them. */
@RunWith(RobolectricTestRunner::class)
class IotDeviceBindJobsTest : BackendTest() {

    @Before
    fun signIn() {
        // Each test starts signed in.
        login()
    }

    private fun data(activity: Activity) =
        (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>?)?.data ?: emptyList<Any>()

    /** The activity [from] started next, created (polled once per round: reading takes it off the queue). */
    private fun started(from: Activity): Activity {
        var intent: Intent? = null
        // Polls for at most 30 seconds; each round idles the main looper so posted work can start
        // the next screen, and the 20 ms sleep leaves time to other threads.
        val deadline = System.currentTimeMillis() + 30_000
        while (intent == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each read removes the intent from the queue, so the loop stops at the first one it
            // gets and keeps it.
            intent = shadowOf(from).nextStartedActivity
            Thread.sleep(20)
        }
        // If nothing started within the deadline, the test fails here with the message nothing
        // started.
        assertNotNull("nothing started", intent)
        // The class is taken from the intent, so callers cast the result to the screen they expect
        // and a wrong screen fails at that cast.
        val type = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Taps the row [position] of the screen's list (or a child view of it). */
    private fun tapRow(activity: Activity, position: Int, child: Int? = null) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val row = MainTabs.holderAt(list, position).itemView
        (if (child == null) row else row.findViewById(child)).tap()
    }

    /** The "确定" of the picker the latest dialog shows, if it is one (the loading dialog has none). */
    private fun confirm(): View? {
        // Searches depth first in child order and returns the first TextView whose text is exactly
        // 确定, or null if the tree has none.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == "确定" -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Only the latest dialog is searched, and only while it shows, so a dismissed picker gives
        // null, and so does a loading dialog, which has no 确定.
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it) }
    }

    /** Taps "确定" in the open picker. */
    private fun pick() {
        // The first idle lets the picker finish showing, and a null from confirm fails on the !!;
        // the second lets the choice's callbacks update the form.
        shadowOf(Looper.getMainLooper()).idle()
        confirm()!!.tap()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun addMenuLeadsToTheFormOfTheChosenType() {
        val index = open("device/index")
        index.tapMenu(R.id.action_add)
        val types = started(index) as IotDeviceTypeActivity
        // The type list holds eight names in this order, so the taps below can use positions: 1
        // opens the tower form and 0 the monitor types.
        assertEquals(listOf("视频监控", "塔吊", "升降机", "卸料平台", "环境监测", "隧道监测", "高支模", "深基坑"),
            data(types).map { (it as com.pelnevik.building.iot.data.protocol.DeviceTypeItem).name })
        tapRow(types, 1)
        val tower = started(types) as IotDeviceSpecialNormalActivity
        assertEquals("塔吊", tower.findViewById<TextView>(R.id.tv_device_type).text.toString())
        // The type screen is still live after the first start, so its row 0 can be tapped in turn.
        tapRow(types, 0)
        val monitorTypes = started(types) as IotDeviceMonitorTypeActivity
        tapRow(monitorTypes, 0)
        val nvr = started(monitorTypes) as IotDeviceMonitorNvrActivity
        assertEquals("海康云眸", nvr.findViewById<TextView>(R.id.tv_monitor_type_content).text.toString())
    }

    @Test
    fun nvrTypedOrScannedIsBound() {
        // KEY 5 comes back as the stored nvrType, as the assertion below checks.
        val typed = open("device/monitor/nvr") { it.putInt("KEY", 5).putInt("TYPE", 0) }
        typed.findViewById<EditText>(R.id.tv_nvr_content).setText("2号NVR")
        typed.findViewById<EditText>(R.id.tv_serial_content).setText("H20260010")
        typed.findViewById<EditText>(R.id.tv_code_content).setText("QWERTY")
        typed.tapMenu(R.id.action_submit)
        // Finishing is the sign that the submit succeeded, so the store is read only after it.
        waitFor { typed.isFinishing }
        val stored = backend.store().find("iotNvrs", "deviceSerial", "H20260010")
        assertEquals(listOf("2号NVR", "QWERTY", "5"), listOf("name", "validateCode", "nvrType").map { stored[it].asString })

        // the scan screen hands over the code the camera read: "\r"-separated type, serial and code
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The scan screen hands back this code once it is built below; the finally clears the
        // property even when an assertion fails, so later tests do not read it.
        System.setProperty(QRScanActivity.PROPERTY_SCAN, "YS\rE20260011\rZXCVBN\r")
        try {
            val scanned = open("device/monitor/nvr") { it.putInt("KEY", 1).putInt("TYPE", 0) }
            scanned.findViewById<View>(R.id.iv_scan).tap()
            shadowOf(Looper.getMainLooper()).idle()
            // The scan screen is started for a result, so its request is read from the result
            // queue and the screen is built from that request's intent.
            val request = shadowOf(scanned).nextStartedActivityForResult
            val scan = Robolectric.buildActivity(QRScanActivity::class.java, request.intent).setup().get()
            // The scan screen's result code and intent are delivered back by hand, which fills the
            // serial field from the second part of the code.
            shadowOf(scanned).receiveResult(request.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
            assertEquals("E20260011", scanned.findViewById<EditText>(R.id.tv_serial_content).text.toString())
            scanned.findViewById<EditText>(R.id.tv_nvr_content).setText("3号NVR")
            scanned.tapMenu(R.id.action_submit)
            waitFor { scanned.isFinishing }
            // The validation code stored is the third part of the scanned text, not typed.
            assertEquals("ZXCVBN", backend.store().find("iotNvrs", "deviceSerial", "E20260011")["validateCode"].asString)
        } finally {
            System.clearProperty(QRScanActivity.PROPERTY_SCAN)
        }
    }

    @Test
    fun nvrWithAShortCodeIsRefused() {
        val form = open("device/monitor/nvr") { it.putInt("KEY", 5).putInt("TYPE", 0) }
        form.findViewById<EditText>(R.id.tv_nvr_content).setText("2号NVR")
        form.findViewById<EditText>(R.id.tv_serial_content).setText("H20260010")
        // A three-character code is outside the 6-8 length named in the hint.
        form.findViewById<EditText>(R.id.tv_code_content).setText("123")
        form.tapMenu(R.id.action_submit)
        // The toast is read at once, without waiting, since the form refuses before any request is
        // made; the store check below confirms nothing was saved.
        assertEquals(form.getString(R.string.iot_input_nvr_serial_hint, "6-8"), ShadowToast.getTextOfLatestToast())
        assertNull(backend.store().find("iotNvrs", "deviceSerial", "H20260010"))
    }

    private fun nvrCameras(): Activity {
        // The camera list of NVR nvr1, with its two channels loaded, is where every camera test
        // starts.
        val cameras = open("device/monitor/camera") { it.putString("ID", "nvr1").putInt("KEY", 1) }
        waitFor { data(cameras).size == 2 }
        return cameras
    }

    @Test
    fun nvrCameraListShowsItsChannelsAndUnbindRemovesOne() {
        val cameras = nvrCameras()
        assertEquals(listOf("大门入口", "大门出口"), data(cameras).map { (it as CameraInfo).name })
        // Row 1's delete asks for confirmation; once the looper has shown the dialog, its positive
        // button sends the unbind.
        tapRow(cameras, 1, R.id.tv_delete)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        waitFor { data(cameras).size == 1 }
        // m2, the monitor of the second row, is gone from the store once the list has shrunk.
        assertNull(backend.store().find("iotMonitors", "monitorId", "m2"))
    }

    @Test
    fun nvrCameraAddBindsAFreeChannel() {
        val cameras = nvrCameras()
        cameras.tapMenu(R.id.action_add)
        val add = started(cameras)
        add.findViewById<TextView>(R.id.tv_camera_name).text = "东侧围挡"
        // channels 1 and 2 are taken by m1 and m2: the picker starts at the first free one
        val channel = add.findViewById<TextView>(R.id.tv_channel)
        // The channel field is tapped again each round until a picker with 确定 shows, since one tap
        // may not have opened it yet.
        waitFor { channel.tap(); confirm() != null }
        pick()
        // Confirming without moving the wheel keeps the start value, so the field reads 3, the
        // first free channel.
        assertEquals("3", channel.text.toString())
        add.tapMenu(R.id.action_save)
        waitFor { add.isFinishing }
        val stored = backend.store().find("iotMonitors", "name", "东侧围挡")
        // The new record is tied to nvr1 and holds channel 3.
        assertEquals(listOf("nvr1", "3"), listOf("nvrId", "channel").map { stored[it].asString })
    }

    @Test
    fun nvrCameraEditSavesNameAndOrder() {
        val cameras = nvrCameras()
        tapRow(cameras, 0, R.id.tv_edit)
        val edit = started(cameras)
        val name = edit.findViewById<EditText>(R.id.tv_camera_name)
        assertEquals("大门入口", name.text.toString())
        name.setText("大门入口(北)")
        val sort = edit.findViewById<EditText>(R.id.tv_sort)
        // Order 0 is refused with the sort hint toast and the form stays open; 2 is then accepted.
        sort.setText("0")
        edit.tapMenu(R.id.action_save)
        assertEquals(edit.getString(R.string.iot_device_monitor_camera_sort_hint), ShadowToast.getTextOfLatestToast())
        sort.setText("2")
        edit.tapMenu(R.id.action_save)
        waitFor { edit.isFinishing }
        val m1 = backend.store().find("iotMonitors", "monitorId", "m1")
        assertEquals("大门入口(北)", m1["name"].asString)
        // The order is stored as a number, so it is read with asInt.
        assertEquals(2, m1["sort"].asInt)
    }

    @Test
    fun specialDeviceAddStoresTheTowerAndEditSavesTheChange() {
        val add = open("device/special/normal") { it.putInt("KEY", 3).putInt("TYPE", 0) }
        add.findViewById<EditText>(R.id.tv_device_name).setText("4号塔吊")
        add.findViewById<EditText>(R.id.tv_device_sn).setText("TJ-2026-004")
        add.tapMenu(R.id.action_submit)
        waitFor { add.isFinishing }
        // The record lands in iotCranes and is found by the typed code.
        val stored = backend.store().find("iotCranes", "code", "TJ-2026-004")
        assertEquals("4号塔吊", stored["deviceName"].asString)

        val edit = open("device/special/normal") {
            // TYPE 1 with a DeviceItem under DATA opens the form for editing that device; the form
            // loads the rest itself, so the code field is awaited.
            it.putInt("KEY", 3).putInt("TYPE", 1).putParcelable("DATA", DeviceItem(deviceId = stored["deviceId"].asString, name = "4号塔吊", type = 3))
        }
        val sn = edit.findViewById<EditText>(R.id.tv_device_sn)
        waitFor { sn.text.toString() == "TJ-2026-004" }
        edit.findViewById<EditText>(R.id.tv_device_name).setText("4号塔吊(东)")
        edit.findViewById<TextView>(R.id.tv_status).tap()
        // The status picker is confirmed at the value it opens on; only name and order are checked
        // afterwards.
        pick()
        edit.findViewById<EditText>(R.id.tv_sort).setText("5")
        edit.tapMenu(R.id.action_submit)
        waitFor { edit.isFinishing }
        // The same stored object found before the edit is checked here.
        assertEquals("4号塔吊(东)", stored["deviceName"].asString)
        assertEquals(5, stored["sort"].asInt)
    }
}
