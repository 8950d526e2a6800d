/*
 * Fetches the signing documents for one record by uuid and passes the resulting list to the view.
 * A progress indicator is shown before the request, and the subscription is kept through
 * addSubscribe so the presenter holds it.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborSalarySignedContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

/**
 * 电子单签字
 */
class LaborSalarySignedPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborSalarySignedContract.View>(), LaborSalarySignedContract.Presenter {

    override fun loadDocument(uuid: String?) {
        mView?.showProgress()
        retrofitHelper.requestSalaryDocument(uuid)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<LaborSalaryDocument>>(mView!!) {
                // The list is passed on as received, including when it is empty, so any handling
                // of an empty result is up to the view.
                override fun onNext(t: List<LaborSalaryDocument>) {
                    mView?.setData(t)
                }
            })
            .run { addSubscribe(this) }
    }
}
