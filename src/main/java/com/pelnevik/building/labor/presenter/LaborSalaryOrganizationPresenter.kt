/*
 * Loads one salary organization record and hands it to the view wrapped inside a new
 * LaborSalaryOrganization rather than as received. Only type == 1 maps to true in the request;
 * every other value maps to false. A progress indicator is shown before the request, and the
 * subscription is kept through addSubscribe.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborSalaryOrganizationContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborSalaryOrganizationPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) :
    RxPresenter<LaborSalaryOrganizationContract.View>(), LaborSalaryOrganizationContract.Presenter {

    override fun loadData(type: Int, orgId: String?, salaryId: String?) {
        mView?.showProgress()
        retrofitHelper.requestSalaryOrganization(type == 1, orgId, salaryId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborSalaryOrganization>(mView!!) {
                override fun onNext(t: LaborSalaryOrganization) {
                    // The new object gets null, null, 0, 0 and a one-item mutable list holding t,
                    // so setData receives a container around the fetched record.
                    val body = LaborSalaryOrganization(null, null, 0, 0, mutableListOf(t))
                    mView?.setData(body)
                }
            })
            .run { addSubscribe(this) }
    }
}
