/*
 * Loads the training organization for one project and passes the single result to the view's
 * setData, showing progress first. The request is registered through addSubscribe, so the base
 * presenter holds the subscription, and the project id is stored in currentProjectId.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborTrainingOrganizationContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborTrainingOrganization
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborTrainingOrganizationPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborTrainingOrganizationContract.View>(),
        LaborTrainingOrganizationContract.Presenter {
    private var currentProjectId: String? = null

    override fun loadData(projectId: String?) {
        mView?.showProgress()
        currentProjectId = projectId
        // A null projectId is passed through to the request unchanged.
        addSubscribe(mRetrofitHelper.requestTrainingOrganization(projectId).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object : CommonSubscriber<LaborTrainingOrganization>(mView!!) {
            override fun onNext(t: LaborTrainingOrganization) {
                mView?.setData(t)
            }
        }))
    }
}
