/*
 * Carries optional date, isSubmitted and project-name filters; pageNum defaults to 1 and is passed
 * to ApiPage.
 */
package com.pelnevik.building.labor.data.api

import com.pelnevik.building.common.data.api.ApiPage

class ApiPresentSalary(
    val date: String? = null,
    val isSubmitted: Int? = null,
    val projectName: String? = null,
    pageNum: Int = 1,
) : ApiPage(pageNum)
