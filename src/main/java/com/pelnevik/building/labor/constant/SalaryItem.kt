package com.pelnevik.building.labor.constant

/**
 * 工资流程item
 */
object SalaryItem {
    /**
     * 新建
     */
    const val CREATE = 0

    /**
     * 流程
     */
    const val PROCESS = 1

    /**
     * 已审批
     */
    const val DOCUMENT = 2

    /**
     * 已发放
     */
    const val PASSED = 3
}
