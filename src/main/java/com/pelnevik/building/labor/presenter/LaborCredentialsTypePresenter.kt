/*
 * Fetches a list of credential types, filtered by an optional numeric type, and shows it through
 * the view's setData after showing progress.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborCredentialsTypeContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborCredentialsType
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class LaborCredentialsTypePresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborCredentialsTypeContract.View>(), LaborCredentialsTypeContract.Presenter {

    override fun loadData(type: Int?) {
        mView?.showProgress()
        // The type is passed through even when null; how a null type is handled depends on
        // requestCredentialsType.
        val rf = mRetrofitHelper.requestCredentialsType(type)
        addSubscribe(rf.rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object : CommonSubscriber<List<LaborCredentialsType>>(mView!!) {

            override fun onNext(t: List<LaborCredentialsType>) {
                // The list is handed over unchanged, with no copy or sorting.
                mView?.setData(t)
            }
        }))
    }

}
