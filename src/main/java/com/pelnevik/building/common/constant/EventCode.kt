/*
 * Long event-type codes, which the source comment labels as EventBus event types, grouped by
 * feature: hex codes for app-wide events and decimal ranges per module. Each value here is
 * distinct, so a receiver can tell events apart by code alone.
 */
package com.pelnevik.building.common.constant

object EventCode {

    // EventBus事件类型
    const val EVENT_TOAST = 0x10000002L                            // toast事件, 跨模块

    /**
     * The hex codes 0x10000001, 0x10000002 and 0x10000010 are 268435457, 268435458 and 268435472,
     * far above the largest decimal code here, 10001, so the two groups cannot clash.
     */
    const val EVENT_LOGOUT = 0x10000001L                           // 退出事件

    const val EVENT_REFRESH_INFO = 0x10000010L                     // 刷新首页信息事件

    /**
     * Decimal ranges by feature: 1001–1007 general, 6001–6003 sign-in locations, 7001 and 7003
     * attendance devices, 8001–8010 labor, 9001–9006 IoT, and 10001 meetings. A new code needs a
     * value not already taken.
     */
    const val CHANGE_TOOLBAR_ALPHA = 1001L                          // 改变toolbar透明度

    const val PROJECT_SWITCH_SUCCESS = 1002L                        // 切换项目

    const val CHECK_VERSION = 1003L                                 // app版本更新检测

    const val PUSH = 1004L                                          // 推送信息

    const val MESSAGE_COUNT = 1005L                                 // 消息数量

    const val PUSH_TOKEN = 1006L                                    // 推送token

    const val SHOW_AI_CHAT_BTN = 1007L                              // 显示AI对话按钮

    const val CONFERENCE_REFRESH = 10001L                           // 会议列表刷新

    const val IOT_DEVICE_CONTROL_SUCCESS = 9001L                    // iot 设备操作成功

    /**
     * Shares its comment with IOT_DEVICE_CONTROL_SUCCESS but is a different code, 9002 versus
     * 9001.
     */
    const val IOT_CAMERA_CONTROL_SUCCESS = 9002L                    // iot 设备操作成功

    const val IOT_DEVICE_NVR_CAMERA = 9003L                         // 刷新nvr下挂摄像头

    const val IOT_DEVICE_WIRE_ROPE = 9004L                          // 刷新吊罐线

    const val IOT_MONITOR_FILTER = 9005L                            // 有直播的监控点

    const val IOT_MONITOR_FILTER_LOADED = 9006L                     // 有直播的监控点(加载完成)

    const val LABOR_DEVICE_COUNT = 7001L                            // 考勤设备校验

    const val LABOR_DEVICE_REFRESH = 7003L                          // 考勤设备刷新

    const val LABOUR_LOCATION_AREA_CHECK = 6001L                    // 签到位置编辑、删除校验

    const val LABOR_LOCATION_AREA_EDIT = 6002L                      // 签到位置编辑

    const val LABOR_LOCATION_AREA_DELETE = 6003L                    // 签到位置删除

    const val LABOR_EDIT_SUCCESS = 8001L                            // 编辑人员重新刷新

    const val LABOR_PRESENT_REFRESH = 8002L                         // 刷新人员今日到场管理列表

    const val LABOR_EXAMINE_STATE = 8003L                           // 年龄审核状态切换

    const val LABOR_EXAMINE_CHECK = 8004L                            // 年龄范围校验

    const val LABOR_TRAINING_TYPE = 8006L                            // 培训类型选择

    const val LABOR_TRAINING_RECORD = 8007L                          // 新增培训提示

    const val LABOR_SALARY_RELOAD = 8008L                            // 重新加载工资单

    const val LABOR_SALARY_REFRESH = 8009L                           // 刷新工资单

    const val LABOR_ROSTER_STATE = 8010L                             // 人员审核状态
}
