/*
 * Carries one overseas worker's registration details, such as identity, job, photos, agreements
 * and dates, as a mutable data class. Every field except isForceEnter is nullable and defaults to
 * null, so callers set only the fields they have.
 */
package com.pelnevik.building.labor.data.api

/**
 * isForceEnter is an Int rather than a Boolean, and it defaults to 0 instead of null.
 */
data class ApiRegisterFillOverseas(
    var uuid: String? = null,
    var name: String? = null,//姓名
    var sex: Int? = null,//性别
    var identityNumber: String? = null,//身份证号
    var phone: String? = null,
    var worktypeCode: String? = null,//工种
    var stationCode: String? = null,//岗位
    var avatar: String? = null,//头像

    var workTeamUuid: String? = null,
    var personType: String? = null,//类型
    var identityFrontPhoto: String? = null,//身份证照片正面
    var identityBackPhoto: String? = null,//身份证照片反面
    var workingStatus: Int? = null,

    var birthday: String? = null,
    var expiredAt: String? = null,
    var leaveDate: String? = null,
    var nationality: String? = null,
    var credentialType: String? = null,
    var religion: String? = null,
    var entryAgreement: String? = null,
    var departureAgreement: String? = null,
    var contractAttachment: String? = null,
    var isForceEnter: Int = 0,//是否强制添加

)
