/*
 * Loads a single career record for a worker in a project and shows it in the view. loadData shows
 * progress, builds an ApiRosterCareer from the two ids and passes the unwrapped LaborCareer to
 * setData. Nothing is cached, so each call repeats the request.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborRosterCareerContract
import com.pelnevik.building.labor.data.api.ApiRosterCareer
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborCareer
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

/**
 * 履历页面P层
 */
class LaborRosterCareerPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborRosterCareerContract.View>(), LaborRosterCareerContract.Presenter {

    override fun loadData(laborId: String?, projectId: String?) {
        mView?.showProgress()
        // The arguments are positional, laborId first and then projectId, and either may be null.
        val req = ApiRosterCareer(laborId, projectId)

        mRetrofitHelper
            .requestCareerRecord(req)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborCareer>(mView!!) {
                override fun onNext(t: LaborCareer) {
                    mView?.setData(t)
                }
            }).also { addSubscribe(it) }
    }
}
