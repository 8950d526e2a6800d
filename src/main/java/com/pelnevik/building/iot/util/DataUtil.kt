/*
 * Maps a numeric device type to the data categories offered for it, each a display label with a
 * 1-based number, building a new list on each call.
 */
package com.pelnevik.building.iot.util

import com.pelnevik.building.iot.data.protocol.CheckDataAnalysisTypeItem

object DataUtil {
     /**
      * Numbers restart at 1 in each list and follow list order, so a number only identifies a
      * category together with the device type; the wind speed label is 6 under type 3 but 4 under
      * type 6.
      */
     fun createTypeData(deviceType: Int): List<CheckDataAnalysisTypeItem> {
        when (deviceType) {
            4 -> {
                return listOf(
                    CheckDataAnalysisTypeItem("载重", 1),
                    CheckDataAnalysisTypeItem("高度", 2),
                    CheckDataAnalysisTypeItem("运行速度", 3)
                )
            }
            3 -> {
                return listOf(
                    CheckDataAnalysisTypeItem("吊重", 1),
                    CheckDataAnalysisTypeItem("力矩", 2),
                    CheckDataAnalysisTypeItem("幅度", 3),
                    CheckDataAnalysisTypeItem("回转角", 4),
                    CheckDataAnalysisTypeItem("吊钩高度", 5),
                    CheckDataAnalysisTypeItem("风速", 6)
                )
            }

            5 -> {
                return listOf(
                    CheckDataAnalysisTypeItem("换算重量", 1),
                    CheckDataAnalysisTypeItem("卸料电量", 2),
                    CheckDataAnalysisTypeItem("1主钢拉力", 3),
                    CheckDataAnalysisTypeItem("2主钢拉力", 4)
                )
            }
            6 -> {
                return listOf(
                    CheckDataAnalysisTypeItem("温度", 1),
                    CheckDataAnalysisTypeItem("PM2.5", 2),
                    CheckDataAnalysisTypeItem("PM10", 3),
                    CheckDataAnalysisTypeItem("风速", 4),
                    CheckDataAnalysisTypeItem("湿度", 5),
                    CheckDataAnalysisTypeItem("噪声", 6)
                )
            }
        }
        // Any other device type, such as 1, falls through the when and gets an empty list.
        return listOf()
    }
}
