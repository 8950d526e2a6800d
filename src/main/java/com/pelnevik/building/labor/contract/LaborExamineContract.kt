/*
 * Defines the view and presenter pair for the entry and exit review list. The presenter loads a
 * first page, appends further pages and submits batch reviews, then reports each result through
 * its own view callback.
 */
package com.pelnevik.building.labor.contract

import com.pelnevik.building.labor.data.api.ApiExamineMulti
import com.pelnevik.building.labor.data.protocol.LaborExamineInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 说明: 进退场审核主页
 */
interface LaborExamineContract {
    /**
     * Every callback except onEditSuccessEvent has an empty default body, so an implementing
     * screen overrides only the ones it needs.
     */
    interface View : IBaseView {
        /**
         * 设置数据
         */
        fun setData(list: List<LaborExamineInfo>?){}

        /**
         * 设置加载更多数据的集合
         */
        fun setMoreData(list: List<LaborExamineInfo>?){}

        /**
         * 提交审核成功的回调
         */
        fun  examineResult(){}

        /**
         * 修改状态
         */
        fun setModifyState(isModify:Boolean=false){}


        /**
         * 多选状态修改
         */
        fun setCheckState(isChecked:Boolean=false){}

        fun onEditSuccessEvent()

    }

    /**
     * getMoreData takes no arguments, so the review type and paging position it continues from
     * must be kept by the presenter from the preceding getData call.
     */
    interface Presenter : IBasePresenter<View> {
        /**
         * 请求数据
         * type 1进场审核 2退场审核
         */
        fun getData(type: Int,showProgress: Boolean=true)

        /**
         * 请求更多数据
         */
        fun getMoreData()

        /**
         * 多选审核提交
         */
        fun examineMulti(examineMulti: ApiExamineMulti)

    }


}
