/*
 * Only projectUuid may be omitted; type and rosterUuid must be supplied.
 */
package com.pelnevik.building.labor.data.api

data class ApiAgreementList(val type: Int, val rosterUuid: String, val projectUuid: String? = null)
