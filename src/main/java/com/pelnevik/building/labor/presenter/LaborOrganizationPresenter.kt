/*
 * Loads the labor organization list for the attached view. It shows progress, requests the
 * organizations, unwraps the response with dataConvert and hands the resulting list to setData.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborOrganizationContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborOrganization
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class LaborOrganizationPresenter
@Inject constructor(private val retrofitHelper: AppRetrofitHelper) : RxPresenter<LaborOrganizationContract.View>(), LaborOrganizationContract.Presenter {
    // personType is not forwarded to requestOrganization, so every call asks for the same list. A
    // view must be attached, because mView!! is dereferenced while the chain is built.
    override fun loadData(personType: String?) {
        mView?.showProgress()
        val subscriber = retrofitHelper.requestOrganization().rxSchedulerHelper(mView!!).dataConvert()
                .subscribeWith(object : CommonSubscriber<List<LaborOrganization>>(mView!!) {
                    override fun onNext(t: List<LaborOrganization>) {
                        mView?.setData(t)
                    }
                })
        addSubscribe(subscriber)
    }
}
