package com.pelnevik.building.message.constant

/**
 * 业务类型常量（对应消息列表 bizType 字段）
 */
object BusinessType {
    /** 安全类 */
    const val SAFE = "safe"

    /** 质量类 */
    const val QUALITY = "quality"

    /** 花名册类 */
    const val ROSTER = "roster"

    /** 物联网设备类 */
    const val IOT = "iot"

    /** 应用消息类 */
    const val APPLICATION = "application"

    /** 工资类 */
    const val SALARY = "salary"
}
