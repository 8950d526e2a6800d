/*
 * Training-type search query in which pageNum defaults to null but pageSize defaults to 20.
 */
package com.pelnevik.building.labor.data.api

data class ApiTrainingType(
    var searchContent: String? = null,
    var projectUuid: String? = null,
    var pageNum: Int? = null,
    var pageSize: Int? = 20
)
