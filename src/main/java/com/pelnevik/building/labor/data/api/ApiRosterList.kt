/*
 * Carries roster query filters, each null by default, and passes pageNum (default 1) to ApiPage.
 */
package com.pelnevik.building.labor.data.api

import com.pelnevik.building.common.data.api.ApiPage

class ApiRosterList(
    val workingStatus: Int? = null, //人员状态:0-离开/1-在场/2-全部
    val workTeamUuid: String? = null,
    val projectUuid: String? = null,
    val searchContent: String? = null,
    pageNum: Int = 1,
) : ApiPage(pageNum)
