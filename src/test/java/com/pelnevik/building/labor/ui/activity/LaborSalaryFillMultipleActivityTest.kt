/*
 * Checks the fill-in screen of sheet sf1. It covers the sheet's list of people, the form one
 * person opens with, the filtering of typed amounts, and the screen for adding people, where rows
 * are ticked by tapping and narrowed by a search. openSheet logs in and opens the sheet screen.
 * The person form and the add screen are then taken from the activities the sheet starts.
 */
package com.pelnevik.building.labor.ui.activity

import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.labor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** LAB-SAL-FILL and LAB-SAL-FILL-PERSON: a sheet's people to fill in, one person's form, and the people that can be added. */
@RunWith(RobolectricTestRunner::class)
class LaborSalaryFillMultipleActivityTest : LaborJobTest() {

    /**
     * Rows without a tv_name view give null, and these are dropped.
     */
    private fun names(list: RecyclerView) = list.texts(R.id.tv_name).filterNotNull()

    private fun openSheet(): LaborSalaryFillMultipleActivity {
        val main = login(workbench = false)
        return open(main, "salaryFillMultiple") { putString("ID", "sf1") }
    }

    @Test
    fun aPersonOfTheSheetOpensWithTheirPayroll() {
        val sheet = openSheet()
        val list = sheet.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { names(list).size == 3 }
        assertEquals(listOf("王大力", "赵小明", "张建军"), names(list))

        list.rowWith(R.id.tv_name, "赵小明").tap()
        waitFor { shadowOf(sheet).peekNextStartedActivity() != null }
        val fill = started<LaborSalaryFillActivity>(sheet)
        assertEquals("赵小明", fill.text(R.id.tv_username))
        assertEquals("420102199001011234", fill.text(R.id.tv_id_num))
        // The bank number and the amounts are editable fields, so they are read from their
        // EditText views.
        assertEquals("6228480010001234567", fill.findViewById<EditText>(R.id.tv_bank_num).text.toString())
        assertEquals("8800.00", fill.findViewById<EditText>(R.id.tv_total_pay).text.toString())
        assertEquals("500.00", fill.findViewById<EditText>(R.id.tv_borrowing).text.toString())
        // 8800.00 total less 500.00 borrowing gives the 8300.00 shown.
        assertEquals("8300.00", fill.text(R.id.tv_final_pay_amount))
        // a second point typed into an amount is refused
        fill.findViewById<EditText>(R.id.tv_borrowing).append(".")
        assertEquals("500.00", fill.findViewById<EditText>(R.id.tv_borrowing).text.toString())
    }

    @Test
    fun thePeopleToAddAreListedAndTickedByTapping() {
        val sheet = openSheet()
        // The add menu item starts the picker of people who can be added.
        sheet.tapMenu(R.id.action_add)
        waitFor { shadowOf(sheet).peekNextStartedActivity() != null }
        val person = started<LaborSalaryFillPersonActivity>(sheet)
        val list = person.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { names(list).isNotEmpty() }
        // Only one person can be added to this sheet.
        assertEquals(listOf("孙立新"), names(list))

        list.rowWith(R.id.tv_name, "孙立新").tap()
        // The tick state is read from the drawable resource the row's checkbox image was created
        // from.
        val tick = shadowOf(list.rowWith(R.id.tv_name, "孙立新").findViewById<ImageView>(R.id.iv_cb).drawable).createdFromResId
        assertEquals(R.drawable.labor_ic_training_add_cb_selected, tick)

        // a name searched keeps only the people it matches
        person.findViewById<EditText>(R.id.et_search).setText("王")
        waitFor { names(list).isEmpty() }
    }
}
