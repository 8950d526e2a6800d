/*
 * Exercises the secondary screens of the Me tab. Each test signs in through MainTabs, taps an
 * entry or forwards a Router route, and builds whichever activity the previous one started. next()
 * pulls that intent off the started-activity queue while polling the main looper, and build()
 * checks its target class before creating the activity from it, so the extras reach the new
 * screen. data() and row() read and tap list contents, while pick() and complaintForm() drive
 * dialogs and the complaint form. Results are compared with backend store rows such as userRoles,
 * userProfiles, commonObjects and userComplaints.
 */
package com.pelnevik.building.user.ui.activity

import android.app.Activity
import androidx.core.content.FileProvider
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelnevik.building.BackendTest
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.utils.ObsUploadTest
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.R
import com.pelnevik.building.common.data.protocol.RoleItem
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import com.pelnevik.building.ui.fragment.MainTabs
import com.pelnevik.building.ui.fragment.UserIndexFragment
import com.pelnevik.building.user.data.protocol.UserProjectInfo
import com.pelnevik.building.user.data.protocol.UserSalaryInfo
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** USR-ROLES, USR-MY-ATTENDANCE, USR-MY-SALARY, USR-VERIFY (the check before upload, and both card photos uploaded and submitted), USR-COMPLAINT: the Me tab's pages against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserPagesTest : BackendTest() {

    /** The intent [from] started next, polled once per round (reading takes it off the queue). */
    private fun next(from: Activity): Intent? {
        var started: Intent? = null
        // Polls for up to 30 seconds; on timeout, null comes back and build() fails its
        // assertNotNull.
        val deadline = System.currentTimeMillis() + 30_000
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each read removes the intent from the queue, so a caller gets it only once.
            started = shadowOf(from).nextStartedActivity
            // Sleeps 20 ms between rounds so the loop does not spin.
            Thread.sleep(20)
        }
        return started
    }

    private fun <T : Activity> build(type: Class<T>, intent: Intent?): T {
        assertNotNull("nothing started", intent)
        // The intent's component must name the expected class exactly; !! fails on a missing
        // component.
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Signs in and opens the Me tab once it shows the stored verified state. */
    private fun openMe(phone: String): MainActivity {
        val main = MainTabs.signInAndOpenMain(phone)
        main.findViewById<View>(R.id.tabUser).tap()
        val page = main.supportFragmentManager.fragments.first { it is UserIndexFragment }.view!!
        // The verified flag comes from userProfiles, reached through the user's id, which is
        // looked up by account.
        val verified = backend.store().find("userProfiles", "userId", backend.store().find("users", "account", phone)["id"].asString)["verified"].asBoolean
        val state = main.getString(if (verified) R.string.user_index_item_verified_already else R.string.user_index_item_verified_not)
        // Waiting for the label that matches the stored flag ensures the profile has loaded before
        // a test taps anything.
        waitFor { page.findViewById<TextView>(R.id.tv_verified_state).text.toString() == state }
        return main
    }

    /**
     * An unset adapter gives an empty list, so a waitFor on size keeps polling instead of failing.
     */
    private fun data(activity: Activity) =
        (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>?)?.data ?: emptyList<Any>()

    @Test
    fun rolesListTheUsersStoredRoles() {
        val main = openMe("13800000001")
        main.findViewById<View>(R.id.tv_roles).tap()
        val roles = build(UserRoleListActivity::class.java, next(main))
        val stored = backend.store().where("userRoles") { it["userId"].asString == "u1" }.map { it["roleName"].asString }
        waitFor { data(roles).size == stored.size }
        // The role names must appear in the same order as the stored rows.
        assertEquals(stored, data(roles).map { (it as RoleItem).roleName })
    }

    @Test
    fun myAttendanceListsMyProjectsAndOpensTheProjectsRecords() {
        val main = openMe("13800000001")
        main.findViewById<View>(R.id.tv_attendance).tap()
        val projects = build(UserProjectListActivity::class.java, next(main))
        waitFor { data(projects).isNotEmpty() }
        assertEquals(listOf("滨江花园二期项目"), data(projects).map { (it as UserProjectInfo).projectName })
        // Tapping the first project starts the records screen, which is only inspected, not built.
        row(projects.findViewById(R.id.recyclerView), 0).tap()
        val records = next(projects)
        assertEquals("com.pelnevik.building.labor.ui.activity.LaborAttendanceRecordActivity", records!!.component!!.className)
        assertEquals("p1", records.getStringExtra("KEY"))
        // The default of -1 makes a missing TYPE extra fail instead of reading as 0.
        assertEquals(0, records.getIntExtra("TYPE", -1))
    }

    /** The row at [position] of [list], scrolled into view in its window. */
    private fun row(list: RecyclerView, position: Int): View = MainTabs.holderAt(list, position).itemView

    /** The month list, then September 2026: the stored payroll lines of the user's ID card, and the key of the search narrowing them. */
    @Test
    fun mySalaryPicksProjectAndMonthAndListsMyPayrollLinesOfThem() {
        val main = openMe("13800000001")
        // This path enters the project list through its route rather than through the Me tab
        // entry.
        Router.with(main).host("user").path("project").forward()
        val projects = build(UserProjectListActivity::class.java, next(main))
        waitFor { data(projects).isNotEmpty() }
        row(projects.findViewById(R.id.recyclerView), 0).tap()
        val dates = build(UserDateActivity::class.java, next(projects))
        // Months are held as millisecond timestamps.
        val months = (dates.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as BaseQuickAdapter<*, *>).data.map { it as Long }
        // Sets the first of the current month at 00:00:00 but leaves milliseconds as they are,
        // which is why the comparisons below divide by 1000. For example, 1_700_000_000_123 and
        // 1_700_000_000_000 both give 1_700_000_000.
        val first = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.DAY_OF_MONTH, 1); set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0)
        }
        // There are 25 entries: the current month and the 24 before it, newest first, so
        // months[24] is 24 months back.
        assertEquals(25, months.size)
        assertEquals(first.timeInMillis / 1000, months[0] / 1000)
        first.add(java.util.Calendar.MONTH, -24)
        assertEquals(first.timeInMillis / 1000, months[24] / 1000)
        // The month is found by its formatted year-month text; indexOfFirst gives -1 when nothing
        // matches.
        val september = months.indexOfFirst { TimeFormatUtils.getTime(it, TimeFormatUtils.DATE_FORMAT_YEAR) == "2026-09" }
        row(dates.findViewById(R.id.mRecyclerView), september).tap()
        val query = next(dates)
        // The chosen month's timestamp travels as KEY, and the project id as DATA.
        assertEquals(months[september], query!!.getLongExtra("KEY", 0))
        assertEquals("p1", query.getStringExtra("DATA"))
        val salary = build(UserSalaryActivity::class.java, query)
        assertEquals(salary.getString(R.string.user_activity_user_salary), salary.title.toString())
        // Without FLAG the search bar stays hidden.
        assertEquals(View.GONE, salary.findViewById<View>(R.id.mLayoutSearch).visibility)
        val lines = { activity: Activity -> (activity.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as BaseQuickAdapter<*, *>).data.map { it as UserSalaryInfo } }
        waitFor { lines(salary).isNotEmpty() }
        // Each pair is total pay, then final pay; 6000 minus 5800 is the 200 deduction shown on
        // the first row below.
        assertEquals(listOf(6000 to 5800, 3000 to 3000), lines(salary).map { it.totalPayAmount to it.finalPayAmount })
        val row = row(salary.findViewById(R.id.mRecyclerView), 0)
        assertEquals(listOf("李建国", "110101198401011234", "扣款：200", "2026-10-15"), listOf(R.id.tv_name, R.id.tv_card_id, R.id.tv_deduction, R.id.tv_pay_time)
            .map { row.findViewById<TextView>(it).text.toString() })

        // The same route with FLAG true opens the searching variant of the screen.
        Router.with(salary).host("user").path("salary").putString("DATA", "p1").putLong("KEY", months[september]).putBoolean("FLAG", true).forward()
        val search = build(UserSalaryActivity::class.java, next(salary))
        assertEquals(search.getString(R.string.user_activity_user_salary_index_title), search.title.toString())
        waitFor { lines(search).size == 2 }
        search.findViewById<EditText>(R.id.mSearch).setText("华安")
        // Moves the main looper clock 400 ms ahead, so work posted with a delay after the text
        // change gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        waitFor { lines(search).size == 1 }
        // Of the two lines, only the one totalling 3000 matches the search text.
        assertEquals(3000, lines(search)[0].totalPayAmount)
    }

    @Test
    fun attendanceOfAnUnverifiedUserAsksForVerificationFirst() {
        val main = openMe("13800000004")
        main.findViewById<View>(R.id.tv_attendance).tap()
        // Idling lets the dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.user_index_item_verified_hint), dialog.contentView!!.text.toString())
        // Nothing may start while verification is missing.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun verificationWithoutBothCardPhotosIsRefused() {
        val main = openMe("13800000004")
        main.findViewById<View>(R.id.tv_verified).tap()
        val verify = build(UserVerifiedActivity::class.java, next(main))
        verify.tapMenu(R.id.action_submit)
        assertEquals(verify.getString(R.string.user_verified_choose_photo_tips), ShadowToast.getTextOfLatestToast())
        // The screen is still open, and the profile below is still unverified.
        assertTrue(!verify.isFinishing)
        assertEquals(false, backend.store().find("userProfiles", "userId", "u4")["verified"].asBoolean)
    }

    /**
     * USR-VERIFY: a front photo that the OCR does not know is refused; the card's photo (of the colour the stand-in
     * knows 张建军's card by) verifies the user with the card's number and name, and his payroll lines then list.
     */
    @Test
    fun bothCardPhotosAreUploadedAndTheUserBecomesVerified() {
        val main = openMe("13800000004")
        // Runs ObsUploadTest's setup for uploads and FileProvider roots, and grants the storage
        // permissions on the application's shadow, all before the verify screen opens.
        ObsUploadTest.pointObsAt(backend, mainOpen = true)
        ObsUploadTest.forgetFileProviderRoots()
        shadowOf(main.application).grantPermissions(*storagePermissions().toTypedArray())
        main.findViewById<View>(R.id.tv_verified).tap()
        val verify = build(UserVerifiedActivity::class.java, next(main))

        /** The card slot, "从手机相册选择" in the sheet, and the picker's photo of the card, all of [rgb]. */
        fun pick(slot: Int, name: String, rgb: Int = 0) {
            verify.findViewById<View>(slot).tap()
            shadowOf(Looper.getMainLooper()).idle()
            // Row 1 of the bottom sheet starts the photo picker for a result.
            row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 1).tap()
            val picker = shadowOf(verify).nextStartedActivityForResult
            // receiveResult below answers this same intent, so the activity gets its result under
            // the request code checked here.
            assertEquals(1001, picker.requestCode)
            // Draws an 86 by 54 image with every pixel set to rgb, which is 0 by default.
            val image = BufferedImage(86, 54, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 86) for (y in 0 until 54) setRGB(x, y, rgb) }
            val card = File(verify.cacheDir, name).apply { ImageIO.write(image, "png", this) }
            // A FileProvider URI under the app's authority, standing in for what the picker
            // returns.
            val uri = FileProvider.getUriForFile(verify, Constants.APP_FILE_PROVIDER, card)
            // The result carries one Photo under the key the picker library uses to return its
            // photos.
            shadowOf(verify).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(Photo(card.name, uri, card.path))))
        }
        // The first submit pairs an unrecognised front photo with the back photo.
        pick(R.id.frontCard, "unknown.png")
        pick(R.id.backCard, "back.png")
        verify.tapMenu(R.id.action_submit)
        waitFor { ShadowToast.getTextOfLatestToast() == "身份证识别失败，请重新拍摄" }
        // The refused attempt leaves the profile unverified.
        assertEquals(false, backend.store().find("userProfiles", "userId", "u4")["verified"].asBoolean)

        // Deleting empties the front slot so it can be picked again.
        verify.findViewById<View>(R.id.frontDelete).tap()
        Thread.sleep(Constants.WINDOW_DURATION_SHORT) // the card slot takes one tap in that window (rxClick)
        pick(R.id.frontCard, "front.png", 0x3cc878)
        verify.tapMenu(R.id.action_submit)
        waitFor { verify.isFinishing }
        assertEquals(verify.getString(R.string.user_verified_success), ShadowToast.getTextOfLatestToast())
        // The result tells the caller, through FLAG, that verification succeeded.
        assertEquals(true, shadowOf(verify).resultIntent.getBooleanExtra("FLAG", false))
        val profile = backend.store().find("userProfiles", "userId", "u4")
        assertEquals(listOf(true, "420111198503121234", "张建军"),
            listOf(profile["verified"].asBoolean, profile["idCardNum"].asString, backend.store().find("users", "id", "u4")["username"].asString))
        // Reads the uploaded object keys in stored order. The front URL must end with the
        // second-to-last key and the back URL with the last, so the front photo uploads before the
        // back one.
        val keys = backend.store().where("commonObjects") { true }.map { it["key"].asString }
        assertTrue(profile["frontUrl"].asString.endsWith("/" + keys[keys.size - 2]))
        assertTrue(profile["backUrl"].asString.endsWith("/" + keys.last()))

        // USR-MY-SALARY: November 2026 lists his line of the project's sheet
        val november = java.util.Calendar.getInstance().apply { clear(); set(2026, java.util.Calendar.NOVEMBER, 1) }.timeInMillis
        // november is the first of that month at midnight with zero milliseconds, because clear()
        // zeroes every field first; the route without FLAG opens the plain salary view.
        Router.with(main).host("user").path("salary").putString("DATA", "p1").putLong("KEY", november).forward()
        val salary = build(UserSalaryActivity::class.java, next(main))
        val lines = { (salary.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as BaseQuickAdapter<*, *>).data.map { it as UserSalaryInfo } }
        waitFor { lines().isNotEmpty() }
        // Exactly one line is expected, carrying the verified user's name and total.
        assertEquals(listOf("张建军" to 9600), lines().map { it.name to it.totalPayAmount })
    }

    /** Opens the complaint form by its route and fills it as far as the ID card. */
    private fun complaintForm(idCard: String): UserComplaintActivity {
        // Signs in as the project account; the stored complaint is expected to carry u1 as its
        // userId.
        val main = MainTabs.signInAndOpenMain("13800000001")
        Router.with(main).host("user").path("complaint").forward()
        val form = build(UserComplaintActivity::class.java, next(main))
        form.findViewById<EditText>(R.id.tv_project_name).setText("滨江花园二期项目")
        form.findViewById<EditText>(R.id.tv_project_address).setText("杭州市滨江区江南大道1号")
        form.findViewById<View>(R.id.ll_project_area).tap()
        // Confirms the area picker with the selection it opens on.
        pick()
        form.findViewById<EditText>(R.id.tv_reflector_name).setText("张三")
        form.findViewById<EditText>(R.id.tv_reflector_mobile).setText("13900000009")
        form.findViewById<EditText>(R.id.tv_id_card).setText(idCard)
        return form
    }

    /** Waits for the picker (the loading dialog may come first) and taps its "确定". */
    private fun pick() {
        // Searches the view tree depth-first, in child order, for the first TextView with the
        // confirm text.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == "确定" -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Only a latest dialog that is showing counts; if there is no dialog, or it is not
        // showing, this gives null.
        val button = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it) } }
        waitFor { button() != null }
        button()!!.tap()
        // Idles so the picker's confirm handler updates the form before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun complaintStoresTheFilledFormWithThePickedArea() {
        val form = complaintForm("330106199003071236")
        assertEquals("浙江省 杭州市 西湖区", form.findViewById<TextView>(R.id.projectArea).text.toString())
        form.findViewById<EditText>(R.id.tv_wage_number).setText("3")
        // 12345.678 is stored as 12345.68, rounded to two decimals.
        form.findViewById<EditText>(R.id.tv_wage_amount).setText("12345.678")
        form.findViewById<View>(R.id.startTime).tap()
        pick()
        form.findViewById<View>(R.id.endTime).tap()
        pick()
        form.findViewById<EditText>(R.id.et_wage_description).setText("11月起未发工资")
        // The first button of this group is tapped; its stored arrearedMethod is checked below.
        val channels = form.findViewById<RadioGroup>(R.id.rg_channel)
        (channels.getChildAt(0) as RadioButton).tap()
        form.findViewById<EditText>(R.id.et_channel_description).setText("已电话联系总包")
        form.tapMenu(R.id.action_submit)
        waitFor { form.isFinishing }
        val stored = backend.store().find("userComplaints", "complainantIdcard", "330106199003071236")
        // The picked area is stored as province, city and town codes.
        assertEquals(listOf("330000", "330100", "330106"), listOf("province", "city", "town").map { stored[it].asString })
        assertEquals(3, stored["arrearNumber"].asInt)
        assertEquals(12345.68f, stored["arrearMoney"].asFloat)
        assertEquals("电话", stored["arrearedMethod"].asString)
        assertEquals("u1", stored["userId"].asString)
    }

    @Test
    fun complaintWithAWrongIdCardIsRefused() {
        // Differs from the accepted number only in its last digit.
        val form = complaintForm("330106199003071235")
        form.tapMenu(R.id.action_submit)
        assertEquals("身份证号码有误,请检查后重新输入", ShadowToast.getTextOfLatestToast())
        // A refused form stores nothing.
        assertTrue(backend.store().where("userComplaints") { true }.isEmpty())
    }
}
