/*
 * Pairs a team type code and name with that type's teams.
 */
package com.pelnevik.building.home.data.protocol

data class HomeTeamCate(
    val teamType: Int = 0,
    val teamTypeName: String? = null,
    val teamList: List<HomeTeamItem>? = null
)
