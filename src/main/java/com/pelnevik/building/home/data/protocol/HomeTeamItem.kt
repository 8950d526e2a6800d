package com.pelnevik.building.home.data.protocol

/**
 * 团队
 */
data class HomeTeamItem(
    val teamId: String? = null,
    val teamName: String? = null,
    var teamType: Int = 0,
    val teamState: Int = 0,
    val isSelected: Boolean = false, // 选中状态
    var isStart: Boolean = false,
    var isEnd: Boolean = false
)
