/*
 * Holds one top item's news fields, with nullable text and timestamps that default to zero.
 */
package com.pelnevik.building.message.data.protocol

data class TopItem(
    val newsId: String? = null,
    val title: String? = null,
    val imageUrl:String? = null,
    val createTime: Long = 0,
    val releaseTime: Long = 0,
    val redirectUrl: String? = null
)
