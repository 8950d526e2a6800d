/*
 * Carries uuid, companyUuid and an optional orgUuid list; it does not extend ApiPage.
 */
package com.pelnevik.building.labor.data.api

class ApiSalarySignedPayroll(
    /**
     * 工资发起表id
     */
    val uuid: String? = null,
    val companyUuid: String? = null,
    val orgUuidList: List<String>? = null,
)
