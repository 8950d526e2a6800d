/*
 * Drives the labor registration screens under Robolectric against the in-memory store reached
 * through backend, then checks what the app saved there or showed. Screens are opened through the
 * shared helpers or by tapping a hub entry. A screen started for a result is only recorded by its
 * parent's shadow, so the test builds it by hand from the recorded intent, acts on it, and passes
 * its result intent back with receiveResult. The forms load their dictionaries asynchronously, so
 * each test waits for a loaded value before tapping a picker. Helpers carry state only through the
 * shared store and the fixed newWorker record.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.utils.ObsUploadTest
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.DictionaryItem
import com.pelnevik.building.labor.data.protocol.LaborOcrResult
import com.pelnevik.building.labor.data.protocol.LaborOrganization
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.ui.fragment.MainTabs
import com.pelnevik.building.tapMenu

/**
 * LAB-REG-FILL, LAB-REG-QUICK, LAB-WORKER-EDIT, LAB-PICK-ORG: the registration form and its organization picker, against the
 * store; and a registered worker, once approved, in the attendance and training jobs.
 */
@RunWith(RobolectricTestRunner::class)
class LaborRegisterTest : LaborJobTest() {

    /**
     * The OCR result the fill form starts from. Tests that submit it later find the stored worker
     * by its identityNumber.
     */
    private val newWorker = LaborOcrResult(
        name = "陈国栋", identityNumber = "42011119910808321X", sex = 0, nation = "汉",
        avatar = "labor/avatar/chen.jpg", personType = DictionaryItem(code = "20", value = "建筑工人"),
        workType = DictionaryItem(code = "wt-mg", value = "木工"), phone = "13900000088"
    )

    /**
     * Runs every task queued on the paused main looper now. Clicks that post their work need this
     * before their effects can be read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Opens the fill form with newWorker under the "DATA" key. Later checks on the person type and
     * name rely on this record.
     */
    private fun fill(main: Activity) = open<LaborRegisterFillActivity>(main, "register/fill") { putParcelable("DATA", newWorker) }

    /** Opens the organization picker from the form and returns it with the intent it was started by. */
    private fun openPicker(form: LaborRegisterFillActivity): Pair<LaborOrganizationActivity, android.content.Intent> {
        // Tapping the organization row starts the picker for a result. The picker is not created
        // here; only its intent is recorded.
        form.findViewById<View>(R.id.ll_organization).tap()
        idle()
        val started = shadowOf(form).nextStartedActivityForResult
        // Builds and resumes the picker from the recorded intent. This picker is not linked to the
        // form, so its result never reaches the form unless a test passes it back.
        val picker = org.robolectric.Robolectric.buildActivity(LaborOrganizationActivity::class.java, started.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // The organization tree loads asynchronously. Tapping a row before it arrives would find
        // no holder at position 0.
        waitFor { list.count() > 0 }
        return picker to started.intent
    }

    /** The row at [position], scrolled into the window. */
    private fun RecyclerView.row(position: Int): View = MainTabs.holderAt(this, position).itemView

    /** LAB-REG-HUB: the registration hub, and the screen that its entry [entry] opens when tapped. */
    private fun <T : Activity> fromHub(main: Activity, entry: Int): T {
        // Opens the hub, taps the entry, and returns the activity that the tap started, already
        // cast to the caller's type T.
        val hub = open<LaborRegisterIndexActivity>(main, "registerIndex")
        hub.findViewById<View>(entry).tap()
        waitFor { shadowOf(hub).peekNextStartedActivity() != null }
        return started(hub)
    }

    /** The OCR'd worker's form, with the carpentry team picked from the organization tree, submitted. */
    private fun registerInTheCarpentryTeam(main: Activity): LaborRegisterFillActivity {
        // Once the form shows 建筑工人 as the person type, the form has applied newWorker. Only then
        // is it safe to open the picker.
        val form = fill(main)
        waitFor({ texts(form) }) { form.findViewById<TextView>(R.id.tv_person_type).text == "建筑工人" }
        val (picker, intent) = openPicker(form)
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // The first level lists the two units. Tapping a unit row replaces the same adapter's data
        // with that unit's teams, so the second assertion reads the same list.
        assertEquals(listOf("中建三局劳务分包", "华安机电安装公司"), (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as LaborOrganization).orgName })
        list.row(0).tap()
        idle()
        assertEquals(listOf("钢筋班组", "木工班组"), (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as LaborOrganization).orgName })
        // Position 1 of the team level is 木工班组. Tapping its row selects it; the drill-down
        // happened only on the unit level.
        list.row(1).tap()
        picker.tapMenu(R.id.action_submit)
        // Submitting finishes the picker. Its resultIntent is then passed to the form with the
        // intent the form recorded, standing in for the return the system would deliver.
        assertTrue(picker.isFinishing)
        shadowOf(form).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // The form shows the pick as unit and team joined by a slash, for example 中建三局劳务分包/木工班组.
        waitFor({ texts(form) }) { form.text(R.id.tv_organization) == "中建三局劳务分包/木工班组" }

        form.tapMenu(R.id.action_submit)
        // Submission is asynchronous and ends with the form finishing. The latest toast is the
        // value reported while waiting.
        waitFor({ ShadowToast.getTextOfLatestToast() }) { form.isFinishing }
        return form
    }

    /** LAB-REG-FILL with LAB-PICK-ORG: the OCR'd worker, placed in a team picked from the tree, is stored as a pending registration. */
    @Test
    fun filledFormWithAPickedTeamIsStoredAsPending() {
        registerInTheCarpentryTeam(login())
        // find returns the stored JSON record, or null when no record matches, as the team-less
        // test below checks.
        val stored = backend.store().find("laborWorkers", "identityNumber", "42011119910808321X")
        assertEquals("陈国栋", stored.get("name").asString)
        // lo3 is the stored uuid of the team picked at position 1. The overseas test expects the
        // same value after the same two taps.
        assertEquals("lo3", stored.get("workTeamUuid").asString)
        assertEquals("木工", stored.get("workTypeName").asString)
        assertEquals("13900000088", stored.get("phone").asString)
        assertEquals(1, stored.get("examineStatus").asInt)
    }

    /**
     * A worker registered and approved through the app is on the roster the other jobs read: today's attendance
     * drill-down (LAB-ATT-DRILLDOWN) counts him and shows his clock-in, and the training recorded for him
     * (LAB-TRAIN-ADD) shows on his file (LAB-ROSTER-TRAINING).
     */
    @Test
    fun aRegisteredAndApprovedWorkerIsInTheDrillDownAndHisTrainingShowsOnHisFile() {
        val main = login()
        registerInTheCarpentryTeam(main)
        // The new worker's uuid is generated on submit, so the test reads it back from the store
        // to drive the approval and later screens.
        val uuid = backend.store().find("laborWorkers", "identityNumber", "42011119910808321X")["uuid"].asString
        val examine = open<LaborExamineDetailActivity>(main, "examineDetail") {
            putString("ID", uuid)
            putInt("TYPE", 1)
        }
        waitFor({ texts(examine) }) { texts(examine).contains("陈国栋") }
        // Approving through the detail screen's agree button is what puts him on the roster read
        // below. A worker left pending would not appear.
        examine.findViewById<TextView>(R.id.mAgree).tap()
        waitFor { examine.isFinishing }

        // The clock-in is recorded only after approval, so it belongs to an approved roster
        // member.
        attend(uuid, 3, 1)
        // TYPE and ID must match the page lookup below. The drill-down holds one
        // LaborAttendanceTabFragment per type, and only the "20" page is read.
        val drillDown = open<LaborAttendanceRecordTabActivity>(main, "attendance/recordDeep") {
            putString("TYPE", "20")
            putString("ID", "p1")
        }
        // Both lambdas are evaluated again on each check. The page fragment and its list are null
        // or empty until the pager creates them.
        val page = {
            drillDown.supportFragmentManager.fragments.filterIsInstance<com.pelnevik.building.labor.ui.fragment.LaborAttendanceTabFragment>()
                .firstOrNull { it.arguments?.getString("TYPE") == "20" }?.view
        }
        val records = { (page()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? BaseQuickAdapter<*, *>)?.data.orEmpty() }
        waitFor({ records() }) { records().isNotEmpty() }
        assertEquals(listOf("陈国栋"), records().map { (it as com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem).laborName })
        // the project's builders on duty: 张建军, 李志强, 王大力 and he
        assertEquals("1/4", page()!!.findViewById<TextView>(R.id.tv_count).text.toString())

        // The training form is given a roster item with only the id and name, which is all this
        // test needs.
        val add = open<LaborTrainingAddActivity>(main, "trainingAdd") {
            putParcelable("DATA", com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem(laborId = uuid, personName = "陈国栋"))
        }
        pickTrainingType(add, "入场三级安全教育")
        recordTraining(add, "90")
        val file = open<LaborRosterInfoActivity>(main, "roster/info") {
            putString("ID", uuid)
            putString("KEY", "p1")
        }
        // Moving the pager to its second page brings up the training fragment, which the lookup
        // below searches for among the attached fragments.
        file.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 1
        val training = {
            (file.supportFragmentManager.fragments.firstOrNull { it is com.pelnevik.building.labor.ui.fragment.LaborRosterTrainingFragment }
                ?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? BaseQuickAdapter<*, *>)?.data.orEmpty()
        }
        waitFor({ file.supportFragmentManager.fragments }) { training().isNotEmpty() }
        // single() also asserts that exactly one training record exists for him.
        val record = training().single() as com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
        assertEquals("入场三级安全教育", record.typeName)
        // The score is checked as a double with zero tolerance, so 90 must come back exactly.
        assertEquals(90.0, record.score!!.toDouble(), 0.0)
    }

    /** LAB-PICK-ORG: a worker can't be placed on a unit, only on one of its teams. */
    @Test
    fun pickerRefusesAUnitForAWorker() {
        val form = fill(login())
        waitFor { form.findViewById<TextView>(R.id.tv_person_type).text == "建筑工人" }
        val (picker, _) = openPicker(form)
        // This taps the unit row's checkbox rather than the row itself. Tapping the row would
        // drill into its teams instead of trying to select the unit.
        picker.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.iv_cb).tap()
        assertEquals("建筑工人只能挂在班组下", ShadowToast.getTextOfLatestToast())
        picker.tapMenu(R.id.action_submit)
        // The refused unit leaves nothing selected, so submit is rejected too and the picker stays
        // open.
        assertEquals("请选择组织机构", ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isFinishing)
    }

    /** LAB-PICK-TAG: the work type is picked from the stored work-type groups and shows on the form. */
    @Test
    fun workTypePickedFromTheGroupsShowsOnTheForm() {
        val form = fill(login())
        waitFor { form.findViewById<TextView>(R.id.tv_person_type).text == "建筑工人" }
        // The tap comes before the form has loaded its work types. The wait below covers the
        // request that the tap itself sends.
        form.findViewById<View>(R.id.tv_work_type).tap()
        // Before the form's work types have come, the tap asks for them and the chooser opens with the answer.
        waitFor { shadowOf(form).peekNextStartedActivityForResult()?.intent?.component?.className == LaborTagChooseActivity::class.java.name }
        val started = shadowOf(form).nextStartedActivityForResult
        val tags = org.robolectric.Robolectric.buildActivity(LaborTagChooseActivity::class.java, started.intent).setup().get()
        val list = tags.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        // Group headers are the items of itemType 0. The other items hold a group's tags.
        assertEquals(listOf("主体结构", "装饰装修"), (list.adapter as BaseQuickAdapter<*, *>).data
            .map { it as com.dortanor.base.core.common.BaseMultiItemBean<*> }.filter { it.itemType == 0 }.map { it.data })
        // Item 3 of the chooser is the nested tag list whose first tag is 油漆工, the value expected
        // on the form.
        val group = list.row(3).findViewById<RecyclerView>(R.id.tag_list)
        group.row(0).findViewById<View>(R.id.tv_tag_name).tap()
        // Picking a tag finishes the chooser at once, with no separate submit.
        assertTrue(tags.isFinishing)
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(tags).resultIntent)
        waitFor({ form.text(R.id.tv_work_type) }) { form.text(R.id.tv_work_type) == "油漆工" }
    }

    /**
     * Submitting with no organization stops at a client-side toast. The store afterwards has no
     * record with that ID number.
     */
    @Test
    fun formWithoutATeamIsRefusedBeforeAnyRequest() {
        val form = fill(login())
        waitFor { form.findViewById<TextView>(R.id.tv_person_type).text == "建筑工人" }
        form.tapMenu(R.id.action_submit)
        // The hint is the shared empty-field string filled with 组织机构, so a change to the resource
        // text does not break the check.
        assertEquals(form.getString(R.string.common_input_empty_hint_with_content, "组织机构"), ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
        assertEquals(null, backend.store().find("laborWorkers", "identityNumber", "42011119910808321X"))
    }

    /** LAB-REG-QUICK: the ID number of a worker of another project brings up his data, which goes on to the OCR check. */
    @Test
    fun quickRegistrationFindsAWorkerOfAnotherProject() {
        val quick = fromHub<LaborRegisterQuickActivity>(login(), R.id.cl_quick_start)
        val input = quick.findViewById<EditText>(R.id.searchInput)
        // Setting the text and firing IME_ACTION_SEARCH acts like the keyboard's search key. No
        // button starts the lookup.
        input.setText("420111198604041111")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor({ quick.text(R.id.tv_result) }) { quick.text(R.id.tv_result).contains("何文斌") }
        quick.findViewById<View>(R.id.tv_ensure).tap()
        idle()
        // nextStartedActivity removes the intent it returns, unlike the peek calls used elsewhere.
        val next = shadowOf(quick).nextStartedActivity
        assertEquals(LaborRegisterOcrActivity::class.java.name, next.component!!.className)
        val data = next.getParcelableExtra<LaborOcrResult>("DATA")!!
        assertEquals("何文斌" to "420111198604041111", data.name to data.identityNumber)
    }

    /**
     * An ID number already on this project makes the server reply with a message. The test expects
     * that message in the result area and no way to go on.
     */
    @Test
    fun quickRegistrationOfAWorkerAlreadyOnTheProjectShowsTheServersMessage() {
        val quick = fromHub<LaborRegisterQuickActivity>(login(), R.id.cl_quick_start)
        val input = quick.findViewById<EditText>(R.id.searchInput)
        input.setText("420111198503121234")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor({ quick.text(R.id.tv_result) }) { quick.text(R.id.tv_result).contains("该人员已在本项目登记") }
        // The confirm button stays hidden, so the flow cannot go on to the OCR page with this
        // worker.
        assertFalse(quick.findViewById<View>(R.id.tv_ensure).isShown)
    }

    /** LAB-WORKER-EDIT: the worker file's edit button opens the form with his data; the change goes back to approval. */
    @Test
    fun editedWorkerGoesBackToApproval() {
        // Sets an avatar on lw1's stored record before his file is opened.
        backend.store().find("laborWorkers", "uuid", "lw1").addProperty("avatar", "labor/avatar/zhang.jpg")
        val info = open<LaborRosterInfoActivity>(login(), "roster/info") {
            putString("ID", "lw1")
            putString("KEY", "p1")
        }
        val edit = info.findViewById<View>(R.id.editBtn)
        // The edit button becomes visible only after the file's data has loaded, which is the
        // condition waited on.
        waitFor({ texts(info) }) { edit.visibility == View.VISIBLE }
        edit.tap()
        waitFor { shadowOf(info).peekNextStartedActivity() != null }
        val form = started<LaborRegisterFillActivity>(info)
        waitFor({ texts(form) }) { form.text(R.id.tv_organization) == "钢筋班组" }
        assertEquals("张建军", (form.findViewById<EditText>(R.id.tv_name)).text.toString())
        form.findViewById<EditText>(R.id.tv_mobile).setText("13900000099")
        form.tapMenu(R.id.action_submit)
        // Submitting an edit asks for confirmation first. The store changes only after the
        // positive button is tapped.
        waitFor { ShadowDialog.getLatestDialog() is MaterialDialog }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        waitFor { form.isFinishing }
        val stored = backend.store().find("laborWorkers", "uuid", "lw1")
        assertEquals("13900000099", stored.get("phone").asString)
        // Status and type are compared as one pair, so a failure shows both values.
        assertEquals(1 to 2, stored.get("examineStatus").asInt to stored.get("examineType").asInt)
    }

    /** LAB-REG-OVERSEAS (edit path): a foreign worker's file opens the overseas form with his passport data; the change goes back to approval. */
    @Test
    fun editedForeignWorkerGoesBackToApproval() {
        val info = open<LaborRosterInfoActivity>(login(), "roster/info") {
            putString("ID", "lw12")
            putString("KEY", "p1")
        }
        val edit = info.findViewById<View>(R.id.editBtn)
        waitFor({ texts(info) }) { edit.visibility == View.VISIBLE }
        edit.tap()
        waitFor { shadowOf(info).peekNextStartedActivity() != null }
        // For this worker, the edit button opens the overseas form rather than the regular fill
        // form, which this cast checks.
        val form = started<LaborRegisterFillOverseasActivity>(info)
        waitFor({ texts(form) }) { form.text(R.id.tv_organization) == "木工班组" }
        assertEquals("越南社会主义共和国" to "C1234567", form.text(R.id.tv_nationality) to form.text(R.id.tv_number))
        form.findViewById<EditText>(R.id.tv_mobile).setText("13900000113")
        form.tapMenu(R.id.action_submit)
        waitFor { ShadowDialog.getLatestDialog() is MaterialDialog }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        waitFor { form.isFinishing }
        val stored = backend.store().find("laborWorkers", "uuid", "lw12")
        assertEquals("13900000113", stored.get("phone").asString)
        // The nationality is stored as an object whose code is read here, while the form shows the
        // country's full name.
        assertEquals("VN", stored.getAsJsonObject("nationality").get("code").asString)
        assertEquals(1 to 2, stored.get("examineStatus").asInt to stored.get("examineType").asInt)
    }

    /** LAB-REG-OVERSEAS (new worker): pickers, the passport and face photos uploaded to the object store, and the stored registration. */
    @Test
    fun newForeignWorkerIsRegisteredWithUploadedPhotos() {
        val main = login()
        ObsUploadTest.pointObsAt(backend, mainOpen = true)
        ObsUploadTest.forgetFileProviderRoots()
        val form = fromHub<LaborRegisterFillOverseasActivity>(main, R.id.cl_overseas)
        // Flattens a view tree depth-first with the root first. Dialog wheels and buttons have no
        // ids to look up, so they are searched by type and text.
        fun views(root: View): List<View> = listOf(root) + ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        /** Opens the picker of [field], turns its wheels to [values] and confirms. */
        fun choose(field: Int, vararg values: Int) {
            form.findViewById<View>(field).tap()
            idle()
            // The wheels are set in the order they appear in the tree. For the date pickers, that
            // means the three values go to the wheels in that order.
            val wheels = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<android.widget.NumberPicker>()
            values.forEachIndexed { i, v -> wheels[i].value = v }
            // The confirm button is found by its label 确定 in the dialog's view tree.
            views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == "确定" }.tap()
            idle()
        }
        /** The photo slot, "从手机相册选择" in the sheet, and the picker's photo. */
        fun photograph(slot: Int, name: String) {
            form.findViewById<View>(slot).tap()
            idle()
            // Item 1 of the sheet's list is the album entry, and tapping it starts the photo
            // picker for a result.
            ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view).row(1).tap()
            val picker = shadowOf(form).nextStartedActivityForResult
            // The photo picker must be started with request code 1001. The result below is
            // delivered with the intent recorded for that start.
            assertEquals(1001, picker.requestCode)
            // A real 60 by 80 PNG is written to the cache directory, so the upload has a readable
            // image file to send.
            val photo = java.io.File(form.cacheDir, name).apply {
                javax.imageio.ImageIO.write(java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", this)
            }
            val uri = androidx.core.content.FileProvider.getUriForFile(form, Constants.APP_FILE_PROVIDER, photo)
            // The result intent carries the picked Photo under the key the photo library returns
            // its results with.
            shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, android.content.Intent()
                .putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(Photo(photo.name, uri, photo.path))))
        }
        // The pickers take their items from the dictionary and work types the form loads first.
        fun loaded(field: String) = LaborRegisterFillOverseasActivity::class.java.getDeclaredField(field).apply { isAccessible = true }.get(form) != null
        // Both pickers read these fields, so the test waits until neither is null.
        waitFor { loaded("dictionary") && loaded("workTypeGroups") }

        // Wheel index 1 of the nationality picker is the country stored as VN, checked at the end
        // of this test.
        choose(R.id.tv_nationality, 1)
        choose(R.id.tv_id_type, 0)
        form.findViewById<EditText>(R.id.tv_name).setText("NGUYEN VAN AN")
        choose(R.id.tv_sex, 0)
        form.findViewById<EditText>(R.id.tv_number).setText("C7654321")
        choose(R.id.tv_birth, 1990, 5, 12)
        choose(R.id.tv_issue_time, 2031, 5, 12)
        choose(R.id.tv_person_type, 1)
        form.findViewById<View>(R.id.ll_organization).tap()
        idle()
        val started = shadowOf(form).nextStartedActivityForResult
        val teams = org.robolectric.Robolectric.buildActivity(LaborOrganizationActivity::class.java, started.intent).setup().get()
        val orgs = teams.findViewById<RecyclerView>(R.id.recyclerView)
        // The item count is read through the adapter, which can be null before the tree has
        // loaded.
        waitFor { (orgs.adapter?.itemCount ?: 0) > 0 }
        orgs.row(0).tap()
        idle()
        orgs.row(1).tap()
        teams.tapMenu(R.id.action_submit)
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(teams).resultIntent)
        form.findViewById<View>(R.id.tv_work_type).tap()
        idle()
        val tagStart = shadowOf(form).nextStartedActivityForResult
        val tags = org.robolectric.Robolectric.buildActivity(LaborTagChooseActivity::class.java, tagStart.intent).setup().get()
        // The first tag of the chooser's item 1 is picked. Its name is not checked, only that a
        // work type is set.
        tags.findViewById<RecyclerView>(R.id.recycler_view).row(1).findViewById<RecyclerView>(R.id.tag_list).row(0)
            .findViewById<View>(R.id.tv_tag_name).tap()
        shadowOf(form).receiveResult(tagStart.intent, Activity.RESULT_OK, shadowOf(tags).resultIntent)
        form.findViewById<EditText>(R.id.tv_mobile).setText("13900000121")
        // Counts every object record. Each finished upload adds one, so the count shows when an
        // upload is done.
        val objects = { backend.store().where("commonObjects") { true }.size }
        photograph(R.id.iv_photo_front, "passport.png")
        waitFor { objects() == 1 }
        // Sleeping lets upload work running off the main thread finish, and idle then runs
        // whatever it posted back to the form.
        Thread.sleep(200); idle()
        photograph(R.id.iv_photo_near, "face.png")
        waitFor { objects() == 2 }
        Thread.sleep(200); idle()

        form.tapMenu(R.id.action_submit)
        waitFor({ ShadowToast.getTextOfLatestToast() }) { form.isFinishing }
        val stored = backend.store().find("laborWorkers", "identityNumber", "C7654321")
        assertEquals("NGUYEN VAN AN", stored.get("name").asString)
        assertEquals("VN", stored.getAsJsonObject("nationality").get("code").asString)
        assertEquals("lo3", stored.get("workTeamUuid").asString)
        assertEquals("13900000121", stored.get("phone").asString)
        assertEquals(1, stored.get("examineStatus").asInt)
        val keys = backend.store().where("commonObjects") { true }.map { it["key"].asString }
        assertEquals(2, keys.size)
        // Keys are in upload order: the passport image is first and goes to identityFrontPhoto,
        // the face image is second and goes to avatar.
        assertTrue(stored.get("identityFrontPhoto").asString.contains(keys[0]))
        assertTrue(stored.get("avatar").asString.contains(keys[1]))
    }

    @Test
    fun overseasFormRefusesAChineseIdNumber() {
        // Opened by route without the hub. Only the name and number fields are filled, and the
        // China ID check runs before any other field is validated.
        val form = open<LaborRegisterFillOverseasActivity>(login(), "register/fillOverseas")
        form.findViewById<EditText>(R.id.tv_name).setText("陈国栋")
        form.findViewById<EditText>(R.id.tv_number).setText("42011119910808321X")
        form.tapMenu(R.id.action_submit)
        assertEquals(form.getString(R.string.labor_register_id_number_china_hint), ShadowToast.getTextOfLatestToast())
        // The refused form stays open, so nothing was submitted.
        assertFalse(form.isFinishing)
    }

    /**
     * Puts the three photos on the ID-card page as the app's upload hands them back (signed URLs;
     * no object store runs here, so the camera/album file and its OBS upload are not run).
     */
    private fun photographed(front: String): LaborRegisterActivity {
        // Each card is tapped first, and setPhoto is then given the card's index as its type: 0
        // front, 1 back, 2 near.
        val page = fromHub<LaborRegisterActivity>(login(), R.id.cl_ocr_register)
        listOf(R.id.frontCard to front, R.id.backCard to "labor/idcard/back.jpg", R.id.nearCard to "labor/avatar/near.jpg").forEachIndexed { type, (card, key) ->
            page.findViewById<View>(card).tap()
            // The keys are passed with a query string, as a signed URL would have. The
            // confirmation test expects the back and near keys without it.
            page.setPhoto("$key?AccessKeyId=test&Expires=1", type)
        }
        return page
    }

    /** LAB-REG-IDCARD: the photographed card is read by the OCR check and goes on to the confirmation page. */
    @Test
    fun photographedIdCardIsReadAndConfirmed() {
        val page = photographed("labor/idcard/chen-front.jpg")
        // Submitting sends the photos to the OCR check. The front key decides which worker the
        // card is read as.
        page.tapMenu(R.id.action_submit)
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        val next = shadowOf(page).nextStartedActivity
        assertEquals(LaborRegisterOcrActivity::class.java.name, next.component!!.className)
        val data = next.getParcelableExtra<LaborOcrResult>("DATA")!!
        // The name and number come from reading the front photo. The back photo and avatar are the
        // keys given above, without their query strings.
        assertEquals(listOf("陈国栋", "42011119910808321X", "labor/idcard/back.jpg", "labor/avatar/near.jpg"),
            listOf(data.name, data.identityNumber, data.identityBackPhoto, data.avatar))
    }

    /**
     * A card belonging to a worker already on the project ends in a dialog with the server's
     * message, and no screen is started.
     */
    @Test
    fun idCardOfAWorkerAlreadyOnTheProjectShowsTheServersMessage() {
        val page = photographed("labor/idcard/zhang-front.jpg")
        page.tapMenu(R.id.action_submit)
        // The wait requires the dialog to be showing, not only created, before its content is
        // read.
        waitFor { ShadowDialog.getLatestDialog() is MaterialDialog && ShadowDialog.getLatestDialog().isShowing }
        assertEquals("该人员已在本项目登记", (ShadowDialog.getLatestDialog() as MaterialDialog).contentView!!.text.toString())
        // peek shows that no screen was started, without removing anything from the shadow's list.
        assertEquals(null, shadowOf(page).peekNextStartedActivity())
    }
}
