package com.pelnevik.building.home.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 劳务人数出勤统计图表项
 */
@Parcelize
data class LaborChartItem(
    val data:List<LaborLineChartItem> ? = null,
    val type:Int = 0,//类型
):Parcelable
