/*
 * Summarises an enterprise's project counts by stage, plus two access settings; every field has a
 * default, so an instance can be built from partial data.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseGeneral(
    val enterpriseName: String? = null,
    val totalProject: Int? = 0,
    val preparingProject: Int? = 0,
    val constructingProject: Int? = 0,
    val stoppedProject: Int? = 0,
    val finishedProject: Int? = 0,
    val doneProject: Int? = 0,
    val completedProject: Int? = 0,
    val projectAccessible: Boolean = true,//项目是否可以点击
    val aiChatServiceAccess: AiChatServiceAccess? = null, // 与酱小筑权限判定
)
