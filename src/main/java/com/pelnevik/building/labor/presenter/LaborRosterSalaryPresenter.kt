/*
 * Fetches a roster member's salary record for a given year and project and passes it to the view's
 * setData. Unlike the other presenters, it keeps no state and listens for no RxBus events, so
 * every loadData call is independent. The request runs through rxSchedulerHelper and dataConvert,
 * and a CommonSubscriber tied to the view receives the result.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborRosterSalaryContract
import com.pelnevik.building.labor.data.api.ApiRosterDetailSalary
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborRosterSalary
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborRosterSalaryPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<LaborRosterSalaryContract.View>(), LaborRosterSalaryContract.Presenter {

    override fun loadData(laborId: String?, year: String?, projectId: String?) {
        mView?.showProgress()
        // All three arguments may be null and are passed as they are into one
        // ApiRosterDetailSalary request body.
        val observable = retrofitHelper.requestRosterSalaryRecord(ApiRosterDetailSalary(laborId, year, projectId)).rxSchedulerHelper(mView!!).dataConvert()
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<LaborRosterSalary>(mView!!) {
            override fun onNext(t: LaborRosterSalary) {
                mView?.setData(t)
            }

        }))
    }

}
