/*
 * Parcelable payroll file name and URL, both nullable, defaulting to null.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaborSalaryPayrollDownload(
    val fileName: String? = null,
    val fileUrl: String? = null,
) : Parcelable
