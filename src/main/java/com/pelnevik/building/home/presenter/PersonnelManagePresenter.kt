/*
 * Loads an enterprise roster index for one project. It shows progress, fetches and converts the
 * response, then passes the result straight to the view. The subscription is registered with
 * addSubscribe.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.home.contract.PersonnelManageContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.EnterpriseRosterIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class PersonnelManagePresenter @Inject constructor(
    mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<PersonnelManageContract.View>(),
    PersonnelManageContract.Presenter {

    private val retrofitHelper = mRetrofitHelper

    override fun loadData(projectId: String?) {
        mView?.showProgress()
        // mView!! throws if no view is attached, so this call is valid only while the view is set.
        // A null projectId is passed to the request as is.
        retrofitHelper.requestEnterpriseRosterIndex(projectId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<EnterpriseRosterIndex>(mView!!) {
                override fun onNext(t: EnterpriseRosterIndex) {
                    mView?.setData(t)
                }
            })
            .let {
                addSubscribe(it)
            }
    }

}
