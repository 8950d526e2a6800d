/*
 * Loads pages of check records for a tower and device type and passes them to the view. loadData
 * stores the query and resets paging to page 1; loadMoreData reuses that stored query for the next
 * page, so loadData must run first. Each request goes through the scheduler helper and dataConvert
 * before the list reaches setData or setMoreData.
 */
package com.pelnevik.building.iot.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.iot.contract.CheckControlRecordContract
import com.pelnevik.building.iot.data.net.AppRetrofitHelper
import com.pelnevik.building.iot.data.protocol.CheckTowerRecordItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class CheckControlRecordPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
): RxPresenter<CheckControlRecordContract.View>(), CheckControlRecordContract.Presenter {
    override fun loadData(towerId: String?, deviceType: Int) {
        // mView must be attached, since the !! calls below throw when it is null.
        mView?.showProgress()

        this.towerId = towerId
        this.deviceType = deviceType
        // Reset so the next loadMoreData requests page 2.
        page = 1

        addSubscribe(
            retrofitHelper.requestCheckControlRecord(towerId, deviceType, page)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<CheckTowerRecordItem>>(mView!!) {
                    override fun onNext(t: List<CheckTowerRecordItem>) {
                        mView?.setData(t)
                    }
                })
        )
    }

    /**
     * Query saved by loadData and read back by loadMoreData.
     */
    private var towerId: String? = null
    private var deviceType = 0
    private var page = 1
    override fun loadMoreData() {
        // requestedPage holds this call's page number after the increment.
        val requestedPage = ++page
        addSubscribe(
            retrofitHelper.requestCheckControlRecord(towerId, deviceType, requestedPage)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<CheckTowerRecordItem>>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Roll back only if page was not changed meanwhile: with requests for
                        // pages 2 and 3 in flight, a failure on page 2 leaves page at 3.
                        if (page == requestedPage) --page
                    }
                    override fun onNext(t: List<CheckTowerRecordItem>) {
                        mView?.setMoreData(t)
                    }
                })
        )
    }
}
