/*
 * Relative API paths with no host or leading slash, so each must be joined to a base address; the
 * version sits inside each path (v1, v2, v1_1).
 */
package com.pelnevik.building.common.constant

object ApiUrls {
    // 登录接口分组

    /**
     * 登录接口 V1
     */
    const val OK_HTTP_API_LOGIN = "api/mobile/v1/user/login"

    /**
     * 刷新token
     */
    const val OK_HTTP_API_TOKEN_REFRESH = "api/mobile/v1/token/refresh"

    /**
     * 项目端 (云视讯会议列表)
     */
    const val OK_HTTP_API_MEETING_DETAIL = "api/mobile/videomeeting"


    /**
     * 企业端 (云视讯会议列表)
     */
    const val OK_HTTP_API_MEETING_ENTERPRISE_DETAIL = "api/mobile/v1/enterprise/videomeeting"


    // 劳务安全接口分组

    const val API_MONITOR_LIST = "api/mobile/v2/monitor/list"

    const val API_ENTERPRISE_MONITOR_LIST = "api/mobile/v2/enterprise/project/monitor/list"

    /**
     * The three roster examine paths share one v1_1 prefix, so a version change touches all three.
     */
    const val API_LABOR_EXAMINE = "api/mobile/labor/project/roster/v1_1/examine"

    const val API_LABOR_MULTI_EXAMINE = "api/mobile/labor/project/roster/v1_1/multiExamine"

    const val API_LABOR_EXAMINE_DETAIL = "api/mobile/labor/project/roster/v1_1/getExamineDetail"
}
