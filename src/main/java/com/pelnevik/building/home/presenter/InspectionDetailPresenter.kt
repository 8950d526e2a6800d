/*
 * Fetches the inspection detail for a project and an inspection type, shows progress first, and
 * hands the converted InspectionDetail to the view.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.home.contract.InspectionDetailContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.InspectionDetail
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class InspectionDetailPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper):RxPresenter<InspectionDetailContract.View>(),InspectionDetailContract.Presenter {

    override fun loadData(projectId:String?,type: Int) {
        mView?.showProgress()
        // projectId may be null and is passed to the request unchanged, together with type.
        addSubscribe(retrofitHelper.requestInspectionDetail(projectId,type)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object:CommonSubscriber<InspectionDetail>(mView!!){
                override fun onNext(it: InspectionDetail) {
                    mView?.setData(it)
                }
            }))
    }
}
