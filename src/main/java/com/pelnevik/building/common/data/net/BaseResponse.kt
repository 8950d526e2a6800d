package com.pelnevik.building.common.data.net

import com.google.gson.annotations.SerializedName

/**
 * @param code 状态码
 * @param message 消息
 */
open class BaseResponse(
    @SerializedName(value = "message", alternate = ["msg"]) val message: String?,
    val code: Int = -1,
)
