/*
 * Carries one message with its text, links, a creation time and team details; every field has a
 * default, so any of them may be absent.
 */
package com.pelnevik.building.message.data.protocol

/**
 * isRead, isShowDetails and both tokens are var and can change after construction; isRead starts
 * at 0 and isShowDetails at true.
 */
data class MessageItem(
    val id: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val content: String? = null,
    val pictureUrl: String? = null,
    val directUrl: String? = null,
    val bizType: String? = null,
    val params: String? = null,
    val sort: String? = null,
    val createTime: Long = 0L,
    val accessType: Int = 0,
    val teamType: String? = null,
    val teamId: String? = null,
    var isRead: Int = 0,
    var isShowDetails: Boolean = true,
    var accessToken: String? = null,
    var refreshToken: String? = null,
)
