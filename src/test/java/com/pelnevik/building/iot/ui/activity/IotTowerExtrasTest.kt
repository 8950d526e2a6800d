/*
 * Follows the tower detail's camera menu and device-manage entry, the lifter's running data and
 * the live view's playback menu through Robolectric. Here sign-in goes through the main screen,
 * and each test waits until the user's permissions are stored in MMKV before any test screen
 * opens. next polls for the intent a screen starts, and each test builds the activity class it
 * expects from that intent. The playback test compares the listed recordings with today's local
 * midnight, and compares the time shown with the player's clock after idling the looper.
 */
package com.pelnevik.building.iot.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.BackendTest
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.CheckTowerRunningTime
import com.pelnevik.building.iot.data.protocol.MonitorItem
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.open
import com.pelnevik.building.iot.ui.activity.IotCheckJobsTest.Companion.waitFor
import com.pelnevik.building.ui.fragment.MainTabs
import com.tencent.mmkv.MMKV
import com.videogo.openapi.bean.EZDeviceRecordFile
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** IOT-TOWER-CAMERA, IOT-XIAOSA, IOT-RUNNING (lifter), IOT-VIDEO-PLAYBACK: what the tower detail, the lifter's running route and the live view's menu lead to. */
@RunWith(RobolectricTestRunner::class)
class IotTowerExtrasTest : BackendTest() {

    @Before
    fun signIn() {
        // the main screen's workbench stores the user's permissions, as after a real sign-in
        MainTabs.signInAndOpenMain("13800000001")
        // Keeps waiting while the permission set is missing, null or empty.
        waitFor { MMKV.defaultMMKV().decodeStringSet("kv_user_permissions", null)?.isNotEmpty() == true }
    }

    /** The intent [from] started next, polled once per round (reading takes it off the queue). */
    private fun next(from: Activity): Intent {
        // Polls for up to 30 seconds, idling the main looper each round and sleeping 20 ms, and
        // returns the intent itself so the caller picks the activity class.
        var started: Intent? = null
        val deadline = System.currentTimeMillis() + 30_000
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(from).nextStartedActivity
            Thread.sleep(20)
        }
        // Fails with nothing started when the deadline passes without a start.
        assertNotNull("nothing started", started)
        return started!!
    }

    /** Taps the first tower of the list (1号塔吊, c1) and returns its detail screen. */
    private fun towerDetail(): IotCheckTowerDetailActivity {
        val towers = open("check/tower")
        val rows = towers.findViewById<RecyclerView>(R.id.recyclerView)
        // Three rows are awaited, the towers; only row 0 is tapped.
        waitFor { (rows.adapter?.itemCount ?: 0) >= 3 }
        MainTabs.holderAt(rows, 0).itemView.tap()
        return Robolectric.buildActivity(IotCheckTowerDetailActivity::class.java, next(towers)).setup().get()
    }

    @Test
    fun cameraMenuOpensTheCamerasMountedOnTheTower() {
        val detail = towerDetail()
        detail.tapMenu(R.id.action_camera)
        val intent = next(detail)
        val cameras = Robolectric.buildActivity(IotCheckTowerCameraActivity::class.java, intent).setup().get()
        val grid = cameras.findViewById<RecyclerView>(R.id.recyclerView)
        // The grid is awaited at two cameras, since it loads after setup.
        waitFor { (grid.adapter as BaseQuickAdapter<*, *>?)?.data?.size == 2 }
        // c1 carries m3 and m4
        assertEquals(listOf("塔吊区球机", "塔吊司机室"), (grid.adapter as BaseQuickAdapter<*, *>).data.map { (it as MonitorItem).name })
    }

    @Test
    fun deviceManageOpensTheOperationsPlatformWithTheIssuedToken() {
        val detail = towerDetail()
        val manage = detail.findViewById<TextView>(R.id.tv_device_manage)
        // Visibility is checked first, since the tap alone would not show whether this user is
        // offered the entry.
        assertEquals(View.VISIBLE, manage.visibility)
        manage.tap()
        val intent = next(detail)
        // The token issued for u1 is read from the store after the tap, and the intent must carry
        // that same authToken.
        val issued = backend.store().find("iotXiaoSaTokens", "userId", "u1")
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The entry opens a VIEW intent on the xiaosa URI, carrying the user id and the issued
        // token as query parameters.
        assertEquals("xiaosa://iot/login?userId=u1&authToken=" + issued["authToken"].asString, intent.dataString)
    }

    @Test
    fun lifterRunningListsTheStoredRunsNewestFirstWithTheirTotal() {
        // the first lifter (1号升降机, e1), its detail's 今日运行数据
        val lifters = open("check/lifter")
        val lifterRows = lifters.findViewById<RecyclerView>(R.id.recyclerView)
        // Both lifters are awaited before row 0 is tapped.
        waitFor { (lifterRows.adapter?.itemCount ?: 0) >= 2 }
        MainTabs.holderAt(lifterRows, 0).itemView.tap()
        val detail = Robolectric.buildActivity(IotCheckLifterDetailActivity::class.java, next(lifters)).setup().get()
        detail.findViewById<TextView>(R.id.tv_today_running_data).tap()
        val running = Robolectric.buildActivity(IotCheckLifterRunningActivity::class.java, next(detail)).setup().get()
        val total = running.findViewById<TextView>(R.id.tv_total_weight)
        // The two runs of 24m and 36m add up to the 60.0m total.
        waitFor { total.text.toString() == "60.0m" }
        val rows = running.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (rows.adapter as BaseQuickAdapter<*, *>?)?.data?.size == 2 }
        assertEquals(listOf("运行24m", "运行36m"), (rows.adapter as BaseQuickAdapter<*, *>).data.map { (it as CheckTowerRunningTime).hangWeight })
    }

    @Test
    fun playbackMenuListsTodaysRecordingsOfTheCameraAndPlaysThePickedOne() {
        // the live view's menu shows only to a user who holds the camera control permission 20120803 (the enterprise
        // side's default; the seed's project user holds it not), as this user does
        val kv = MMKV.defaultMMKV()
        // Adds the permission to the stored set instead of replacing it, so the permissions from
        // sign-in stay.
        kv.encode("kv_user_permissions", kv.decodeStringSet("kv_user_permissions", emptySet())!! + "20120803")
        val m3 = MonitorItem(monitorId = "m3", name = "塔吊区球机", deviceSerial = "H20260003", channel = "1", type = 4, state = 1, token = "ym-stand-in-token")
        val live = open("monitor/play") { it.putParcelable("DATA", m3) }
        live.tapMenu(R.id.action_playback)
        val playback = Robolectric.buildActivity(IotMonitorPlaybackActivity::class.java, next(live)).setup().get()
        // The calendar label starts on today's date, compared in the same yyyy-MM-dd form.
        assertEquals(java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(java.util.Date()),
            playback.findViewById<TextView>(R.id.tv_calendar).text.toString())
        // the online camera has recorded since midnight, one file per clock hour
        val list = playback.findViewById<RecyclerView>(R.id.rv_device)
        // Rereads the adapter's items on each call, cast as the SDK's record files.
        val files = { (list.adapter as BaseQuickAdapter<*, *>).data.map { it as EZDeviceRecordFile } }
        waitFor { files().isNotEmpty() }
        // Today's local midnight, with every field below the hour cleared so it matches a start
        // time exactly.
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals(midnight.timeInMillis, files().first().startTime.timeInMillis)
        // One file per clock hour from midnight means that if the last starts at 14:00 there are
        // 15 files, 14 + 1.
        assertEquals(files().last().startTime.get(Calendar.HOUR_OF_DAY) + 1, files().size)
        assertEquals(playback.getString(R.string.iot_monitor_playback_count, files().size), playback.findViewById<TextView>(R.id.tv_count).text.toString())

        val first = files().first()
        MainTabs.holderAt(list, 0).itemView.tap()
        val time = { id: Int -> playback.findViewById<TextView>(id).text.toString() }
        // Tapping row 0 plays the first file, and the end label shows its stop time in the
        // date-hour format.
        assertEquals(timeFormat(TimeFormatUtils.DATE_FORMAT_DATE_HOUR, first.stopTime.timeInMillis), time(R.id.tv_end_time))
        // the player reports the start, and the screen follows its clock (read every half second) from the file's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5250))
        assertEquals(timeFormat(TimeFormatUtils.DATE_FORMAT_DATE_HOUR, first.startTime.timeInMillis + 5000), time(R.id.tv_start_time))
    }
}
