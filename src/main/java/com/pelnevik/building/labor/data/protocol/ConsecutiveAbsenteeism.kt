package com.pelnevik.building.labor.data.protocol

/**
 * 连续旷工设置
 */
data class ConsecutiveAbsenteeism(val isOpen:Int = 0 ,val days:Int = 0 ,val count:Int = 0)
