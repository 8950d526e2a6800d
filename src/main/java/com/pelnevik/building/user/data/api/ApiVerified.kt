package com.pelnevik.building.user.data.api

/**
 *    desc   : 上传实名认证信息请求类
 */
data class ApiVerified(val frontUrl: String = "", val backUrl: String = "")
