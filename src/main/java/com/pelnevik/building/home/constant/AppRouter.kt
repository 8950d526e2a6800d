/*
 * Maps each home-screen module to a fixed string code. All codes share the "App_" prefix and are
 * compile-time constants, so they can be used in when branches and annotations.
 */
package com.pelnevik.building.home.constant

/**
 * Keep every value distinct: a lookup by code cannot tell apart two constants that hold the same
 * string.
 */
object AppRouter {
    //项目看板
    const val PROJECT_BOARD = "App_XMKB"

    //实时在岗
    const val REALTIME_PRESENCE = "App_SSGK"

    //劳动力看板入场登记
    const val LABOR_REGISTRATION = "App_RYDJ"

    //劳动力看板花名册
    const val LABOR_ROSTER = "App_HMC"

    //劳动力考勤设备配置
    const val LABOR_DEVICE = "App_KQSB"

    //劳动力考勤管理
    const val LABOR_ATTENDANCE = "App_YDKQ"

    //出勤统计
    const val ATTENDANCE_STATISTICS = "App_KQLS"

    //人员巡检
    const val LABOR_PERSONNEL_INSPECTION = "App_RYXJ"

    //训练培训
    const val LABOR_TRAINING = "App_JYPX"

    //进出场管理
    const val LABOR_ACCESS_MANAGE = "App_JCCGL"

    //物联设备监测
    const val IOT_MONITOR = "App_SPJK"

    //物联设备开展巡检
    const val IOT_CHECK = "App_WLJC"

    //物联设备 设备巡检
    const val IOT_DEVICE = "App_WLSB"

    //视频会议
    const val VIDEO_CONFERENCE = "App_SPHY"
}
