package com.pelnevik.building.message.constant

/**
 * 业务路由 key 常量
 */
object BusinessRouter {
    /** 花名册审批 */
    const val ROSTER_EXAMINE = "rosterExamine"

    /** 工资首页 */
    const val SALARY_INDEX = "salaryIndex"

    /** 工资投诉反馈页 */
    const val WAGE_COMPLAINT = "complaintFeedback"
}
