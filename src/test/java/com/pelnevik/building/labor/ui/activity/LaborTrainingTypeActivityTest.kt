/*
 * Drives the training-type picker and the type-add screen under Robolectric, signed in before each
 * test. The picker is opened with TYPE true and a TITLE and lists three entries, the all entry
 * first. Tapping a row finishes the picker with RESULT_OK and puts the picked LaborTrainingType in
 * the DATA extra. The add tests fill the five fields through fill, which also taps save. They then
 * either wait for the screen to finish and read the new type back from the store, or check the
 * refusal toast and that nothing was stored.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.labor.LaborLogin.login
import com.pelnevik.building.labor.LaborLogin.waitFor
import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.ui.activity.LaborJobTest.Companion.row
import com.pelnevik.building.labor.ui.activity.LaborJobTest.Companion.texts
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
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** LAB-TRAIN-TYPES (pick for the record filter), LAB-TRAIN-TYPE-EDIT: the project's training types, one picked, one added. */
@RunWith(RobolectricTestRunner::class)
class LaborTrainingTypeActivityTest : BackendTest() {

    @Before
    fun signIn() {
        login()
    }

    /**
     * Type rows show their name in tv_content, not in tv_name as the record rows do.
     */
    private fun names(list: RecyclerView) = list.texts(R.id.tv_content).filterNotNull()

    @Test
    fun aTypeIsPickedForTheFilter() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LaborTrainingTypeActivity::class.java)
            .putExtra("TYPE", true).putExtra("TITLE", "入场三级安全教育")
        val screen = Robolectric.buildActivity(LaborTrainingTypeActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { names(list).size == 3 }
        // The first entry is the all option, so real types start at row 1.
        assertEquals(listOf("全部", "入场三级安全教育", "高处作业专项培训"), names(list))

        // Row 2 is the third entry, the second real type, so the picked type is expected to be
        // tt2.
        list.row(2).tap()
        // Asserted with no wait, because picking finishes the screen on the tap itself.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Uses the getParcelableExtra overload that takes a class, which Android has only from API
        // 33.
        val picked = shadowOf(screen).resultIntent.getParcelableExtra("DATA", LaborTrainingType::class.java)!!
        assertEquals("tt2", picked.typeId)
    }

    /**
     * Fills every field and taps save but does not wait, so the returned screen may still be open;
     * each caller decides what to wait for or check.
     */
    private fun fill(name: String, hour: String, total: String, pass: String, content: String): LaborTrainingTypeAddActivity {
        val add = Robolectric.buildActivity(LaborTrainingTypeAddActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.tv_name).setText(name)
        add.findViewById<EditText>(R.id.tv_hour).setText(hour)
        add.findViewById<EditText>(R.id.tv_total).setText(total)
        add.findViewById<EditText>(R.id.tv_pass).setText(pass)
        add.findViewById<EditText>(R.id.et_content).setText(content)
        add.tapMenu(R.id.action_add)
        return add
    }

    @Test
    fun aNewTypeIsStored() {
        val add = fill("临时用电安全培训", "2", "100", "70", "配电箱、漏电保护与接地")
        waitFor { add.isFinishing }
        val stored = backend.store().find("laborTrainingTypes", "name", "临时用电安全培训")
        assertEquals("配电箱、漏电保护与接地", stored.get("content").asString)
        // passMark is stored as a string and compared as a number.
        assertEquals(70.0, stored.get("passMark").asString.toDouble(), 0.0)
    }

    @Test
    fun aPassMarkAboveTheFullMarkIsRefused() {
        // A pass mark of 70 against a full mark of 60 must be refused by the screen before
        // anything is stored.
        val add = fill("临时用电安全培训", "2", "60", "70", "配电箱")
        assertEquals(add.getString(R.string.labor_type_add_score_error_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
        // The lookup finds no type of that name, which shows nothing was written.
        assertNull(backend.store().find("laborTrainingTypes", "name", "临时用电安全培训"))
    }
}
