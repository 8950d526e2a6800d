/*
 * Two operation codes: ADD is 0 and MODIFY is 1.
 */
package com.pelnevik.building.common.constant

object BusinessType {
    const val ADD = 0       // 增加
    const val MODIFY = 1    // 修改
}
