/*
 * Loads the agreement list for a roster, optionally narrowed to a project, and stamps each item
 * with the requested type before setData. The list comes through AppRetrofitHelper and dataConvert
 * and is delivered by a CommonSubscriber.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.labor.contract.LaborAgreementContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborAgreementItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class LaborAgreementPresenter @Inject constructor(private val mRetrofitHelper:AppRetrofitHelper):RxPresenter<LaborAgreementContract.View>(),LaborAgreementContract.Presenter{
    override fun loadData(type: Int, rosterUuid: String,projectUuid:String?) {
        mView?.showProgress()
        // Tag every agreement item with the requested type
        addSubscribe(mRetrofitHelper.requestAgreementList(type,rosterUuid,projectUuid).rxSchedulerHelper(mView!!).dataConvert().map {
            // copy builds new items rather than changing fetched ones, so for type 2 and three
            // items the view gets three items whose type is 2; an empty response gives an empty
            // list.
            val r = mutableListOf<LaborAgreementItem>()
            it.forEach {item ->
                r.add(item.copy(type = type))
            }
            r
        }.subscribeWith(object :CommonSubscriber<List<LaborAgreementItem>>(mView!!){
            override fun onNext(t: List<LaborAgreementItem>) {
                mView?.setData(t)
            }
        }))
    }
}
