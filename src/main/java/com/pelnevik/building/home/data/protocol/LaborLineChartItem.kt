/*
 * Parcelable chart point; site defaults to 0f, while attendance and time default to null.
 */
package com.pelnevik.building.home.data.protocol

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class LaborLineChartItem(  //  劳务人员折线图
    val site: Float = 0f,  //  在场
    val attendance: Float? = null, //  出勤
    val time: String? = null, //  月
) : Parcelable
