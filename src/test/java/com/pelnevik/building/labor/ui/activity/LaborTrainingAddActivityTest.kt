/*
 * Checks how training is recorded. A single record is made for one worker, with the score capped
 * by the type's full mark. In a batch, trainees are picked from an organization tree and each is
 * given a score. The type and trainees are chosen through the pickTrainingType and pickFor helpers
 * of the base class. Results are read from laborTrainingRecords, which starts with six records, so
 * drop(6) and the size checks of 6 isolate what a test adds. A refusal must leave the store at six
 * records and the screen open, whether the screen refuses a missing score or the server refuses a
 * removed type.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/**
 * LAB-TRAIN-ADD (new record), LAB-TRAIN-ADD-BATCH and LAB-TRAIN-PICK-TRAINEES: a worker's training recorded with a type
 * picked from the type list; a batch of workers picked from the organization tree, scored and recorded.
 */
@RunWith(RobolectricTestRunner::class)
class LaborTrainingAddActivityTest : LaborJobTest() {

    /**
     * Gives work running off the main thread a short fixed pause to post its results, then runs
     * everything queued on the main looper.
     */
    private fun idle() {
        Thread.sleep(60)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun names(list: RecyclerView) = list.texts(R.id.tv_name).filterNotNull()

    private fun row(list: RecyclerView, name: String) = list.rowWith(R.id.tv_name, name)

    @Test
    fun aWorkersTrainingIsRecorded() {
        val main = login(workbench = false)
        val add = open<LaborTrainingAddActivity>(main, "trainingAdd") {
            // The worker parcel sets the id and name that the screen shows and sends.
            putParcelable("DATA", LaborRosterPersonItem(laborId = "aw3", personName = "孙立新"))
        }
        assertEquals("孙立新", add.text(R.id.tv_person))
        pickTrainingType(add, "高处作业专项培训")
        val score = add.findViewById<EditText>(R.id.tv_score)
        // The screen caps a typed score at the full mark of the picked type, so 120 becomes 100.
        score.setText("120")
        assertEquals("100", score.text.toString())

        recordTraining(add, "88")
        // There must be exactly one record for worker aw3, carrying the picked type tt2 and the
        // score 88.
        val stored = backend.store().where("laborTrainingRecords") { it.get("rosterUuid").asString == "aw3" }
        assertEquals(1, stored.size)
        assertEquals("tt2", stored[0].get("trainUuid").asString)
        // The score is stored as a string and compared as a number, so both 88 and 88.0 pass.
        assertEquals(88.0, stored[0].get("score").asString.toDouble(), 0.0)
    }

    /** A type without a full mark takes the typed score as it is. */
    @Test
    fun theScoreOfATypeWithoutAFullMarkIsRecorded() {
        // Removing fullMark from type tt1 before the screen loads leaves no cap, so 120 is kept as
        // typed.
        backend.store().find("laborTrainingTypes", "uuid", "tt1").remove("fullMark")
        val add = open<LaborTrainingAddActivity>(login(workbench = false), "trainingAdd") {
            putParcelable("DATA", LaborRosterPersonItem(laborId = "aw3", personName = "孙立新"))
        }
        pickTrainingType(add, "入场三级安全教育")
        recordTraining(add, "120")
        val stored = backend.store().where("laborTrainingRecords") { it.get("rosterUuid").asString == "aw3" }
        // single() also asserts that only one record was added.
        assertEquals("120", stored.single().get("score").asString)
    }

    private fun openBatch(): LaborTrainingAddMultipleActivity {
        val main = login(workbench = false)
        return open(main, "trainingAddMultiple")
    }

    /** Picks 王大力 in the steel team and 赵小明 in the carpentry team, and confirms. */
    private fun pickTrainees(batch: LaborTrainingAddMultipleActivity) {
        // The person field opens the organization tree picker.
        batch.findViewById<View>(R.id.tv_person).tap()
        pickFor<LaborTrainingOrganizationActivity>(batch) { tree ->
            val groups = tree.findViewById<RecyclerView>(R.id.rv_group)
            val roster = tree.findViewById<RecyclerView>(R.id.rv_labor)
            // Two top units are listed before any of them is opened.
            waitFor { names(groups).size == 2 }
            assertEquals(listOf("中建三局劳务分包", "华安机电安装公司"), names(groups))
            // Opening a unit and then a team shows that team's workers in the roster list, and
            // tapping a worker picks it.
            row(groups, "中建三局劳务分包").tap()
            row(groups, "钢筋班组").tap()
            row(roster, "王大力").tap()
            // Back steps up one level in the tree, so the next team is a sibling of the first. The
            // first pick must still be kept.
            tree.onBackPressed()
            row(groups, "木工班组").tap()
            row(roster, "赵小明").tap()
            // Lets the tap on the second worker settle before the add menu reads the picks.
            idle()
            tree.tapMenu(R.id.action_add)
        }
        // The person line fills in once the picks have returned to the batch screen.
        waitFor { batch.text(R.id.tv_person).isNotEmpty() }
    }

    @Test
    fun pickedTraineesAreScoredAndRecordedTogether() {
        val batch = openBatch()
        pickTrainingType(batch, "入场三级安全教育")
        pickTrainees(batch)
        // The person line shows the number of picks, which is two.
        assertEquals(batch.getString(R.string.labor_training_add_person_count_format, 2), batch.text(R.id.tv_person))
        val list = batch.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("王大力", "赵小明"), names(list))
        row(list, "王大力").findViewById<EditText>(R.id.et_score).setText("95")
        row(list, "赵小明").findViewById<EditText>(R.id.et_score).setText("76")

        batch.tapMenu(R.id.action_add)
        waitFor { batch.isFinishing }
        // Six records exist before the test, so drop(6) leaves only the records just added, in the
        // order they were stored.
        val added = backend.store().list("laborTrainingRecords").drop(6).map { it.asJsonObject }
        assertEquals(listOf("aw1" to "95", "aw2" to "76"), added.map { it.get("rosterUuid").asString to it.get("score").asString })
        // Every added record carries the one picked type.
        assertEquals(setOf("tt1"), added.map { it.get("trainUuid").asString }.toSet())
    }

    @Test
    fun aTraineeWithoutAScoreIsNamedAndNothingIsSent() {
        val batch = openBatch()
        pickTrainingType(batch, "入场三级安全教育")
        pickTrainees(batch)
        val list = batch.findViewById<RecyclerView>(R.id.recycler_view)
        row(list, "王大力").findViewById<EditText>(R.id.et_score).setText("95")

        batch.tapMenu(R.id.action_add)
        // The toast names the trainee who has no score, and the store still holds only its six
        // records.
        assertEquals(batch.getString(R.string.labor_training_add_info_not_complete, "赵小明"), ShadowToast.getTextOfLatestToast())
        assertEquals(6, backend.store().list("laborTrainingRecords").size())
    }

    @Test
    fun aTypeRemovedMeanwhileIsRefusedByTheServerWithItsMessage() {
        val batch = openBatch()
        pickTrainingType(batch, "入场三级安全教育")
        pickTrainees(batch)
        val list = batch.findViewById<RecyclerView>(R.id.recycler_view)
        row(list, "王大力").findViewById<EditText>(R.id.et_score).setText("95")
        row(list, "赵小明").findViewById<EditText>(R.id.et_score).setText("76")
        // Removes the type from the store after it was picked, so the server refuses the batch.
        backend.store().remove("laborTrainingTypes", backend.store().find("laborTrainingTypes", "uuid", "tt1"))

        batch.tapMenu(R.id.action_add)
        // The toast shows the server's own message.
        waitFor({ ShadowToast.getTextOfLatestToast() }) { ShadowToast.getTextOfLatestToast() == "培训类型不存在" }
        assertFalse(batch.isFinishing)
        // Nothing is added, and the screen stays open.
        assertEquals(6, backend.store().list("laborTrainingRecords").size())
    }
}
