/*
 * Checks that tapping a worker's line on a payroll sheet opens that worker's payroll detail,
 * showing the stored values. The payroll screen is built directly from a LaborSalaryPayrollIntent
 * for sheet sf1, instead of being reached from the salary list. The detail activity is taken from
 * the intent the payroll screen starts.
 */
package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayrollIntent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** LAB-SAL-DETAIL: one worker's payroll line, opened from the sheet's lines. */
@RunWith(RobolectricTestRunner::class)
class LaborSalaryDetailActivityTest : LaborJobTest() {

    @Test
    fun aLineOpensTheWorkersPayroll() {
        login(workbench = false)
        // The parcel carries the sheet uuid, the organization uuid and name, and the year and
        // month of the sheet.
        val intent = Intent(RuntimeEnvironment.getApplication(), LaborSalaryPayrollActivity::class.java)
            .putExtra("DATA", LaborSalaryPayrollIntent("sf1", "lo1", "中建三局劳务分包", "2026", "11"))
        val payroll = Robolectric.buildActivity(LaborSalaryPayrollActivity::class.java, intent).setup().get()
        val list = payroll.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { "赵小明" in list.texts(R.id.tv_name) }
        list.rowWith(R.id.tv_name, "赵小明").tap()
        // The tap starts the detail asynchronously, so the test waits until an activity start has
        // been recorded.
        waitFor { shadowOf(payroll).peekNextStartedActivity() != null }
        val detail = started<LaborSalaryDetailActivity>(payroll)

        assertEquals("赵小明", detail.text(R.id.tv_username))
        assertEquals("中建三局劳务分包", detail.text(R.id.tv_name))
        assertEquals("420102199001011234", detail.text(R.id.tv_id_num))
        assertEquals("24", detail.text(R.id.tv_attendance_day))
        assertEquals("中国农业银行", detail.text(R.id.tv_bank_name))
        assertEquals("8800.00", detail.text(R.id.tv_total_pay))
        assertEquals("500.00", detail.text(R.id.tv_borrowing))
        assertEquals("预支500元", detail.text(R.id.tv_remark))
        // Final pay is total pay less borrowing: 8800.00 − 500.00 = 8300.00.
        assertEquals("8300.00", detail.text(R.id.tv_final_pay_amount))
    }
}
