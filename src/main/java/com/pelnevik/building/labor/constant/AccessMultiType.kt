/*
 * Integer state codes; 1 to 3 match the values in LaborConstant.WorkingStatus.
 */
package com.pelnevik.building.labor.constant

object AccessMultiType {
    /**
     * 在岗
     */
    const val ON_GUARD = 1

    /**
     * 离岗
     */
    const val LEAVE_GUARD = 2

    /**
     * 待岗
     */
    const val FURLOUGH = 3

    /**
     * 合同
     */
    const val CONTRACT = 4
}
