/*
 * Submits a training type that the caller has built, showing progress while the request runs. On
 * success it reports that request's own uuid back to the view.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.labor.contract.LaborTrainingTypeAddContract
import com.pelnevik.building.labor.data.api.ApiTrainingTypeAdd
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborTrainingTypeAddPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborTrainingTypeAddContract.View>(),
        LaborTrainingTypeAddContract.Presenter {

    override fun requestTrainingTypeAdd(api: ApiTrainingTypeAdd) {
        mView?.showProgress()
        addSubscribe(mRetrofitHelper.requestTrainingTypeAdd(api).rxSchedulerHelper(mView!!).successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
            override fun onNext(t: Boolean) {
                // successConvert yields a Boolean, and controlSuccess receives api.uuid whenever
                // onNext fires, whatever that Boolean's value.
                mView?.controlSuccess(api.uuid)
            }
        }))
    }
}
