/*
 * Parcelable data naming one payroll by salary ID, organisation, year and month.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Each field defaults to null, so callers may pass any subset.
 */
@Parcelize
data class LaborSalaryPayrollIntent(
    val salaryId: String? = null,
    /** 单位 ID */
    val orgUuid: String? = null,
    val orgName: String? = null,
    /** 工资单归属年份 */
    val year: String? = null,
    val month: String? = null,
) : Parcelable
