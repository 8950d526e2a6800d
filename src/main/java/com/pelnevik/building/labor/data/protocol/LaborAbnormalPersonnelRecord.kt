/*
 * Holds one abnormal-personnel record as an immutable value: the person, the project, the
 * enterprise, the organization, the record time and the reason. Parcelize lets it travel between
 * Android components through a Parcel.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable and defaults to null, so a record can be built with no arguments.
 */
@Parcelize
data class LaborAbnormalPersonnelRecord(
    val uuid: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val identityNumber: String? = null,
    val projectUuid: String? = null,
    val projectName: String? = null,
    val enterpriseUuid: String? = null,
    val enterpriseName: String? = null,
    val orgId: String? = null,
    val orgName: String? = null,
    val recordTime: Long? = null,
    val reason: String? = null
) : Parcelable
