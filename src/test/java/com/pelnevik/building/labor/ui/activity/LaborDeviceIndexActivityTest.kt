/*
 * Covers the attendance-device list and the manual add screen, run through LaborJobTest's login
 * and router helpers against the test backend. The list test waits for the face tab's rows, then
 * reads each tab's custom title, where the face and screen tabs carry a count. The add tests
 * either reach the add screen through the workbench, the list's add menu and its screen entry, or
 * open it directly with a type. They then check either the stored record or the refusal toast.
 */
package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.pelnevik.building.labor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** LAB-DEV-LIST, LAB-DEV-ADD: the project's attendance devices by type, and a device added by hand. */
@RunWith(RobolectricTestRunner::class)
class LaborDeviceIndexActivityTest : LaborJobTest() {

    @Test
    fun devicesShowByTypeWithTheirCounts() {
        login(workbench = false)
        val screen = Robolectric.buildActivity(LaborDeviceIndexActivity::class.java).setup().get()
        val faceTab = { screen.findViewById<RecyclerView>(R.id.recyclerView) }
        // The row count and the tab titles are both polled, because the lists and the counts
        // answer on other threads; the third tab's title is expected without a count.
        waitFor { (faceTab()?.adapter?.itemCount ?: 0) >= 2 }
        val tabs = screen.findViewById<SmartTabLayout>(R.id.tabLayout)
        val tabText = { i: Int -> tabs.getTabAt(i).findViewById<TextView>(R.id.custom_text).text.toString() }
        waitFor { tabText(0) == "人脸(2)" }
        assertEquals("大屏(1)", tabText(1))
        assertEquals("教育培训箱", tabText(2))
        assertEquals(listOf("东门人脸闸机", "东门出口闸机"), faceTab()!!.texts(R.id.tv_title).filterNotNull())
    }

    private fun openAdd(type: Int): LaborDeviceAddActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LaborDeviceAddActivity::class.java).putExtra("TYPE", type)
        return Robolectric.buildActivity(LaborDeviceAddActivity::class.java, intent).setup().get()
    }

    /** The add screen is reached as a user reaches it: the workbench (which keeps the user's permissions), the list's "+" menu, then its entry. */
    @Test
    fun aScreenTypedByHandIsStored() {
        val screen = open<LaborDeviceIndexActivity>(login(), "device")
        screen.tapMenu(R.id.action_add)
        screen.findViewById<TextView>(R.id.tv_add_screen).tap()
        // The add screen is built from the intent the list recorded as started, so it carries the
        // TYPE that the screen entry chose, and the stored type of "screen" checks that choice.
        val add = Robolectric.buildActivity(LaborDeviceAddActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.tv_device_name).setText("办公区大屏")
        add.findViewById<EditText>(R.id.tv_device_sn).setText("SC2026009")
        add.tapMenu(R.id.action_submit)
        waitFor { add.isFinishing }
        val stored = backend.store().find("laborDevices", "sn", "SC2026009")
        assertEquals("办公区大屏", stored.get("name").asString)
        assertEquals("screen", stored.get("type").asString)
    }

    @Test
    fun anEmptyNameIsRefusedBeforeAnyRequest() {
        login(workbench = false)
        // 1002 is passed directly as TYPE and the name is left empty. The toast is read right
        // after the tap with no waitFor, so the refusal has to happen on the main thread before
        // any request.
        val add = openAdd(1002)
        add.findViewById<EditText>(R.id.tv_device_sn).setText("SC2026009")
        add.tapMenu(R.id.action_submit)
        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
    }
}
