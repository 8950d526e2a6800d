/*
 * Describes one agreement attachment, linked to a roster entry through rosterUuid and parcelable.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * type has no default, so every constructor call must supply it.
 */
@Parcelize
data class LaborAgreementItem(
    val uuid: String? = null,
    val rosterUuid: String? = null,
    val createTime: Long? = null,
    val attachmentUrl: String? = null,
    val type: Int,
) : Parcelable
