/*
 * Holds nullable project fields that all default to null, so a partial payload still builds an
 * instance.
 */
package com.pelnevik.building.home.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable implementation, so instances can travel in Android bundles.
 */
@Parcelize
data class EnterpriseProjectDetail(
    val name: String? = null,
    val responsibleUserName: String? = null,
    val projectLeaderName: String? = null,
    val typeName: String? = null,
    val contractAmount: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val stateLabel: String? = null
) : Parcelable
