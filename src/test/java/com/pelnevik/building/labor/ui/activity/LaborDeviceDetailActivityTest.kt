/*
 * Drives the face-terminal detail screen in Robolectric against the test backend. Each test signs
 * in, stores the permission set, opens the screen for record ld1 and waits until its loaded fields
 * show. One test edits the name and threshold, submits through the menu and reads the stored
 * laborDevices record back. The other submits a threshold of 120 and checks that a toast refuses
 * it and the screen stays open.
 */
package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.labor.LaborLogin.login
import com.pelnevik.building.labor.LaborLogin.waitFor
import com.tencent.mmkv.MMKV
import com.pelnevik.building.labor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tapMenu

/** LAB-DEV-DETAIL: a face terminal's settings, shown and edited by a user who holds the device permission (kept as the workbench keeps it). */
@RunWith(RobolectricTestRunner::class)
class LaborDeviceDetailActivityTest : BackendTest() {

    @Before
    fun signIn() {
        login()
        // The workbench stores the user's permissions after login; this user holds device management.
        MMKV.defaultMMKV().encode("kv_user_permissions", setOf("20120501"))
    }

    /**
     * TYPE 1001 and ID ld1 select the record, and setup() runs the lifecycle through to resume.
     * The load answers asynchronously, so waitFor polls until the name arrives before the serial
     * number is checked.
     */
    private fun open(): LaborDeviceDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LaborDeviceDetailActivity::class.java)
            .putExtra("TYPE", 1001).putExtra("ID", "ld1")
        val screen = Robolectric.buildActivity(LaborDeviceDetailActivity::class.java, intent).setup().get()
        waitFor { screen.findViewById<EditText>(R.id.tv_device_name).text.toString() == "东门人脸闸机" }
        assertEquals("FA2026001", screen.findViewById<EditText>(R.id.tv_device_sn).text.toString())
        return screen
    }

    @Test
    fun editedSettingsAreStored() {
        val screen = open()
        screen.findViewById<EditText>(R.id.tv_device_name).setText("东门入口闸机")
        screen.findViewById<EditText>(R.id.tv_threshold).setText("85")
        screen.tapMenu(R.id.action_submit)
        waitFor { screen.isFinishing }
        // The store is searched by uuid, which is the same ld1 passed as ID, so the assertions
        // read what the submit wrote rather than what the screen shows.
        val stored = backend.store().find("laborDevices", "uuid", "ld1")
        assertEquals("东门入口闸机", stored.get("name").asString)
        assertEquals(85, stored.get("identifyScores").asInt)
    }

    @Test
    fun aThresholdOutOfRangeIsRefused() {
        val screen = open()
        screen.findViewById<EditText>(R.id.tv_threshold).setText("120")
        screen.tapMenu(R.id.action_submit)
        assertEquals("识别阈值为0-99", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }
}
