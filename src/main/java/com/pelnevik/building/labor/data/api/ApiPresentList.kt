/*
 * Carries optional organisation, work-type and project filters; pageNum defaults to 1 and is
 * passed to ApiPage.
 */
package com.pelnevik.building.labor.data.api

import com.pelnevik.building.common.data.api.ApiPage

class ApiPresentList(
    val orgnationUuid: String? = null,
    val worktypeCode: String? = null,
    val projectUuid: String? = null,
    val projectName: String? = null,
    pageNum: Int = 1,
) : ApiPage(pageNum)
