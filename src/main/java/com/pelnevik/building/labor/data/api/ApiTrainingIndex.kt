/*
 * Paged training-entry query with four optional filters; pageNum goes to the ApiPage constructor
 * and defaults to 1.
 */
package com.pelnevik.building.labor.data.api

import com.pelnevik.building.common.data.api.ApiPage

class ApiTrainingIndex(
    val nameLike: String? = null,
    val trainUuid: String? = null,
    val rosterUuid: String? = null,
    val projectUuid: String? = null,
    pageNum: Int = 1
) : ApiPage(pageNum)
