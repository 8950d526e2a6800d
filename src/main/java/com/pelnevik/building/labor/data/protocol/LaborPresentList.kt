/*
 * Holds the on-site personnel response: optional groups, item list and detail, all defaulting to
 * null.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable implementation from these constructor properties.
 */
@Parcelize
data class LaborPresentList(
    val groups:List<LaborPresentGroup>?=null,
    val items:List<LaborPresentItem>?=null,
    val detail: LaborPresentDetail?=null,
) : Parcelable
