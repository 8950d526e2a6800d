/*
 * Parcelable settings listing which person types need entry agreements, exit agreements or
 * contract attachments, plus an integer defaulting to 0.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaborWarningConfig(
    val mustEntryAgreementWithPersonType: List<String>,
    val mustExitAgreementWithPersonType: List<String>,
    val mustContractAttachmentWithPersonType: List<String>,
    val editByCalculationStandards: Int = 0,
) : Parcelable {
}
