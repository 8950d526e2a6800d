/*
 * Contract for the registration form. The presenter loads the reference data the form needs: the
 * dictionary, work types, stations, province, city and district data, and the warning
 * configuration. It also uploads photos and documents and handles the submit and update paths. The
 * age check and the warning blacklist check each return the ApiRegisterFill they were given
 * alongside their result. This lets the view go on with the same form data after the check.
 */
package com.pelnevik.building.labor.contract

import android.content.Context
import android.net.Uri
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.common.data.protocol.ProvinceItem
import com.pelnevik.building.labor.data.api.ApiRegisterFill
import com.pelnevik.building.labor.data.protocol.DictionaryGroup
import com.pelnevik.building.labor.data.protocol.LaborAgeCheck
import com.pelnevik.building.labor.data.protocol.LaborDictionary
import com.pelnevik.building.labor.data.protocol.LaborPermissionCheck
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import java.io.File

/**
 * @desc 填写登记信息 contract
 */
interface LaborRegisterFillContract {
    /**
     * The loading flags default to false. The work type and station requests also take a redirect
     * flag, and the matching view callbacks receive a redirect value, so the presenter can pass
     * the caller's choice back with the list. A document arrives either from one Uri or from
     * photos converted to PDF, and both paths end in setDocument with the caller's type.
     */
    interface Presenter : IBasePresenter<View> {
        /**
         *   上传照片
         */
        fun uploadPhoto(file: File, type: Int)

        /**
         * 加载字典数据
         */
        fun requestDictionary(context: Context, showLoading: Boolean = false)

        /**
         * 加载工种数据
         */
        fun requestWorkTypeList(showLoading: Boolean = false, redirect: Boolean = false)

        /**
         * 加载岗位数据列表
         */
        fun requestStationList(showLoading: Boolean = false, redirect: Boolean = false)

        /**
         * 提交登记信息
         */
        fun fillInfo(info: ApiRegisterFill)

        /**
         * 年龄校验
         */
        fun registerCheckAge(info: ApiRegisterFill)

        /**
         * 安全预警黑名单校验
         */
        fun updateCheckPermission(apiInfo: ApiRegisterFill)

        /**
         * 其他信息修改
         */
        fun updateLaborInfo(info: ApiRegisterFill)

        /**
         *直接上传文件
         */
        fun uploadDocument(context: Context, uri: Uri, typeName: String, type: Int)

        /**
         * 多张图片进行PDF转换并且上传
         */
        fun convertPdfAndUpload(list: List<Photo>, type: Int)

        /**
         * 加载省市区三级联动数据
         */
        fun loadProvinceData(context: Context)

        /**
         * 获取安全预警配置信息
         */
        fun getWarningConfig()

    }

    /**
     * setPhoto and setProvinceData have empty default bodies, and every other callback must be
     * implemented. setDictionary accepts null, so the view has to handle a missing dictionary.
     */
    interface View : IBaseView {
        /**
         *  设置上传图片成功
         */
        fun setPhoto(face: String, type: Int) {}

        /**
         * 设置工种数据列表
         */
        fun setWorkTypeList(list: List<DictionaryGroup>, redirect: Boolean)

        /**
         * 设置岗位数据列表
         */
        fun setStationList(list: List<DictionaryGroup>, redirect: Boolean)

        /**
         * 设置字典数据
         */
        fun setDictionary(dictionary: LaborDictionary?)

        /**
         * 信息填写成功
         */
        fun fillResult()

        /**
         * 设置年龄校验结果
         */
        fun onCheckAge(info: ApiRegisterFill, check: LaborAgeCheck)

        /**
         * 添加到安全预警黑名单
         */
        fun onPermissionCheck(apiInfo: ApiRegisterFill, permission: LaborPermissionCheck)

        /**
         * 设置安全预警黑名单配置内容
         */
        fun setWarningConfig(warningConfig: LaborWarningConfig)

        /**
         *设置文件的url回调
         */
        fun setDocument(result: ObsResult, type: Int)

        /**
         * 加载省市区三级联动数据
         */
        fun setProvinceData(list: List<ProvinceItem>) {}

    }

}
