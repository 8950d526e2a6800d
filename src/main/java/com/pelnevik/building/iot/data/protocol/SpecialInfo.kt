/*
 * Holds one entry's id, name, code, active state, sort order and remarks, all nullable, and
 * Parcelize makes it passable between Android components.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpecialInfo(
    val deviceId: String? = null,
    val name: String? = null,
    val code: String? = null,
    val state: Int? = null, //状态 0:失效 1:生效
    val sort: Int? = null, //排序
    val remarks: String? = null, //描述
) : Parcelable
