/*
 * Defines a view and presenter for an attendance map. getData loads regions into setData.
 * checkAttendanceAreas tests a LatLng against a list of LabourOverlayBean areas and reports
 * through setCheckResult.
 */
package com.pelnevik.building.labor.contract

import com.amap.api.maps.model.LatLng
import com.pelnevik.building.labor.data.protocol.LabourOverlayBean
import com.pelnevik.building.labor.data.protocol.LabourRegionBean
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 劳务工考勤
 */
interface LaborAttendanceIndexContract {

    interface View : IBaseView {
        fun setData(list: MutableList<LabourRegionBean>)

        /**
         * The overlay is nullable, so the view must handle a null result.
         */
        fun setCheckResult(overlayBean: LabourOverlayBean?)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * 获取页面数据
         * */
        fun getData()

        /**
         * 判断是否属于考勤地点之一
         */
        fun checkAttendanceAreas(
            latLng: LatLng?,
            list: List<LabourOverlayBean>?
        )
    }
}
