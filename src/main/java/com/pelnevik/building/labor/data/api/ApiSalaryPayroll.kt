/*
 * Paged payroll query filtered by worker-table uuid, orgUuid and nameLike; ApiPage receives
 * pageNum, default 1.
 */
package com.pelnevik.building.labor.data.api

import com.pelnevik.building.common.data.api.ApiPage

class ApiSalaryPayroll(
    /**
     * 工人表uuid
     */
    val uuid: String? = null,
    val orgUuid: String? = null,
    val nameLike: String? = null,
    pageNum: Int = 1,
) : ApiPage(pageNum)
