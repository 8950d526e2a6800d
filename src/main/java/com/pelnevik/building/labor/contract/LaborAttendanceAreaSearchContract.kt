/*
 * Defines a view and presenter for a paged AMap POI search. initPoiSearch takes a weakly held
 * context and a centre point for the search. searchData then delivers the first PoiResult through
 * setData, and searchMoreData delivers later results through setMoreData.
 */
package com.pelnevik.building.labor.contract

import android.content.Context
import com.amap.api.maps.model.LatLng
import com.amap.api.services.poisearch.PoiResult
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import java.lang.ref.WeakReference

/**
 * 选择考勤点
 */
interface LaborAttendanceAreaSearchContract {

    interface View : IBaseView {
        fun setData(result: PoiResult)

        /**
         * Unlike setData, this also receives a currentPage number with each result.
         */
        fun setMoreData(result: PoiResult, currentPage: Int)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * 获取页面数据
         * */
        fun searchData(keyword: String)

        /**
         * 查询更多搜索结果
         */
        fun searchMoreData()

        /**
         * 初始化
         */
        fun initPoiSearch(context: WeakReference<Context>, latLng: LatLng)
    }
}
