/*
 * Fetches the pieces of a tower detail screen for one tower ID: base info, realtime data, limit
 * data and camera info, plus an IoT auth token. Each is a separate request whose result goes to
 * its own View setter, so results may arrive in any order. All of them are registered with
 * addSubscribe. Every method needs an attached View, because mView!! is evaluated when each
 * request is built.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.XiaoSaToken
import com.pelnevik.building.iot.contract.CheckTowerDetailContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckTowerDetail
import com.pelnevik.building.iot.data.protocol.CheckTowerLimitData
import com.pelnevik.building.iot.data.protocol.CheckTowerRealtimeData
import com.pelnevik.building.iot.data.protocol.MonitorIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class CheckTowerDetailPresenter @Inject constructor(
        private val retrofitHelper: AppRetrofitHelper,
) : RxPresenter<CheckTowerDetailContract.View>(), CheckTowerDetailContract.Presenter {


    /**
     * Shows progress and delivers the tower's limit data through setLimitData. It is private and
     * reached only through loadData.
     */
    private fun loadLimitData(towerId: String?) {
        mView?.showProgress()
        retrofitHelper.requestCheckTowerLimit(towerId).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
                object : CommonSubscriber<CheckTowerLimitData>(mView!!) {
                    override fun onNext(t: CheckTowerLimitData) {
                        mView?.setLimitData(t)
                    }
                }
        ).apply { addSubscribe(this) }
    }

    /**
     * Private like loadLimitData and started alongside it from loadData. Both call showProgress,
     * so progress is shown twice for one loadData call.
     */
    private fun loadRealtimeData(towerId: String?) {
        mView?.showProgress()
        retrofitHelper.requestCheckTowerRealtime(towerId).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
                object : CommonSubscriber<CheckTowerRealtimeData>(mView!!) {
                    override fun onNext(t: CheckTowerRealtimeData) {
                        mView?.setRealtimeData(t)
                    }
                }
        ).apply { addSubscribe(this) }
    }

    /**
     * Called directly by the View, separately from loadData. Its result goes to setBaseInfo.
     */
    override fun loadBaseInfo(towerId: String?) {
        mView?.showProgress()
        retrofitHelper.requestCheckTowerBaseInfo(towerId).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
                object : CommonSubscriber<CheckTowerDetail>(mView!!) {
                    override fun onNext(t: CheckTowerDetail) {
                        mView?.setBaseInfo(t)
                    }
                }
        ).apply { addSubscribe(this) }
    }

    /**
     * It is the only load in this class that does not call showProgress before its request.
     */
    override fun loadCameraInfo(towerId: String?) {
        retrofitHelper.requestCheckTowerCamera(towerId).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
                object : CommonSubscriber<MonitorIndex>(mView!!) {
                    override fun onNext(t: MonitorIndex) {
                        mView?.setCameraInfo(t)
                    }
                }
        ).apply { addSubscribe(this) }
    }


    /**
     * Starts both requests at once without waiting for either. Realtime and limit results can
     * therefore reach the View in either order.
     */
    override fun loadData(towerId: String?) {
        loadRealtimeData(towerId)
        loadLimitData(towerId)
    }

    /**
     * The request takes no tower ID. The token is passed to the View through setIotAuthToken.
     */
    override fun requestIotAuthToken() {
        mView?.showProgress()
        retrofitHelper.requestIotAuthToken().rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
            object : CommonSubscriber<XiaoSaToken>(mView!!) {
                override fun onNext(token: XiaoSaToken) {
                    mView?.setIotAuthToken(token)
                }
            }
        ).apply { addSubscribe(this) }
    }
}
