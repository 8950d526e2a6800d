/*
 * Carries one worker's roster record, which Gson builds from JSON and which Android components
 * pass between them as a Parcelable. The @SerializedName annotations map server keys onto
 * differently named properties: uuid becomes laborId, and workTeamUuid becomes orgId. The name,
 * workType and orgName properties also accept alternate keys, so more than one response shape
 * fills the same property.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaborRosterInfo(
    @SerializedName("uuid") val laborId: String? = null,
    @SerializedName(value = "name", alternate = ["rosterName"]) val name: String? = null, //花名册名称
    val sex: Int = 0, //性别
    val nation: String? = null, //民族
    val identityNumber: String? = null, //身份证号码
    val identityOrg: String? = null, //签发机关
    val birthday: Long? = 0L, //出生日期
    val address: String? = null, //户籍地址
    val issuedAt: Long? = null, //签发日期
    val expiredAt: Long? = null, //有效日期
    val identityFrontPhoto: String? = null, //身份证正面照片
    val identityBackPhoto: String? = null, //身份证反面照片
    val avatar: String? = null, //头像
    val personType: DictionaryItem? = null, //人员类型
    @SerializedName(value = "workType", alternate = ["workTypeName", "worktype"]) val workType: DictionaryItem? = null, //工种
    val station: DictionaryItem? = null, //岗位
    @SerializedName("workTeamUuid") val orgId: String? = null, //组织id，可以是参建方UUID，也可以是班组的UUID
    @SerializedName(value = "orgName", alternate = ["workTeamName"]) val orgName: String? = null, //当前人员所属班组或参建方名称
    val phone: String? = null, //手机号码
    val nativePlace: String? = null, //籍贯
    val politicalStatus: DictionaryItem? = null, //政治面貌
    val education: DictionaryItem? = null, //学历
    val marriageStatus: DictionaryItem? = null, //婚姻状况
    val hasMajorDisease: Int = 0, //是否有重大疾病
    val insureStatus: DictionaryItem? = null, //用工形式
    val linkMan: String? = null, //紧急联系人
    val linkManPhone: String? = null, //紧急联系人电话
    val accountBankName: String? = null, //开户行
    val accountBankNumber: String? = null, //银行账号
    val attendanceMap: LaborRosterAttendance? = null,

    val province: String? = null,
    val city: String? = null,
    val town: String? = null,
    val workingStatus: Int? = null,
    val startDate: Long? = 0L, //开始日期
    val leaveDate: Long? = 0L, //离场日期
    val isCurrentProject: Boolean? = null, //是否在当前项目
    val trainResult: Int? = null, //培训考核
    val certificateList: List<LaborCredentialsItem>? = null, //证书列表


    val nationality: DictionaryItem? = null, //国籍
    val religion: DictionaryItem? = null, //宗教信仰
    val credentialType: DictionaryItem? = null, //证件类别
    val entryAgreement: String? = null, //入场承诺书
    val departureAgreement: String? = null, //离场承诺书
    val contractAttachment: String? = null, //劳动合同或附件

    val editByCalculationStandards: Int = 0, //是否已修改过结算标准
    val salaryUnit: Int? = null, //结算单位
    val salaryUnitPrice: String? = null,// 结算单价
    val prog: Boolean = false,
) : Parcelable
