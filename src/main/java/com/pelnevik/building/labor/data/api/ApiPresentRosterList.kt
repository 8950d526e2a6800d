/*
 * Carries optional sex, type and project filters; pageNum defaults to 1 and is passed to ApiPage.
 */
package com.pelnevik.building.labor.data.api

import com.pelnevik.building.common.data.api.ApiPage

class ApiPresentRosterList(
    val sex: Int? = null,
    val type: Int? = null,
    val projectUuid: String? = null,
    pageNum: Int = 1,
) : ApiPage(pageNum)
