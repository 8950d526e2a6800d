package com.pelnevik.building.labor.data.protocol

/**
 * 图例类
 */
data class ChartLegend(val resId: Int = -1,val value:String? = null)
