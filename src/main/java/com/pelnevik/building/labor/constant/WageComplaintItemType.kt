/*
 * Codes 1 to 6 for the parts of a wage complaint: info, content, spacer, result, enterprise name
 * and state.
 */
package com.pelnevik.building.labor.constant

object WageComplaintItemType {
    /**
     * 申诉基本信息
     */
    const val INFO = 1

    /**
     * 申诉内容
     */
    const val CONTENT = 2

    /**
     * 留白
     */
    const val SPACE = 3

    /**
     * 处理结果
     */
    const val RESULT = 4

    /**
     * 企业名字
     */
    const val ENTERPRISE_NAME = 5

    /**
     * 申诉状态
     */
    const val STATE_NAME = 6
}
