/*
 * Describes one display row with a left title, right content, photos and a divider flag.
 */
package com.pelnevik.building.labor.data.protocol

data class LaborExamineItem(
    /*左侧标题*/
    val title: String? = null,
    /*右侧标题*/
    val content: String? = null,
    /*图片*/
    val photos: List<String?> = ArrayList(),
    /*是否显示分割线*/
    val showDivider: Boolean = true,
    /*条目类型*/
    val itemType: Int = -1
)
