/*
 * Drives the conference screens as a logged-in user against the backend that BackendTest serves,
 * and reads its store to check what each screen submitted. Every test logs in through the real
 * login form and routes from MainActivity to a conference path. Because Robolectric does not start
 * activities itself, each later screen is built from the intent the previous one started.
 * Assertions read the adapter data behind each screen's recyclerView, toasts, the clipboard and
 * the meeting SDK's shared instance. Tests that create, edit or delete change the backend store,
 * and the per-test setup resets the static SDK flag and grants the device permissions first.
 */
package com.pelnevik.building.conference.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelnevik.building.BackendTest
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.data.protocol.ConferenceDetailItem
import com.pelnevik.building.conference.data.protocol.ConferenceMinuteItem
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.pelnevik.building.conference.data.protocol.ConferenceVideotapeItem
import com.pelnevik.building.conference.ui.fragment.SpeakerVideoFragment
import com.pelnevik.building.conference.widget.view.VideoCell
import com.pelnevik.building.ui.activity.LoginActivity
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import com.pelnevik.building.ui.fragment.EnterpriseIndexFragmentTest
import com.pelnevik.building.ui.fragment.MainTabs
import com.tencent.mmkv.MMKV
import com.valvirex.sdk.otf.NemoSDK
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** CONF-*: the video-meeting screens of a logged-in project user, opened from conference/index. */
@RunWith(RobolectricTestRunner::class)
class ConferenceJobsTest : BackendTest() {

    @Before
    fun freshProcess() {
        // A new process starts with the SDK not yet set up; the screen keeps this flag statically.
        ConferenceIndexActivity.initSdkSuccess = false
        // Granting camera, microphone and bluetooth up front means the join and room screens find
        // these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
    }

    /**
     * Fills the login form with the given account and a fixed password, ticks the agreement, taps
     * login, and returns MainActivity built from the intent the login screen started.
     */
    private fun main(phone: String = "13800000001"): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(com.pelnevik.building.R.id.et_login_account).setText(phone)
        login.findViewById<EditText>(com.pelnevik.building.R.id.et_login_password).setText("Build@2026")
        login.findViewById<TextView>(com.pelnevik.building.R.id.cb_agreement).tap()
        login.findViewById<TextView>(com.pelnevik.building.R.id.loginBtn).tap()
        waitFor { login.isFinishing }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }

    /**
     * peekNextStartedActivity does not consume the intent, so the wait leaves it in place for
     * nextStartedActivity, which takes it; setup runs the new activity through create, start and
     * resume.
     */
    private inline fun <reified T : Activity> next(from: Activity): T {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    /**
     * Returns the adapter's own list for the screen's recyclerView, so reading it again after a
     * waitFor sees reloads. Because of erasure, a wrong T fails only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> data(activity: Activity): List<T> =
        (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<T, *>).data

    /** The meeting index of the logged-in user, once its rooms are shown and the SDK has logged in. */
    private fun index(phone: String = "13800000001", type: Int = 1): ConferenceIndexActivity {
        val main = main(phone)
        // The route starts from main, so next(main) finds the started intent. TYPE 1 opens the
        // project index and 2 the enterprise one, as the tests below use it.
        Router.with(main).host("conference").path("index").putInt("TYPE", type).forward()
        val index = next<ConferenceIndexActivity>(main)
        // Both the room list and the SDK login arrive asynchronously; the index is returned only
        // after both have happened.
        waitFor { data<ConferenceRoomItem>(index).isNotEmpty() && SpLoginManager.getInstance().isXyLogin }
        return index
    }

    /**
     * Gives the view of the list row at the position, which tap() then clicks.
     */
    private fun row(activity: Activity, position: Int): View =
        MainTabs.holderAt(activity.findViewById(R.id.recyclerView), position).itemView

    private fun tapRow(activity: Activity, position: Int) = row(activity, position).tap()

    /** Opens the detail of the index row with the room number, as tapping it does. */
    private fun detail(index: ConferenceIndexActivity, number: String): ConferenceDetailActivity {
        // The row is found by room number rather than by a fixed position, so the order of the
        // index does not matter.
        tapRow(index, data<ConferenceRoomItem>(index).indexOfFirst { it.roomNumber == number })
        return next(index)
    }

    /**
     * Keys are row titles, and associate keeps the last content for a repeated title. A row the
     * screen leaves out is simply absent, which lets tests check a hidden field with containsKey.
     */
    private fun detailRows(detail: ConferenceDetailActivity): Map<String?, String?> =
        data<BaseMultiItemBean<ConferenceDetailItem>>(detail).associate { it.data.title to it.data.content }

    /** Taps the item of the bottom sheet the detail's "more" button opens. */
    private fun tapSheet(label: String) {
        // The most recent dialog is expected to be the sheet opened by the more button; any dialog
        // shown after it would make this cast fail.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val list = sheet.findViewById<RecyclerView>(com.pelnevik.building.R.id.recycler_view)!!
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<com.pelnevik.building.common.utils.choose.SheetItem, *>
        // The sheet item is picked by its label, so the order of the sheet's items does not
        // matter.
        MainTabs.holderAt(list, adapter.data.indexOfFirst { it.content == label }).itemView.tap()
    }

    /**
     * Runs every pending task on the main looper, so posted work such as dialogs appears before
     * its views are looked up.
     */
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    @Test
    fun indexListsTheProjectRoomsAndLogsTheSdkInWithTheServedConfig() {
        val index = index()
        val rooms = data<ConferenceRoomItem>(index)
        // Meeting names and statuses follow the order the server returns for the project user.
        assertEquals(listOf("安全技术交底会", "钢结构吊装方案评审", "基坑验收会", "主体结构周例会"), rooms.map { it.meetingName })
        assertEquals(listOf(1, 3, 3, 2), rooms.map { it.status })
        // The index stores the served meeting-server config in MMKV under kv_meeting_server; the
        // project user has exactly one server entry.
        val stored = MMKV.defaultMMKV().decodeParcelable("kv_meeting_server",
            com.pelnevik.building.conference.data.protocol.ServerConfig::class.java, null)!!
        assertEquals(listOf("滨江花园会议云"), stored.configs!!.map { it.serverName })
        // After the index loads, the SDK is authorized, points at the project server's host and
        // the static init flag is set.
        assertTrue(NemoSDK.getInstance().isAuthorize)
        assertEquals("https://meeting.p1.example", NemoSDK.getInstance().meetingHost)
        assertTrue(ConferenceIndexActivity.initSdkSuccess)
    }

    @Test
    fun enterpriseIndexListsTheEnterpriseRoomsOnItsOwnServer() {
        // A second user with TYPE 2 sees the enterprise rooms, and the SDK host moves to the
        // enterprise server.
        val index = index("13800000002", 2)
        assertEquals(listOf("年度总结会", "项目进度协调会", "月度安全例会", "集团月度经营会"), data<ConferenceRoomItem>(index).map { it.meetingName })
        assertEquals("https://meeting.e1.example", NemoSDK.getInstance().meetingHost)
    }

    /** Fills the add screen that the index's add button opens (host password 123456, meeting password 888888) and submits it. */
    private fun addMeeting(index: Activity, name: String, more: (ConferenceAddActivity) -> Unit = {}) {
        index.findViewById<TextView>(R.id.add_conference).tap()
        val add = next<ConferenceAddActivity>(index)
        add.findViewById<EditText>(R.id.et_name).setText(name)
        add.findViewById<EditText>(R.id.et_pwd).setText("123456")
        add.findViewById<EditText>(R.id.tv_conference_pwd).setText("888888")
        // The callback runs after the required fields and before submit, so callers can fill
        // optional fields.
        more(add)
        add.tapMenu(R.id.action_add)
        // The add screen finishing is taken as a successful submit.
        waitFor { add.isFinishing }
    }

    @Test
    fun createSubmitsTheMeetingAndTheIndexShowsIt() {
        val index = index()
        addMeeting(index, "塔吊安装协调会") { it.findViewById<EditText>(R.id.et_remark).setText("带上安装方案") }

        val stored = backend.store().find("confMeetings", "meetingName", "塔吊安装协调会")
        // Stored fields are read back as strings, including the open flag 0 and the room number
        // assigned to the new meeting.
        assertEquals(listOf("u1", "123456", "888888", "0", "带上安装方案", "9000000202"),
            listOf("createUserId", "hostPassword", "meetingPassword", "meetingIsOpen", "remarks", "meetingRoomNumber")
                .map { stored.get(it).asString })
        // No times are entered, so the submit uses a span of one day: 24 × 3,600,000 = 86,400,000
        // ms between start and end.
        assertEquals(24 * 3600_000L, stored.get("endTime").asLong - stored.get("startTime").asLong)
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast())
        // The index reloads asynchronously after the add screen closes.
        waitFor { data<ConferenceRoomItem>(index).any { it.meetingName == "塔吊安装协调会" } }
    }

    /** The enterprise's meeting created on its conference screen raises the enterprise workbench's meeting count (HOME-WB-ENTERPRISE). */
    @Test
    fun aMeetingCreatedForTheEnterpriseRaisesTheWorkbenchsMeetingCount() {
        val index = index("13800000002", 2)
        addMeeting(index, "季度经营分析会")

        // A fresh sign-in loads the workbench after the create, so its meeting count already
        // includes the new meeting.
        val main = MainTabs.signInAndOpenMain("13800000002")
        // the seed's four meetings of the enterprise and the new one
        waitFor { EnterpriseIndexFragmentTest.blocks(main)["综合管理"]?.get("视频会议") == "5" }
    }

    @Test
    fun createRefusesAShortHostPassword() {
        val index = index()
        index.findViewById<TextView>(R.id.add_conference).tap()
        val add = next<ConferenceAddActivity>(index)
        add.findViewById<EditText>(R.id.et_name).setText("塔吊安装协调会")
        // Three digits instead of six: the submit is refused with a toast and no request is
        // stored.
        add.findViewById<EditText>(R.id.et_pwd).setText("123")
        add.tapMenu(R.id.action_add)
        assertEquals("请输入6位主持密码", ShadowToast.getTextOfLatestToast())
        // The store still holds the 8 seeded meetings, the four project and four enterprise ones
        // the index tests list.
        assertEquals(8, backend.store().list("confMeetings").size())
    }

    @Test
    fun editFromTheDetailMenuSavesTheChangeAndTheDetailReloads() {
        val detail = detail(index(), "9000000102")
        detail.findViewById<View>(R.id.btn_more).tap()
        tapSheet("修改会议")
        val edit = next<ConferenceAddActivity>(detail)
        // The edit screen opens prefilled with the stored meeting password.
        assertEquals("654321", edit.findViewById<EditText>(R.id.tv_conference_pwd).text.toString())
        edit.findViewById<EditText>(R.id.et_name).setText("安全技术交底会（改期）")
        edit.tapMenu(R.id.action_add)
        waitFor { edit.isFinishing }

        assertEquals("安全技术交底会（改期）", backend.store().find("confMeetings", "uuid", "cm2").get("meetingName").asString)
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // The first detail row holds the meeting name, and it shows the new name once the detail
        // reloads.
        waitFor { data<BaseMultiItemBean<ConferenceDetailItem>>(detail).first().data.content == "安全技术交底会（改期）" }
    }

    @Test
    fun detailOfAnotherUsersRoomShowsItCopiesTheNumberAndOpensRecordingsWithThePassword() {
        val detail = detail(index(), "9000000101")
        val rows = detailRows(detail)
        assertEquals("9000000101", rows["会议号"])
        assertEquals("王海峰", rows["创建人"])
        // For another user's room the host password row is left out and the more button is hidden.
        assertFalse(rows.containsKey("主持密码"))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btn_more).visibility)
        // Row 1 is the room-number row, and its copy icon puts the number on the clipboard.
        row(detail, 1).findViewById<View>(R.id.iv_copy).tap()
        val clipboard = detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("9000000101", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The last row opens the recordings; for this room, a password dialog appears on the
        // detail screen first.
        tapRow(detail, data<BaseMultiItemBean<ConferenceDetailItem>>(detail).lastIndex)
        // The dialog is posted, so the looper is idled before its field is looked up.
        idle()
        detail.findViewById<EditText>(R.id.et_name).setText("246810")
        detail.findViewById<View>(R.id.tv_join).tap()
        val tapes = next<ConferenceVideotapeActivity>(detail)
        waitFor { data<ConferenceVideotapeItem>(tapes).isNotEmpty() }
        // After the correct meeting password, exactly one recording of this room is listed.
        assertEquals(listOf("主体结构周例会-第1次"), data<ConferenceVideotapeItem>(tapes).map { it.displayName })
    }

    @Test
    fun deleteFromTheDetailMenuRemovesTheMeeting() {
        val detail = detail(index(), "9000000102")
        detail.findViewById<View>(R.id.btn_more).tap()
        tapSheet("删除会议")
        // The detail closes itself once the delete succeeds.
        waitFor { detail.isFinishing }
        assertNull(backend.store().find("confMeetings", "uuid", "cm2"))
        // showedToast checks every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("删除成功"))
    }

    @Test
    fun joinRefusesAWrongMeetingPasswordAndEntersTheRoomWithTheRightOne() {
        val index = index()
        index.findViewById<TextView>(R.id.join_conference).tap()
        val join = next<ConferenceJoinActivity>(index)
        join.findViewById<EditText>(R.id.et_room_number).setText("9000000101")
        join.findViewById<View>(R.id.btn_join).tap()
        // Looking up the room brings up a password dialog, and its field exists only after the
        // lookup answers.
        waitFor { join.findViewById<EditText>(R.id.et_name) != null }
        idle()
        join.findViewById<EditText>(R.id.et_name).setText("111111")
        join.findViewById<View>(R.id.tv_join).tap()
        assertEquals("会议密码不正确", ShadowToast.getTextOfLatestToast())
        // A wrong password starts no activity and leaves the SDK out of a call.
        assertNull(shadowOf(join).peekNextStartedActivity())
        assertFalse(NemoSDK.getInstance().inCalling())

        join.findViewById<EditText>(R.id.et_name).setText("246810")
        join.findViewById<View>(R.id.tv_join).tap()
        waitFor { shadowOf(join).peekNextStartedActivity() != null }
        val room = shadowOf(join).nextStartedActivity
        // The correct password starts ConferenceRoomActivity with the room number as callNumber,
        // and the SDK is in a call.
        assertEquals(ConferenceRoomActivity::class.java.name, room.component!!.className)
        assertEquals("9000000101", room.getStringExtra("callNumber"))
        assertTrue(NemoSDK.getInstance().inCalling())
        // The SDK instance is shared across tests, so the call is ended before the test returns.
        NemoSDK.getInstance().hangup()
    }

    @Test
    fun joinEntersTheRoomLookedUpLastAfterAnotherRoomsPasswordWasCancelled() {
        // A different user, whose index the two-room lookup below uses.
        val index = index("13800000004")
        index.findViewById<TextView>(R.id.join_conference).tap()
        val join = next<ConferenceJoinActivity>(index)
        for (number in listOf("9000000102", "9000000101")) {
            Thread.sleep(500) // the button takes one click per 400 ms
            join.findViewById<EditText>(R.id.et_room_number).setText(number)
            join.findViewById<View>(R.id.btn_join).tap()
            // The cancel button belongs to the password dialog, so its appearance shows that the
            // lookup of this number has answered.
            waitFor { join.findViewById<View>(R.id.tv_cancel)?.isShown == true }
            idle()
            if (number == "9000000102") {
                join.findViewById<View>(R.id.tv_cancel).tap()
                // Waits until the first room's dialog is gone, so the next lookup opens a new
                // dialog.
                waitFor { join.findViewById<View>(R.id.tv_cancel)?.isShown != true }
            }
        }
        join.findViewById<EditText>(R.id.et_name).setText("246810")
        join.findViewById<View>(R.id.tv_join).tap()
        waitFor { shadowOf(join).peekNextStartedActivity() != null }
        // The call targets the room looked up last, not the cancelled one.
        assertEquals("9000000101", shadowOf(join).nextStartedActivity.getStringExtra("callNumber"))
        NemoSDK.getInstance().hangup()
    }

    @Test
    fun joinShowsTheServerMessageForAnUnknownRoomAndRefusesAnEndedOne() {
        val index = index()
        index.findViewById<TextView>(R.id.join_conference).tap()
        val join = next<ConferenceJoinActivity>(index)
        join.findViewById<EditText>(R.id.et_room_number).setText("9999999999")
        join.findViewById<View>(R.id.btn_join).tap()
        // The server's message for an unknown number is shown as the toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "会议室不存在" }
        Thread.sleep(500) // the button takes one click per 400 ms
        join.findViewById<EditText>(R.id.et_room_number).setText("9000000103")
        join.findViewById<View>(R.id.btn_join).tap()
        waitFor { ShadowToast.getTextOfLatestToast() == "会议已结束" }
        // A meeting the server reports as ended starts nothing.
        assertNull(shadowOf(join).peekNextStartedActivity())
    }

    @Test
    fun queryOpensTheDetailOfTheRoomNumber() {
        val index = index()
        index.findViewById<TextView>(R.id.query_conference).tap()
        val query = next<ConferenceQueryActivity>(index)
        query.findViewById<EditText>(R.id.et_name).setText("9000000102")
        query.findViewById<View>(R.id.btn_query).tap()
        // The query screen opens the detail of the typed room number, built from the intent the
        // query started.
        val detail = next<ConferenceDetailActivity>(query)
        val rows = detailRows(detail)
        assertEquals("安全技术交底会", data<BaseMultiItemBean<ConferenceDetailItem>>(detail).first().data.content)
        // Opened by its owner, the detail shows both the host password and the meeting password.
        assertEquals("112233", rows["主持密码"])
        assertEquals("654321", rows["会议密码"])
    }

    @Test
    fun videotapesOfTheCreatorsRoomAreListedAndDeleted() {
        val detail = detail(index(), "9000000104")
        tapRow(detail, data<BaseMultiItemBean<ConferenceDetailItem>>(detail).lastIndex)
        val tapes = next<ConferenceVideotapeActivity>(detail)
        // The creator's room has two recordings.
        waitFor { data<ConferenceVideotapeItem>(tapes).size == 2 }
        row(tapes, 0).findViewById<View>(R.id.iv_share).tap()
        val clipboard = tapes.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The share icon copies the first recording's transcription file URL to the clipboard.
        assertEquals(data<ConferenceVideotapeItem>(tapes)[0].transcriptionTxtFileUrl, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Manage mode makes a row tap select it, and tv_delete removes the selection.
        tapes.findViewById<View>(R.id.tv_manage).tap()
        tapRow(tapes, 0)
        tapes.findViewById<View>(R.id.tv_delete).tap()
        waitFor { data<ConferenceVideotapeItem>(tapes).size == 1 }
        assertEquals(listOf("吊装方案评审-下半场"), data<ConferenceVideotapeItem>(tapes).map { it.displayName })
        // The store keeps another room's recording as well, so two ids remain while this list
        // shows one.
        assertEquals(listOf(502, 503), backend.store().list("confVods").map { it.asJsonObject.get("vodId").asInt })
    }

    @Test
    fun minutesOfAMeetingAreListedAndOpenTheirDetail() {
        val main = main()
        // The route carries the meeting id cm1 as ID; minutes are read for that meeting.
        Router.with(main).host("conference").path("minutes").putString("ID", "cm1").forward()
        val minutes = next<ConferenceMinutesActivity>(main)
        waitFor { data<ConferenceMinuteItem>(minutes).isNotEmpty() }
        // Minute statuses follow the order the server returns.
        assertEquals(listOf(2, 1), data<ConferenceMinuteItem>(minutes).map { it.status })
        tapRow(minutes, 0)
        waitFor { shadowOf(minutes).peekNextStartedActivity() != null }
        val detail = shadowOf(minutes).nextStartedActivity
        assertEquals(ConferenceMinuteDetailActivity::class.java.name, detail.component!!.className)
        // Tapping a minute starts ConferenceMinuteDetailActivity with the same meeting id; the
        // test checks the intent and does not build the screen.
        assertEquals("cm1", detail.getStringExtra("ID"))
    }

    @Test
    fun minuteAddCountsTheTypedTextAndSubmitOnlyShowsAToast() {
        val main = main()
        Router.with(main).host("conference").path("minutes").putString("ID", "cm1").forward()
        val minutes = next<ConferenceMinutesActivity>(main)
        minutes.tapMenu(R.id.action_add)
        val add = next<ConferenceMinuteAddActivity>(minutes)
        add.findViewById<EditText>(R.id.et_person).setText("李建国、王海峰")
        // The typed text is 7 characters long, and the counter shows it against a limit of 200.
        assertEquals("7/200", add.findViewById<TextView>(R.id.tv_person_count).text.toString())
        add.tapMenu(R.id.action_add)
        assertEquals("提交会议纪要", ShadowToast.getTextOfLatestToast())
        // Submitting shows only a toast; the store still holds its 3 minutes.
        assertEquals(3, backend.store().list("confMinutes").size())
    }

    @Test
    fun roomShowsTheMeetingTogglesMicAndCameraLocksTheLayoutRecordsAndHangsUp() {
        val index = index()
        index.findViewById<TextView>(R.id.join_conference).tap()
        val join = next<ConferenceJoinActivity>(index)
        // The camera box is checked before the join, so its state is read when joining.
        join.findViewById<CheckBox>(R.id.cb_camera).isChecked = true
        join.findViewById<EditText>(R.id.et_room_number).setText("9000000102")
        join.findViewById<View>(R.id.btn_join).tap()
        // For this room the join goes straight to the room screen, with no password dialog.
        val room = next<ConferenceRoomActivity>(join)
        // The participant count reaches 1 once the SDK reports the call's roster.
        waitFor { room.findViewById<TextView>(R.id.tv_person_count).text.toString() == "1" }
        assertEquals("9000000102", room.findViewById<TextView>(R.id.tv_room_number).text.toString())
        assertEquals("信号：优", room.findViewById<TextView>(R.id.tv_signal).text.toString())
        // The room shows one speaker fragment, whose video group holds the participant cells.
        val group = room.supportFragmentManager.fragments.filterIsInstance<SpeakerVideoFragment>().single().videoView
        val cell = group.getChildAt(0) as VideoCell
        assertEquals("李建国", cell.videoInfo!!.remoteName)
        // The first cell starts with the microphone muted and video on.
        assertEquals(listOf(true, false), listOf(cell.isMicMuted, cell.isVideoMuted))

        room.findViewById<View>(R.id.tv_voice).tap()
        // Unmuting goes through the SDK asynchronously, so the test waits for the SDK state before
        // checking the cell.
        waitFor { !NemoSDK.getInstance().isMicMuted }
        assertFalse(cell.isMicMuted)
        room.findViewById<View>(R.id.tv_camera).tap()
        // Muting the camera updates the cell without waiting.
        assertTrue(cell.isVideoMuted)

        room.findViewById<View>(R.id.tv_person).tap()
        // The roster button opens the host panel, whose web view loads the project meeting
        // server's host.
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.ll_host_meeting).visibility)
        assertEquals("https://meeting.p1.example", room.findViewById<com.pelnevik.building.common.webview.widgets.X5WebView>(R.id.wb_meeting).url)

        val now = SystemClock.uptimeMillis()
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // After the down event, the looper is advanced past the long-press timeout so the cell's
        // long-press action runs and the lock control appears.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.layout_lock_people).visibility)
        room.findViewById<View>(R.id.layout_lock_people).tap()
        // Tapping the lock control hides it again.
        assertEquals(View.GONE, room.findViewById<View>(R.id.layout_lock_people).visibility)

        // the roster panel hid the controls: back closes the panel and a tap on the video shows them again
        room.onBackPressed()
        cell.tap()
        // The looper is advanced past the double-tap timeout so the single tap is delivered as a
        // single tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100L))
        room.findViewById<View>(R.id.tv_action).tap()
        idle()
        room.window.decorView.findViewById<View>(R.id.tv_record).tap()
        // Recording starts asynchronously; the indicator appears, and the static recordingState
        // flag is set.
        waitFor { room.findViewById<View>(R.id.ll_conversation_recording).visibility == View.VISIBLE }
        assertTrue(ConferenceRoomActivity.recordingState)

        room.findViewById<View>(R.id.tv_exit).tap()
        // Exit finishes the room and ends the SDK call.
        assertTrue(room.isFinishing)
        assertFalse(NemoSDK.getInstance().inCalling())
    }
}
