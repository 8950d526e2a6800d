/*
 * Drives the device detail screens through Robolectric against the backend that BackendTest
 * supplies, signing in before each test. Each test opens a list route with the shared open helper,
 * waits for its adapter to fill, taps a row or an entry view, and builds the activity that tap
 * started from the intent it queued. It then polls the new screen with waitFor until the loaded
 * values show, and asserts the text or the adapter items. The helpers chain: tapFirst opens a
 * route and taps its first row, tapEntry taps a view, and both hand the starting screen to
 * started.
 */
package com.pelnevik.building.iot.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.BackendTest
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.CheckTowerRecordItem
import com.pelnevik.building.iot.data.protocol.CheckTowerRunningTime
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.login
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.open
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.waitFor
import com.pelnevik.building.ui.fragment.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** IOT-TOWER-INFO, IOT-RUNNING, IOT-CONTROL-RECORD, IOT-LIFTER-DETAIL, IOT-UNLOAD-LIST, IOT-UNLOAD-DETAIL: the screens a device's detail leads to. */
@RunWith(RobolectricTestRunner::class)
class IotDetailJobsTest : BackendTest() {

    @Before
    fun signIn() {
        // Runs before every test, so each screen opens already signed in.
        login()
    }

    /**
     * Reads the TextView with that id as a String, which lets waitFor compare it with plain
     * strings.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Returns the items of the screen's recyclerView adapter, or an empty list while no adapter is
     * set, so a waitFor condition can poll before loading ends without throwing.
     */
    private fun data(activity: Activity) = (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>?)?.data ?: emptyList<Any>()

    /** Opens the list route and taps its first row; returns the screen that row starts. */
    private fun tapFirst(path: String): Activity {
        val list = open(path)
        // Row 0 has nothing to tap until the first load fills the adapter, so the tap waits for
        // that.
        waitFor { data(list).isNotEmpty() }
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        MainTabs.holderAt(rows, 0).itemView.tap()
        return started(list)
    }

    /** Taps the entry [id] of [screen]; returns the screen it starts. */
    private fun tapEntry(screen: Activity, id: Int): Activity {
        screen.findViewById<View>(id).tap()
        return started(screen)
    }

    private fun started(from: Activity): Activity {
        // Idling the main looper runs the click handling still posted, so the start request is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once, and a null result fails on the !! below.
        val intent = shadowOf(from).nextStartedActivity
        // The class comes from the intent's component, so the helper builds whichever activity the
        // tap chose.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup takes the activity through create, start and resume, so its views exist and its
        // loading has begun.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun towerInfoShowsTheStoredBaseData() {
        // the first tower (1号塔吊, c1), its detail's 基础信息
        val info = tapEntry(tapFirst("check/tower"), R.id.tv_base_info)
        // The record number is awaited as the sign that the detail has loaded; the other fields
        // are then read once without waiting.
        waitFor { text(info, R.id.tv_record_no) == "TJ-2026-001" }
        assertEquals("60m", text(info, R.id.tv_big_arm))
        assertEquals("8t", text(info, R.id.tv_max_weight))
    }

    @Test
    fun towerRunningCountsTheStoredLiftsNewestFirst() {
        val running = tapEntry(tapFirst("check/tower"), R.id.tv_today_running_data)
        waitFor { text(running, R.id.tv_total_count) == "3次" }
        // Three lifts totalling 7.0t average 2.33t, which the next line expects as 2.3t.
        assertEquals("7.0t", text(running, R.id.tv_total_weight))
        assertEquals("2.3t", text(running, R.id.tv_average_weight))
        // The list fills apart from the summary, so its size is awaited on its own.
        waitFor { data(running).size == 3 }
        // the row shows the newest lift first
        assertEquals("吊重1.3t", (data(running)[0] as CheckTowerRunningTime).hangWeight)
    }

    @Test
    fun controlRecordListsTheDevicesOperatorsNewestFirst() {
        val records = tapEntry(tapFirst("check/tower"), R.id.tv_control_record)
        waitFor { data(records).size == 2 }
        assertEquals(listOf("刘师傅", "张师傅"), data(records).map { (it as CheckTowerRecordItem).name })
    }

    @Test
    fun lifterDetailShowsTheStoredCurrentValues() {
        val detail = tapFirst("check/lifter")
        // Here tapFirst returns the lifter's detail itself, since the lifter row starts it with no
        // entry view in between.
        waitFor { text(detail, R.id.tv_realtime_weight) == "1200kg" }
        assertEquals("1号升降机", text(detail, R.id.tv_title))
        assertEquals("36.5m", text(detail, R.id.tv_realtime_height))
    }

    @Test
    fun unloadingListLeadsToThePlatformsCurrentLoad() {
        val list = open("check/discharging")
        // This first instance only checks that two platforms are listed; tapFirst opens the route
        // again and taps that instance's first row.
        waitFor { data(list).size == 2 }
        val detail = tapFirst("check/discharging")
        assertEquals("1号卸料平台", text(detail, R.id.tv_title))
        // The load is searched among all texts under the title's root view, so the test needs no
        // id for the field that shows it.
        val weight = detail.findViewById<TextView>(R.id.tv_title).rootView
        waitFor { IotCheckJobsTest.texts(weight).contains("86%") }
    }
}
