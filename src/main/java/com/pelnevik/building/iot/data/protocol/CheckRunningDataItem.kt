/*
 * Holds one timestamped weight value for passing between Android components; an omitted time
 * defaults to the current epoch milliseconds.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckRunningDataItem(
    /*数据时间*/
    val time: Long = System.currentTimeMillis(),
    /*数据值*/
    val weight: Double = 0.0,
) : Parcelable
