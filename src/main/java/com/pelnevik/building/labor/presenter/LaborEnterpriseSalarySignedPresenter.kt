/*
 * Fetches the salary documents identified by a uuid and a project id in one request, and hands
 * them to the view as a mutable list. It keeps no paging or stored state. Each loadDocument call
 * shows progress and starts a fresh request, and it needs an attached view because mView is
 * dereferenced with !!.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborEnterpriseSalarySignedContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborEnterpriseSalarySignedPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborEnterpriseSalarySignedContract.View>(),
    LaborEnterpriseSalarySignedContract.Presenter {

    override fun loadDocument(uuid: String?, projectId: String?) {
        mView?.showProgress()
        addSubscribe(
            retrofitHelper.requestPresentStatisticEnterprise(uuid = uuid, projectId = projectId)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<List<LaborSalaryDocument>>(mView!!) {
                    override fun onNext(t: List<LaborSalaryDocument>) {
                        mView?.setData(t.toMutableList())
                    }
                })
        )
    }
}
