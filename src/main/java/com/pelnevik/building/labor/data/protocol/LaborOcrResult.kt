/*
 * Holds the result of reading an identity card together with the worker's profile fields, as one
 * immutable record except for the mutable name. Gson fills it from JSON, and Parcelize lets it
 * travel between Android components in a Bundle or Intent.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every primary-constructor property, so each nested type and list element must
 * itself be Parcelable. Because every parameter has a default, Kotlin also emits a no-argument
 * constructor, so Gson keeps these defaults for absent keys: a missing birthday stays 0 and a
 * missing isBlack stays false. The workType value is accepted under any of its three JSON key
 * spellings.
 */
@Parcelize
data class LaborOcrResult(
    /**出生日期*/
    val birthday: Long = 0,
    /**签发日期*/
    val issuedAt: Long? = null,
    /**有效期*/
    val expiredAt: Long? = null,
    /**地址*/
    val address: String? = null,
    /**签发机关*/
    val identityOrg: String? = null,
    /**国籍*/
    val nation: String? = null,
    /**身份证*/
    val identityNumber: String? = null,
    /**	身份证正面照片*/
    val identityFrontPhoto: String? = null,
    /**身份证反面照片*/
    val identityBackPhoto: String? = null,
    /**头像*/
    val avatar: String? = null,
    /**性别*/
    val sex: Int = 0,
    /**姓名*/
    var name: String? = null,
    /**是否黑名单人员*/
    val isBlack: Boolean = false,
    /**人员类型*/
    val personType: DictionaryItem? = null,
    /**工种*/
    @SerializedName(value = "workType", alternate = ["workTypeName", "worktype"])
    val workType: DictionaryItem? = null,
    /**岗位*/
    val station: DictionaryItem? = null,
    /**手机号*/
    val phone: String? = null,
    /**提示消息*/
    val msg: String? = null,
    /**省*/
    val province: String? = null,
    /**市*/
    val city: String? = null,
    /**区县*/
    val town: String? = null,
    /** 户籍位置 */
    val nativePlace: String? = null,
    /** 身份证错误信息 */
    val identityNumberErrorMessage: String? = null,
    val isAbnormalPersonnel: Boolean = false,
    val abnormalPersonnelRecords: List<LaborAbnormalPersonnelRecord>? = null,
    //政治面貌
    val politicalStatus: DictionaryItem? = null,
    //学历
    val education: DictionaryItem? = null,
    //婚姻状况
    val marriageStatus: DictionaryItem? = null,
    //是否有重大疾病
    val hasMajorDisease: Int? = null,
    //是否保险
    val insureStatus: DictionaryItem? = null,
    //联系人
    val linkMan: String? = null,
    //联系人电话
    val linkManPhone: String? = null,
    //开户行
    val accountBankName: String? = null,
    //银行账号
    val accountBankNumber: String? = null,
    //证件列表
    val certificateList: List<LaborCredentialsItem>? = null
) : Parcelable
