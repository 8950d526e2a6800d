/*
 * Shared app constants: HTTP header names, preference and key-value store keys, time and size
 * limits, an ID-card pattern and cache paths. Const members are inlined into callers at compile
 * time. APP_FILE_PROVIDER, downloadDirection and readerTempDirection are computed from
 * BaseApplication when the object is first initialized, and stay fixed after that unless
 * APP_FILE_PROVIDER is reassigned.
 */
package com.pelnevik.building.common.constant

import com.pelnevik.building.common.app.BaseApplication
import java.io.File

object Constants {
    const val OK_HTTP_HEADER_TOKEN = "access-token"

    const val OK_HTTP_HEADER_VERSION_NAME = "version"

    const val OK_HTTP_HEADER_CLIENT = "client"

    const val OK_HTTP_HEADER_CLIENT_TYPE = "client-type"

    const val OK_HTTP_HEADER_OS_VERSION = "os-version"

    const val OK_HTTP_HEADER_OS_MANUFACTURER = "os-manufacturer"

    const val OK_HTTP_HEADER_OS_BRAND = "os-brand"

    const val OK_HTTP_HEADER_OS_MODEL = "os-model"

    const val KEY_SP_PRIVACY_PROTOCOL = "sp_privacy_protocol"

    const val KEY_SP_SMS_CODE_TIME = "sp_sms_code_time"

    const val KEY_SP_PUSH_SDK_INIT = "sp_push_sdk_init"

    const val KEY_SP_IOT_SDK_INIT = "sp_iot_sdk_init"

    const val KEY_SP_CAMERA_FRONT = "sp_camera_front"

    const val KEY_SP_LOGIN_STATE = "sp_login_state"

    const val KEY_SP_XY_LOGIN_STATE = "sp_xy_login_state"               // 修改密码时保存账号登录状态

    const val KEY_SP_ACCESS_TOKEN = "sp_login_access_token"

    const val KEY_SP_REFRESH_TOKEN = "sp_login_refresh_token"

    const val KEY_SP_TEMP_ACCESS_TOKEN = "sp_temp_access_token"         // 修改密码时需要临时保存token，登录验证短信会用到

    const val KEY_SP_TEMP_REFRESH_TOKEN = "sp_temp_refresh_token"       // 修改密码时需要临时保存token，登录验证短信会用到

    const val KEY_SP_XY_REFRESH_TOKEN = "sp_xy_refresh_token"

    const val KEY_SP_LOGIN_TIME = "sp_login_time"

    const val KEY_SP_USER_ACCOUNT = "sp_user_account"

    const val KEY_SP_USER_NAME = "sp_user_name"

    const val KEY_SP_USER_AVATAR = "sp_user_avatar"

    const val KEY_SP_MESSAGE_COUNT = "sp_message_count"

    const val KEY_SP_PROJECT_NAME = "sp_login_project_name"

    const val KEY_SP_PROJECT_STATE = "sp_login_project_state"

    const val KEY_SP_MAIN_TYPE = "sp_main_type"

    const val KEY_SP_NOTIFICATION_HINT = "sp_notification_hint"

    const val KEY_SP_LABOR_AREA_TIP = "sp_labor_area_tip"

    const val KEY_SP_USER_AGREEMENT = "sp_user_agreement"               // 用户服务协议标识

    const val KEY_KV_USER_INFO = "kv_user_info"

    const val KEY_KV_USER_PERMISSION = "kv_user_permissions"

    const val KEY_KV_MEETING_SERVER = "kv_meeting_server"

    const val KEY_KV_MONITOR_POINTS = "kv_monitor_points"

    const val KEY_OBS_CONFIG = "obs_config"

    const val KEY_IGNORE_VERSION = "ignore_version"

    const val NOTIFICATION_HINT_IGNORE_DAY = 7

    /**
     * 86400000 = 24 × 60 × 60 × 1000, so the value counts a day in milliseconds; as an Int, 7 × it
     * (as with NOTIFICATION_HINT_IGNORE_DAY) gives 604800000 and fits, but 25 × it (2160000000)
     * passes Int.MAX_VALUE.
     */
    const val ONE_DAY_SECOND = 86400000

    const val MAIN_PROJECT = 1                                          // 项目端

    const val MAIN_ENTERPRISE = 2                                       // 企业端

    /**
     * 1024 × 256L = 262144, typed Long by the L suffix.
     */
    const val MAX_FILE_SIZE = 1024 * 256L                               // 文件上传大小限制

    /**
     * An Int, unlike the Long window durations below, so mixing them needs a conversion.
     */
    const val SMS_CODE_INTERVAL = 60000                                 // 获取短信时间

    const val PAGE_SIZE = 20                                            // 加载分页数量

    const val CROP_AVATAR_FILE_NAME = "user_crop_avatar.jpg"           // 裁剪头像保存的文件名

    const val WINDOW_DURATION_LONG = 1500L

    const val WINDOW_DURATION_SHORT = 400L

    const val WINDOW_DURATION_SEARCH = 50L

    const val AUTO_HIDE_KEYBOARD_DELAY = 50L

    const val MIN_PASSWORD_LENGTH = 8                                    // 最小密码长度

    const val HOME_INDEX_REFRESH_INTERVAL = 10000L                      // 首页 刷新间隔时间

    const val PRIVACY_PROTOCOL_VERSION = 2                              // 隐私协议版本号

    /**
     * Two anchored alternatives. One is an 18-character number: 6 digits, a year starting 18, 19
     * or 20, month 01–12, a day, 3 digits, then a digit or X/x. The other is a 15-digit number
     * with a two-digit year. Lengths: 6+4+2+2+3+1 = 18 and 6+2+2+2+3 = 15 characters.
     */
    const val REGULAR_ID_CARD = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)"       // 身份证号

    const val COMMON_IMAGE_RADIUS = 6.0F                                 // 通用图片圆角

    const val COMMON_ICON_RADIUS = 8.0F

    const val MAX_PICKER_PHOTO_COUNT = 9                                // 上传图片最大数量

    /**
     * Built from the package name when the object is first initialized, so
     * BaseApplication.instance() must already return the application then; as a var, any
     * reassignment is what later reads see.
     */
    var APP_FILE_PROVIDER = BaseApplication.instance().packageName + ".fileprovider"

    @JvmStatic
    val downloadDirection = BaseApplication.instance().cacheDir.toString() + File.separator + "pdf"

    val readerTempDirection = BaseApplication.instance().cacheDir.toString() + File.separator + "TbsReaderTemp"
}
