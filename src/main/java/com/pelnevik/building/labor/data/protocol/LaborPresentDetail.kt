/*
 * A Parcelable node of attendance figures that can nest LaborPresentGroup children, with
 * LaborPresentExtra entries for its manager and foreman lists.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Each list defaults to null rather than empty and type defaults to 2, so callers must null-check
 * before iterating.
 */
@Parcelize
data class LaborPresentDetail(
    val isParent: Boolean = false,
    val uuid: String? = null,
    val name: String? = null,
    val count: Int = 0,
    val attendanceCount: Int = 0,
    val stayingCount: Int = 0,
    val attendanceRate: String? = null,
    val type: Int = 2,
    val manager: List<LaborPresentExtra>? = null,
    val foreman: List<LaborPresentExtra>? = null,
    val children: List<LaborPresentGroup>? = null,
) : Parcelable
