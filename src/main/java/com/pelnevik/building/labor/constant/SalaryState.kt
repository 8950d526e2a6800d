/*
 * Integer codes for salary approval states, from pending submission to paid.
 */
package com.pelnevik.building.labor.constant

/**
 * Values do not follow workflow order, for example PROCESS_FIVE is 12 while FINAL_REVIEW is 7, so
 * compare states with == rather than < or >.
 */
object SalaryState {
    /**
     * 待提交
     */
    const val CREATE = 1

    /**
     * 监理待审核
     */
    const val PROCESS_ONE = 2

    /**
     * 总包待审核
     */
    const val PROCESS_TWO = 3

    /**
     * 业主待审核
     */
    const val PROCESS_THREE = 4

    /**
     * 待总包确认
     */
    const val PROCESS_FOUR = 5

    /**
     * 分包待确认
     */
    const val PROCESS_FIVE = 12

    /**
     * 最终审核
     */
    const val FINAL_REVIEW = 7

    /**
     * 已归档
     */
    const val PASSED = 9

    /**
     * 审核中
     */
    const val UNDER_REVIEW = 6

    /**
     * 归档审核中
     */
    const val DOCUMENT = 10

    /**
     * 已发放
     */
    const val PAIED = 11
    const val PROCESS_SIX = 13
}
