/*
 * Holds review counts, pending and rejected, both defaulting to zero.
 */
package com.pelnevik.building.labor.data.protocol

data class LaborBadgeCount(
    val underReviewCount: Int = 0, // 审核中
    val rejectCount: Int = 0, // 审核驳回
)
