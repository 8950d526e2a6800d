/*
 * Drives the training-record list, detail and edit screens under Robolectric, signed in before
 * each test, and checks them against the backend store. The list test waits until six rows show
 * and checks their order, then types a search and waits for the list to narrow to one name. The
 * detail test taps the second row, catches the started intent and builds the detail screen from
 * it. The edit tests build the add screen from a record assembled from the stored tr2 row, tap the
 * add menu item and read the store back, so both a saved score and a refused empty one show there.
 */
package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.labor.LaborLogin.login
import com.pelnevik.building.labor.LaborLogin.waitFor
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.ui.activity.LaborJobTest.Companion.row
import com.pelnevik.building.labor.ui.activity.LaborJobTest.Companion.texts
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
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
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** LAB-TRAIN-LIST, LAB-TRAIN-DETAIL and LAB-TRAIN-ADD (edit): the project's training records, searched by name, and a record's score edited. */
@RunWith(RobolectricTestRunner::class)
class LaborTrainingIndexActivityTest : BackendTest() {

    /**
     * Runs before every test, so each screen opens with a signed-in session that the screens'
     * requests rely on.
     */
    @Before
    fun signIn() {
        login()
    }

    /**
     * Reads the name text of each bound row; filterNotNull drops null entries, so only rows that
     * show a name are counted.
     */
    private fun names(list: RecyclerView) = list.texts(R.id.tv_name).filterNotNull()

    @Test
    fun recordsShowNewestFirstAndTheSearchNarrowsThem() {
        val screen = Robolectric.buildActivity(LaborTrainingIndexActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The list loads asynchronously, so the test polls until all six stored records are bound
        // before it compares their order.
        waitFor { names(list).size == 6 }
        assertEquals(listOf("王大力", "赵小明", "王大力", "张建军", "李志强", "张建军"), names(list))

        // Only the text is set and no button is tapped, so the screen has to react to the text
        // change itself.
        screen.findViewById<EditText>(R.id.et_search).setText("赵")
        waitFor { names(list) == listOf("赵小明") }
    }

    @Test
    fun aRecordOpensItsDetail() {
        val screen = Robolectric.buildActivity(LaborTrainingIndexActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { names(list).size == 6 }
        // Row 1 is the second row, so the detail should show the second name in the order asserted
        // above.
        list.row(1).tap()
        // The start can happen after looper work, hence the wait; nextStartedActivity then takes
        // the intent off the queue.
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(LaborTrainingDetailActivity::class.java.name, intent.component!!.className)

        // The detail screen is built from the captured intent, so it reads the same extras the
        // list put there.
        val detail = Robolectric.buildActivity(LaborTrainingDetailActivity::class.java, intent).setup().get()
        assertEquals("赵小明", detail.findViewById<TextView>(R.id.tv_username).text.toString())
        assertEquals("入场三级安全教育", detail.findViewById<TextView>(R.id.tv_name).text.toString())
        // Parsed and compared as a double with zero delta, so a score shown as 58 or as 58.0 both
        // pass.
        assertEquals(58.0, detail.findViewById<TextView>(R.id.tv_score).text.toString().toDouble(), 0.0)
    }

    /**
     * Builds the edit screen as the list would, with a LaborTrainingRecord under the BEAN extra;
     * score and time come from the stored tr2 row, so the form starts from the stored values.
     */
    private fun openEdit(): LaborTrainingAddActivity {
        val record = backend.store().find("laborTrainingRecords", "uuid", "tr2")
        val bean = LaborTrainingRecord(recordId = "tr2", typeName = "入场三级安全教育", typeHour = "24", totalScore = "100",
            passScore = "60", score = record.get("score").asString, time = record.get("time").asLong, file = emptyList(),
            personName = "赵小明")
        val intent = Intent(RuntimeEnvironment.getApplication(), LaborTrainingAddActivity::class.java).putExtra("BEAN", bean)
        return Robolectric.buildActivity(LaborTrainingAddActivity::class.java, intent).setup().get()
    }

    @Test
    fun anEditedScoreIsStored() {
        val edit = openEdit()
        assertEquals("赵小明", edit.findViewById<TextView>(R.id.tv_person).text.toString())
        edit.findViewById<EditText>(R.id.tv_score).setText("75")
        edit.tapMenu(R.id.action_add)
        // Saving finishes the screen only after the request returns, so waiting on isFinishing
        // puts the store read after the write.
        waitFor { edit.isFinishing }
        // The score is stored as a string, and parsing it accepts either 75 or 75.0.
        assertEquals(75.0, backend.store().find("laborTrainingRecords", "uuid", "tr2").get("score").asString.toDouble(), 0.0)
    }

    @Test
    fun anEmptyScoreIsRefusedBeforeAnyRequest() {
        val edit = openEdit()
        edit.findViewById<EditText>(R.id.tv_score).setText("")
        // No wait follows, because the empty check shows its toast on the tap itself, before any
        // request.
        edit.tapMenu(R.id.action_add)
        assertEquals(edit.getString(R.string.common_input_empty_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        // The score still reads 58, the value openEdit started from, so no request changed it.
        assertEquals("58", backend.store().find("laborTrainingRecords", "uuid", "tr2").get("score").asString)
    }
}
