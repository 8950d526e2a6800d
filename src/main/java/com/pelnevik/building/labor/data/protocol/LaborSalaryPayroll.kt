package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 欠薪管理负责人_工单详情_劳务花名册费用列表_批量新增_发放工资信息
 */
@Parcelize
data class LaborSalaryPayroll(
    /**头像*/
    val avatar: String? = null,

    /**花名册人员名称*/
    val rosterName: String? = null,

    /**所属公司名称*/
    val companyName: String? = null,

    /**证件类型*/
    val idType: String? = null,

    /**证件号码*/
    val identityNumber: String? = null,

    /**出勤天数*/
    val attendanceDays: String? = null,

    /**账户开户行*/
    val accountBankName: String? = null,

    /**银行卡号*/
    val accountBankNumber: String? = null,

    /**应付款总额*/
    val totalPayAmount: String? = null,

    /**本期应结款*/
    val finalPayingAmount: String? = null,

    /**借支金额*/
    val borrowingsAndAdvancesAmount: String? = null,

    /**汇款金额*/
    val remittingAmount: String? = null,

    /**代缴金额*/
    val withholdingAmount: String? = null,

    /**实付金额*/
    val actualAmount: String? = null,

    /**发放日期*/
    val date: String? = null,

    /**工资结算区间时间，开始结束日期合成的一个字符串*/
    val settlementIntervalDate: String? = null,

    /**备注*/
    val remarks: String? = null,

    /*资金管控标记*/
    val isExcesPrompt: Boolean? = null,

    /**
     * 页面是否修改过的标志，默认0
     * */
    val editByCalculationStandards: Int = 0,

    /**
     * 工资标准类型
     * */
    val salaryUnit: Int? = null,

    /**计价包工单价 工资标准的工作量单价*/
    val salaryUnitPrice: String? = null,

    /**工作量，和工资标准的工资类型同时存在*/
    val workload: String? = null
) : Parcelable
