package com.pelnevik.building.common.constant

/**
 *    desc  : 劳务人员预警字段类型
 */
object LaborItemType {

    /**
     * Warning field type codes 0 to 6; each constant is a distinct Int identifying one warning
     * field.
     */
    const val BLACKLIST = 0 //"黑名单"
    const val EXPIRED = 1  //"证件过期"
    const val ELDERLY = 2  //"年龄低于18岁"
    const val OVER_AGED = 3 //"年龄大于65岁"
    const val CERTIFICATE_EXPIRATION = 4 //"证件该过期了"
    const val NO_AGREEMENT = 5 //"此人未签离场协议"
    const val NO_ATTENDANCE = 6 //"此人未在规定时间签到"
}
