/*
 * View and presenter pair for a device's data analysis and its paged warning list.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.iot.data.protocol.CheckDataAnalysisIndex
import com.pelnevik.building.iot.data.protocol.CheckDataWarningIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckDataAnalysisContract {

    interface View : IBaseView {
        fun setDataAnalysis(analysis: CheckDataAnalysisIndex)

        fun setWarningData(data: CheckDataWarningIndex)

        fun setMoreWarningData(data: CheckDataWarningIndex)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * Takes one more selector than loadDataWarning: timeType, alongside deviceId, deviceType
         * and paramType.
         */
        fun loadDataAnalysis(
            deviceId: String?,
            deviceType: Int,
            paramType: Int,
            timeType: Int
        )

        fun loadDataWarning(deviceId: String?, deviceType: Int, paramType: Int)

        /**
         * No arguments: further warning pages depend on the deviceId, deviceType and paramType
         * kept from the last loadDataWarning call.
         */
        fun loadMoreDataWarning()
    }
}
