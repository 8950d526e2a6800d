/*
 * Immutable wage-complaint record holding three optional strings, uuid among them.
 */
package com.pelnevik.building.labor.data.api

data class ApiWageComplaint(
    val uuid: String? = null,
    val confirmInformation: String? = null,
    val handlingSuggestion: String? = null,
)
