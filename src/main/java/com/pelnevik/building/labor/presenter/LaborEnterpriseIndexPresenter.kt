/*
 * Fetches one summary object for a project, sending the projectId with mainType 2, and passes it
 * to the view. It keeps no paging or stored state, and it needs an attached view because mView is
 * dereferenced with !!.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborPresentIndexContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborPresentIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborEnterpriseIndexPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborPresentIndexContract.View>(),
    LaborPresentIndexContract.Presenter {

    override fun loadData(projectId: String?, showLoading: Boolean) {
        // With showLoading false the request still runs, but no progress indicator is shown.
        if (showLoading) {
            mView?.showProgress()
        }
        addSubscribe(
            retrofitHelper.requestPresentInfo(projectId = projectId, mainType = 2)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborPresentIndex>(mView!!) {
                    override fun onNext(t: LaborPresentIndex) {
                        mView?.setData(t)
                    }
                })
        )
    }
}
