/*
 * Carries an optional uuid and integer type that Android components can pass between each other as
 * a Parcelable.
 */
package com.pelnevik.building.labor.data.api

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel read and write code from the two constructor properties, so both
 * default to null when omitted.
 */
@Parcelize
data class ExamineItem (val uuid:String? = null,
                        val type:Int? = null) : Parcelable
