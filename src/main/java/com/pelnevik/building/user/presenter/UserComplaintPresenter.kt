/*
 * Presenter for the complaint screen with two separate requests: submitting a complaint and
 * loading the province list. Each shows progress, runs through rxSchedulerHelper with the attached
 * view, and hands its result to the view. A view must be attached first, since mView!! throws
 * otherwise.
 */
package com.pelnevik.building.user.presenter

import android.content.Context
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.ProvinceItem
import com.pelnevik.building.user.contract.UserComplaintContract
import com.pelnevik.building.user.data.api.ApiComplaint
import com.pelnevik.building.user.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class UserComplaintPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper):
    RxPresenter<UserComplaintContract.View>(), UserComplaintContract.Presenter {
    override fun complaint(complaint: ApiComplaint) {
        mView?.showProgress()
        mRetrofitHelper.complaint(complaint).rxSchedulerHelper(mView!!).successConvert().subscribeWith(object:
            CommonSubscriber<Boolean>(mView!!) {
            override fun onNext(t: Boolean) {
                mView?.complaintSuccess()
            }
        }).let { addSubscribe(it) }
    }

    override fun loadProvinceData(context: Context) {
        mView?.showProgress()
        // A response without an areaList becomes an empty mutable list, so setProvinceData gets a
        // non-null list; for example, a null areaList yields an empty list.
        mRetrofitHelper.requestAreaInfo().rxSchedulerHelper(mView!!).dataConvert().map {
            it.areaList?.toMutableList()?: mutableListOf()
        }.subscribeWith(object :CommonSubscriber<MutableList<ProvinceItem>>(mView!!){
            override fun onNext(t: MutableList<ProvinceItem>) {
                mView?.setProvinceData(t)
            }
        }).let { addSubscribe(it) }
    }
}
