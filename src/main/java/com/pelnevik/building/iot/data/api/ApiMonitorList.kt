/*
 * Request parameters for a paged monitor list, narrowed by project and point ids.
 */
package com.pelnevik.building.iot.data.api

import com.pelnevik.building.common.data.api.ApiPage

/**
 * pageNum is not kept here; it is passed straight to the ApiPage constructor.
 */
class ApiMonitorList(
    var projectId : String?=null,
    var pointId : String? = null,
    pageNum: Int
) : ApiPage(pageNum)
