/*
 * String codes for salary approval states, with names that mirror SalaryState but unrelated
 * values.
 */
package com.pelnevik.building.labor.constant

/**
 * Compare these as strings; an Int from SalaryState, such as CREATE = 1, never equals CREATE here.
 */
object SalaryStateCode {
    /**
     * 待提交
     */
    const val CREATE = "20110602"

    /**
     * 监理待审核
     */
    const val PROCESS_ONE = "20110603"

    /**
     * 总包待审核
     */
    const val PROCESS_TWO = "20110604"

    /**
     * 业主待审核
     */
    const val PROCESS_THREE = "20110605"

    /**
     * 待总包确认
     */
    const val PROCESS_FOUR = "20110606"

    /**
     * 分包待确认
     */
    const val PROCESS_FIVE = "20110609"
    const val PROCESS_SIX = "20110610"

    /**
     * 归档审核中
     */
    const val DOCUMENT = "20110602"
}
