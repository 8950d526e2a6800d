package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * @desc :劳务返回参数
 */
data class LaborDetailInfo(
    val uuid: String? = null,

    /**
     * 第一次登记uuid
     */
    val rosterUuid: String? = null,

    /**
     * 姓名
     */
    @field:SerializedName(value = "name", alternate = ["rosterName"])
    val name: String? = null,

    /**
     * 性别
     */
    val sex: Int = 0,

    /**
     * 民族
     */
    val nation: String? = null,

    /**
     * 证件号码
     */
    val identityNumber: String? = null,

    /**
     * 发证机关
     */
    val identityOrg: String? = null,

    /**
     * 出生日期
     */
    val birthday: Long? = null,

    /**
     * 住址
     */
    val address: String? = null,

    /**
     * 发证日期
     */
    val issuedAt: Long = 0,

    /**
     * 证件过期时间
     */
    val expiredAt: Long = 0,

    /**
     * 身份证正面照
     */
    val identityFrontPhoto: String? = null,

    /**
     * 身份证反面照
     */
    val identityBackPhoto: String? = null,

    /**
     * 头像
     */
    val avatar: String? = null,

    /**
     * 人员类别
     */
    val personType: DictionaryItem? = null,

    /**
     * 专业
     */
    val type: Int? = null,

    /**
     * 工种
     */
    val workTypeName: String? = null,

    /**
     * 劳务班组职务
     */
    val workType: DictionaryItem? = null,

    /**
     * 岗位类型
     */
    val station: DictionaryItem? = null,

    /**
     * 工班组uuid
     */
    @field:SerializedName(value = "orgId", alternate = ["workTeamUuid"])
    val orgId: String? = null,

    /**
     * 工班组名称
     */
    @field:SerializedName(value = "orgName", alternate = ["workTeamName"])
    val orgName: String? = null,

    /**
     * 手机号码
     */
    val phone: String? = null,

    /**
     * 籍贯
     */
    val nativePlace: String? = null,

    /**
     * 政治面貌
     */
    val politicalStatus: DictionaryItem? = null,

    /**
     * 学历
     */
    val education: DictionaryItem? = null,

    /**
     * 是否婚否
     */
    val marriageStatus: DictionaryItem? = null,

    /**
     * 有无重大疾病
     */
    val hasMajorDisease: Int = 0,

    /**
     * 社保是否缴纳
     */
    val insureStatus: DictionaryItem? = null,

    /**
     * 紧急联系人
     */
    val linkMan: String? = null,

    /**
     * 紧急联系电话
     */
    val linkManPhone: String? = null,

    /**
     * 开户行名称
     */
    val accountBankName: String? = null,

    /**
     * 开户行账号
     */
    val accountBankNumber: String? = null,

    /**
     * 住址省份
     */
    val province: String? = null,

    /**
     * 住址城市
     */
    val city: String? = null,

    /**
     * 住址区县
     */
    val town: String? = null,

    /**
     * 在职状态
     */
    val workingStatus: Int? = null,

    /**
     * 入职日期
     */
    val startDate: Long? = 0,

    /**
     * 离职日期
     */
    val leaveDate: Long? = 0,

    /**
     * 证书列表
     */
    val certificateList: List<LaborCredentialsItem>? = null,

    /**
     * 状态
     */
    val status: Int? = null,

    /**
     * 国籍
     */
    val nationality: DictionaryItem? = null,

    /**
     * 宗教信仰
     */
    val religion: DictionaryItem? = null,

    /**
     * 证件类型
     */
    val credentialType: DictionaryItem? = null,

    /**
     * 入职协议
     */
    val entryAgreement: String? = null,
    /**
     * 离职协议
     */
    val departureAgreement: String? = null,

    /**
     * 人员附件
     */
    val contractAttachment: String? = null,

    /**
     * 审核意见
     */
    val approvalComments: String? = null,

    /**
     * 编辑是否原计量合同
     */
    val editByCalculationStandards: Int = 0,

    /**
     * 原结算合同结算单位
     */
    val salaryUnit: Int? = null,

    /**
     * 原结算合同结算单价
     */
    val salaryUnitPrice: String? = null,
)
