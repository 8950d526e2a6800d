/*
 * View and presenter pair for a tower's detail screen, covering base info, realtime and limit
 * data, camera info and an IoT auth token.
 */
package com.pelnevik.building.iot.contract

import com.pelnevik.building.common.data.protocol.XiaoSaToken
import com.pelnevik.building.iot.data.protocol.CheckTowerDetail
import com.pelnevik.building.iot.data.protocol.CheckTowerLimitData
import com.pelnevik.building.iot.data.protocol.CheckTowerRealtimeData
import com.pelnevik.building.iot.data.protocol.MonitorIndex
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface CheckTowerDetailContract {

    interface View : IBaseView {
        /**
         * Every view callback has an empty default, so a view implements only what it shows and
         * the rest are ignored.
         */
        fun setBaseInfo(detail: CheckTowerDetail) {}

        fun setRealtimeData(realtime: CheckTowerRealtimeData) {}

        fun setLimitData(limit: CheckTowerLimitData) {}

        fun setCameraInfo(info: MonitorIndex) {}

        fun setIotAuthToken(token: XiaoSaToken) {}
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * setRealtimeData and setLimitData have no loader named for them; which presenter call
         * feeds them is left to the presenter.
         */
        fun loadData(towerId: String?)

        fun loadBaseInfo(towerId: String?)

        fun loadCameraInfo(towerId: String?)

        fun requestIotAuthToken()
    }
}
