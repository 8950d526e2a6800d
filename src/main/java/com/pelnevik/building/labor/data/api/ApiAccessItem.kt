/*
 * Holds one access record's agreement, wage and attachment strings; every field is nullable and
 * defaults to null.
 */
package com.pelnevik.building.labor.data.api

data class ApiAccessItem(
    val uuid: String? = null,
    val entryAgreement: String? = null,
    val departureAgreement: String? = null,
    val unpaidWages: String? = null,
    val contractAttachment: String? = null,
)
