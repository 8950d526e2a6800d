/*
 * Pairs an integer time type, default 0, with a required list of LaborLineChartItem points.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseIotWarningList (
        val timeType:Int = 0,
        val data: List<LaborLineChartItem>
)
