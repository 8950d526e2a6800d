/*
 * Review state codes 1 to 3: pending, rejected and approved.
 */
package com.pelnevik.building.labor.constant

object LaborExamineState {
    // 待审核
    const val UNEXAMINED = 1

    // 已驳回
    const val EXAMINED_REFUSED = 2

    // 审核通过
    const val EXAMINED_AGREE = 3
}
