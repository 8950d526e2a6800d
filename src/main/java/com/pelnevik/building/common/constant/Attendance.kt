/*
 * Int codes 1 to 5 naming the sources attendance records are imported from.
 */
package com.pelnevik.building.common.constant

object Attendance {
    const val DEVICE = 1          // 考勤设备导入
    const val MOBILE = 2          // 手机人脸签到导入
    const val LEAVE = 3           // 请假导入
    const val PUSH = 4            // 微信公众号推送人员
    const val MINI_APP = 5        // 小程序穿戴设备
}
