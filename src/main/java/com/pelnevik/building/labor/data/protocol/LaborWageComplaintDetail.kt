/*
 * Holds the details of one wage complaint: the complainant, project, company, amount, content,
 * images and handling state.
 */
package com.pelnevik.building.labor.data.protocol

import com.pelnevik.building.common.data.protocol.UserRoleInfo

/**
 * Every parameter has a default, so building it with no arguments gives createTime 0 and null
 * everywhere else; only roleInfo can be reassigned afterwards.
 */
data class LaborWageComplaintDetail(
    val uuid: String? = null,
    val enterpriseName: String? = null,
    val rosterUuid: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val identityNumber: String? = null,
    val createTime: Long = 0,
    val projectName: String? = null,
    val complaintType: DictionaryItem? = null,
    val companyName: String? = null,
    val personCount: String? = null,
    val amount: String? = null,
    val dateInterval: String? = null,
    val content: String? = null,
    val images: List<String>? = null,
    val state: Int? = null,
    val confirmInformation: String? = null,
    val handlingSuggestion: String? = null,

    var roleInfo: UserRoleInfo? = null
)
