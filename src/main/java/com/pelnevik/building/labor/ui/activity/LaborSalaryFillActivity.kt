/*
 * Shows one salary payroll record as a fill-in form, opened by route labor/salaryFill with the
 * record passed as the Parcelable extra "DATA". On setup the five amount fields get input filters
 * and, if a record was passed, fillForm copies its fields into the views. Identity and attendance
 * appear as read-only text, while bank details, amounts and remarks go into editable fields. The
 * activity shares LaborSalaryFillPresenter and its View contract with the list screen, and the
 * presenter's progress callbacks map onto the base loading dialog.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Build
import android.os.Parcelable
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborSalaryFillContract
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.pelnevik.building.labor.presenter.LaborSalaryFillPresenter
import com.pelnevik.building.labor.util.NumberInputFilter
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(
    host = "labor",
    path = "salaryFill",
    desc = "劳务-工资管理-工资填报界面"
)
@AndroidEntryPoint
class LaborSalaryFillActivity : Hilt_LaborSalaryFillActivity<LaborSalaryFillPresenter>(),
    LaborSalaryFillContract.View {

    /**
     * Parsed once on first access; API 33+ uses the typed getParcelableExtra, older versions the
     * untyped one with a safe cast, so a missing or wrong-typed extra yields null rather than
     * throwing.
     */
    private val record by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", LaborSalaryPayroll::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("DATA") as? LaborSalaryPayroll
        }
    }

    /**
     * Views are looked up on first access, so none may be touched before the layout from getLayout
     * is in place.
     */
    private val usernameView by lazy { findViewById<TextView>(R.id.tv_username) }
    private val typeNameView by lazy { findViewById<TextView>(R.id.tv_name) }
    private val idTypeView by lazy { findViewById<TextView>(R.id.tv_id_type) }
    private val idNumView by lazy { findViewById<TextView>(R.id.tv_id_num) }
    private val attendanceDayView by lazy { findViewById<TextView>(R.id.tv_attendance_day) }
    private val bankNameView by lazy { findViewById<EditText>(R.id.tv_bank_name) }
    private val bankNumView by lazy { findViewById<EditText>(R.id.tv_bank_num) }
    private val totalPayView by lazy { findViewById<EditText>(R.id.tv_total_pay) }
    private val finalPayView by lazy { findViewById<EditText>(R.id.tv_final_pay) }
    private val borrowingView by lazy { findViewById<EditText>(R.id.tv_borrowing) }
    private val behalfView by lazy { findViewById<EditText>(R.id.tv_behalf) }
    private val withholdingView by lazy { findViewById<EditText>(R.id.tv_withholding) }
    private val remarkView by lazy { findViewById<EditText>(R.id.et_remark) }

    /**
     * A separate TextView for actualAmount, kept apart from the editable finalPayView even though
     * both are about final pay.
     */
    private val finalPayAmountView by lazy { findViewById<TextView>(R.id.tv_final_pay_amount) }


    override fun getLayout(): Int {
        return R.layout.labor_activity_salary_fill
    }

    /**
     * One filter instance of each kind is shared by all five amount fields; the length cap is read
     * from an integer resource, so this needs the activity's resources and runs from
     * initEventAndData.
     */
    private fun setInputFilters() {
        val doubleInputFilter = NumberInputFilter(Double.MAX_VALUE, 2)
        val inputLengthFilter =
            InputFilter.LengthFilter(resources.getInteger(R.integer.labor_salary_amount_max_length))

        totalPayView.filters = arrayOf(doubleInputFilter, inputLengthFilter)
        finalPayView.filters = arrayOf(doubleInputFilter, inputLengthFilter)
        borrowingView.filters = arrayOf(doubleInputFilter, inputLengthFilter)
        behalfView.filters = arrayOf(doubleInputFilter, inputLengthFilter)
        withholdingView.filters = arrayOf(doubleInputFilter, inputLengthFilter)
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)

        setInputFilters()
        // When no record is present fillForm is skipped and the form keeps whatever the layout
        // defines.
        record?.let { fillForm(it) }
    }

    /**
     * Copies the record field by field; EditTexts use setText so the user can edit the values,
     * while TextViews get plain text.
     */
    private fun fillForm(record: LaborSalaryPayroll) {
        usernameView.text = record.rosterName
        typeNameView.text = record.companyName
        idTypeView.text = record.idType
        idNumView.text = record.identityNumber
        attendanceDayView.text = record.attendanceDays
        bankNameView.setText(record.accountBankName)
        bankNumView.setText(record.accountBankNumber)
        // Each amount goes through DecimalUtil.formatZero with pattern #0.00, which asks for two
        // decimals, so 1234.5 is meant to appear as 1234.50.
        totalPayView.setText(DecimalUtil.formatZero(record.totalPayAmount, "#0.00"))
        finalPayView.setText(DecimalUtil.formatZero(record.finalPayingAmount, "#0.00"))
        borrowingView.setText(DecimalUtil.formatZero(record.borrowingsAndAdvancesAmount, "#0.00"))
        behalfView.setText(DecimalUtil.formatZero(record.remittingAmount, "#0.00"))
        withholdingView.setText(DecimalUtil.formatZero(record.withholdingAmount, "#0.00"))
        remarkView.setText(record.remarks)

        // Uses DecimalUtil.format instead of formatZero, with the same two-decimal pattern.
        finalPayAmountView.text = DecimalUtil.format(record.actualAmount, "#0.00")
    }

    override fun initListeners() {
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun getDarkTheme() = R.style.DarkTheme_WhiteToolBar

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_salary_fill, menu)
        return true
    }

    /**
     * Returning true for action_add consumes the click so it never reaches the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
