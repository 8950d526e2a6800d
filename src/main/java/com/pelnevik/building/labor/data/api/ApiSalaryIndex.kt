/*
 * Paged salary query filtered by salaryFormUuid, orgUuid and date; pageNum (default 1) is passed
 * to ApiPage.
 */
package com.pelnevik.building.labor.data.api

import com.pelnevik.building.common.data.api.ApiPage

class ApiSalaryIndex(
    /**
     * 工资发起表id
     */
    val salaryFormUuid: String? = null,
    val orgUuid: String? = null,
    /**
     * 日期：2022-02
     */
    val date: String? = null,
    pageNum: Int = 1,
) : ApiPage(pageNum)
