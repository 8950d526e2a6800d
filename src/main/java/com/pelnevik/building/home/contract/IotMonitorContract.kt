/*
 * Contract for the IoT monitoring screen. loadData fetches the whole screen for a project with
 * three optional filters. Each load method below it refreshes a single analysis, and each result
 * goes to its own View setter, which has an empty default body.
 */
package com.pelnevik.building.home.contract

import com.pelnevik.building.home.data.protocol.EnterpriseIotDeviceItem
import com.pelnevik.building.home.data.protocol.EnterpriseIotWarningItem
import com.pelnevik.building.home.data.protocol.EnterpriseMonitorOnlineItem
import com.pelnevik.building.home.data.protocol.IotIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface IotMonitorContract {
    interface Presenter : IBasePresenter<View> {
        /**
         * Any filter may be null. Each narrower reload takes only the one filter its analysis
         * uses.
         */
        fun loadData(projectId: String?, warningTimeType: Int?, onlineTimeType: Int?, deviceType: Int?)
        fun loadWarningAnalysis(timeType: Int? = null)
        /**
         * Unlike the other two reloads, online analysis is filtered by device type rather than
         * time type.
         */
        fun loadOnlineAnalysis(deviceType: Int? = null)
        fun loadMonitorOnlineAnalysis(timeType: Int? = null)
    }

    interface View : IBaseView {
        fun setIotIndex(index: IotIndex) {

        }

        fun setWarningAnalysis(list: MutableList<EnterpriseIotWarningItem>) {

        }

        fun setOnlineAnalysis(list: MutableList<EnterpriseIotDeviceItem>) {

        }

        fun setMonitorOnline(list: MutableList<EnterpriseMonitorOnlineItem>) {

        }

    }
}
