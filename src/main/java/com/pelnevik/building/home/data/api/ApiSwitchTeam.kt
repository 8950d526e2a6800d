/*
 * Body for quitTeam in AppApis, listing the team IDs sent.
 */
package com.pelnevik.building.home.data.api

data class ApiSwitchTeam(
    val teamIds: List<String>
)
