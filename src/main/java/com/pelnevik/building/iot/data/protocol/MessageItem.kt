package com.pelnevik.building.iot.data.protocol

/**
 * Times default to 0 and strings to null when a field is absent.
 */
data class MessageItem(
    val newsId: String? = null, // id
    val title: String? = null, //标题
    val imageUrl: String? = null, //图片url
    val createTime: Long = 0, //创建时间
    val releaseTime: Long = 0, //发布时间
    val redirectUrl: String? = null //跳转url
)
