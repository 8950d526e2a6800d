/*
 * Shows a read-only salary detail screen for one payroll record passed in the launching intent
 * under the DATA extra. The record and every view are looked up lazily, so they are first touched
 * in initEventAndData, after the layout from getLayout has been set. initEventAndData copies the
 * record's fields into the text views, derives the pay standard label from the salary unit,
 * formats the unit price, and toggles the salary settings group.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Build
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.SimpleThemeActivity
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.pelnevik.building.labor.util.SalaryStandardUtil
import com.xiaojinzi.component.anno.RouterAnno

/**
 * Callers reach this screen through the router with host labor and path salaryDetail, and must put
 * a LaborSalaryPayroll in the DATA extra.
 */
@RouterAnno(desc = "劳务-工资管理-工资详情界面", host = "labor", path = "salaryDetail")
class LaborSalaryDetailActivity : SimpleThemeActivity() {

    // 工资清单对象
    private val payroll: LaborSalaryPayroll? by lazy {
        intent.run {
            // On API 33 and above the typed getParcelableExtra overload is used; older versions
            // use the untyped call with a safe cast, so an extra of another type gives null
            // instead of a crash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra(
                    "DATA",
                    LaborSalaryPayroll::class.java
                )
            } else {
                (getParcelableExtra("DATA") as? LaborSalaryPayroll)
            }
        }
    }

    // 姓名
    private val tvUsername by lazy { findViewById<TextView>(R.id.tv_username) }

    // 公司名称
    private val tvCompanyName by lazy { findViewById<TextView>(R.id.tv_name) }

    // 签发证件类型
    private val tvIdType by lazy { findViewById<TextView>(R.id.tv_id_type) }

    // 签发证件号
    private val tvIdNum by lazy { findViewById<TextView>(R.id.tv_id_num) }

    // 出勤天数
    private val tvAttendanceDay by lazy { findViewById<TextView>(R.id.tv_attendance_day) }

    // 开户银行
    private val tvBankName by lazy { findViewById<TextView>(R.id.tv_bank_name) }

    // 银行账号
    private val tvBankNum by lazy { findViewById<TextView>(R.id.tv_bank_num) }

    // 工资标准
    private val tvSalaryStandard by lazy { findViewById<TextView>(R.id.tv_salary_standard) }

    // 计算单位
    private val tvSalaryUnit by lazy { findViewById<TextView>(R.id.tv_salary_unit) }

    // 工资单价
    private val tvSalaryUnitPrice by lazy { findViewById<TextView>(R.id.tv_salary_unit_price) }

    // 工作量
    private val tvSalaryWorkload by lazy { findViewById<TextView>(R.id.tv_salary_workload) }

    // 薪酬设置
    private val groupSalaryControl by lazy { findViewById<Group>(R.id.group_salary_control) }

    // 工资总额
    private val tvTotalPay by lazy { findViewById<TextView>(R.id.tv_total_pay) }

    // 实付工资
    private val tvFinalPay by lazy { findViewById<TextView>(R.id.tv_final_pay) }

    // 借支
    private val tvBorrowing by lazy { findViewById<TextView>(R.id.tv_borrowing) }

    // 汇代付
    private val tvBehalf by lazy { findViewById<TextView>(R.id.tv_behalf) }

    // 代扣款
    private val tvWithholding by lazy { findViewById<TextView>(R.id.tv_withholding) }

    // 备注
    private val tvRemark by lazy { findViewById<TextView>(R.id.tv_remark) }

    // 本期应付金额
    private val tvFinalPayAmount by lazy { findViewById<TextView>(R.id.tv_final_pay_amount) }


    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar
    }

    override fun getLayout(): Int = R.layout.labor_activity_salary_detail

    /**
     * Nothing is clickable here; the screen only displays data.
     */
    override fun initListeners() {}

    //初始化数据
    override fun initEventAndData() {
        super.initEventAndData()
        // 去除标题栏下划线
        setAppBarLineVisibility(false)

        // 没有传入工资记录时不填充界面
        val payroll = payroll ?: return

        // These fields are shown exactly as the record delivers them, with no formatting or
        // defaults.
        tvUsername.text = payroll.rosterName
        tvCompanyName.text = payroll.companyName
        tvIdType.text = payroll.idType
        tvIdNum.text = payroll.identityNumber
        tvAttendanceDay.text = payroll.attendanceDays
        tvBankName.text = payroll.accountBankName
        tvBankNum.text = payroll.accountBankNumber

        // The group shows only when editByCalculationStandards is exactly 1; any other value takes
        // the false branch of the visible extension.
        groupSalaryControl.visible { payroll.editByCalculationStandards == 1 }

        // The standard has no field of its own and is derived from salaryUnit, so the standard
        // label and the unit label both depend on that one value.
        val salaryStandard = SalaryStandardUtil.convertSalaryStandard(payroll.salaryUnit)
        tvSalaryStandard.text = SalaryStandardUtil.convertSalaryStandardLabel(salaryStandard)
        val salaryUnit = payroll.salaryUnit
        tvSalaryUnit.text = SalaryStandardUtil.convertSalaryUnitLabel(salaryUnit)
        // The unit price is the only value reformatted: under DecimalFormat-style rules, the
        // pattern #0.00 turns 5 into 5.00.
        tvSalaryUnitPrice.text = DecimalUtil.format(payroll.salaryUnitPrice, "#0.00")
        tvSalaryWorkload.text = payroll.workload

        // The amounts are displayed as stored and not recalculated; the payable total comes from
        // actualAmount, separate from finalPayingAmount.
        tvTotalPay.text = payroll.totalPayAmount
        tvFinalPay.text = payroll.finalPayingAmount
        tvBorrowing.text = payroll.borrowingsAndAdvancesAmount
        tvBehalf.text = payroll.remittingAmount
        tvWithholding.text = payroll.withholdingAmount
        tvRemark.text = payroll.remarks
        tvFinalPayAmount.text = payroll.actualAmount
    }
}
