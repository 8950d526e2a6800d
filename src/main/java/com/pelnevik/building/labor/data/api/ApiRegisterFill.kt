package com.pelnevik.building.labor.data.api

import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem

/**
 * 人员登记填写的请求体。
 */
data class ApiRegisterFill(
    var uuid: String? = null,
    var name: String? = null,
    var identityNumber: String? = null,
    var phone: String? = null,
    var nativePlace: String? = null,
    var province: String? = null,
    var city: String? = null,
    var town: String? = null,
    var worktypeCode: String? = null,
    var stationCode: String? = null,
    var avatar: String? = null,
    var workTeamUuid: String? = null,
    var personType: String? = null,
    var identityFrontPhoto: String? = null,
    var identityBackPhoto: String? = null,
    var education: String? = null,
    var marriageStatus: String? = null,
    var hasMajorDisease: Int? = null,
    var insureStatus: Int? = null,
    var linkMan: String? = null,
    var linkManPhone: String? = null,
    var accountBankName: String? = null,
    var accountBankNumber: String? = null,
    var politicalStatus: String? = null,
    var workingStatus: Int? = null,
    var leaveDate: String? = null,
    var certificateList: List<LaborCredentialsItem>? = null,
    var entryAgreement: String? = null,
    var departureAgreement: String? = null,
    var contractAttachment: String? = null,
    var isForceEnter: Int = 0,
    var salaryUnit: Int? = null,
    var salaryUnitPrice: String? = null,
)
