/*
 * Sends an attendance region to AppRetrofitHelper.regionAction and tells the view whether the save
 * added a region or edited one.
 */
package com.pelnevik.building.labor.presenter

import android.text.TextUtils

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.labor.contract.LaborAttendanceAreaEditContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LabourRegionBean
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class LaborAttendanceAreaEditPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborAttendanceAreaEditContract.View>(),LaborAttendanceAreaEditContract.Presenter{
    override fun addData(region: LabourRegionBean) {
        mView?.showProgress()
        // The Boolean from successConvert is not checked; reaching onNext is what counts as
        // success.
        addSubscribe(mRetrofitHelper.regionAction(region).rxSchedulerHelper(mView!!).successConvert().subscribeWith(object :CommonSubscriber<Boolean>(mView!!){
            // TextUtils.isEmpty treats null and "" alike, so a region with no uuid sends true to
            // setData and one with a uuid sends false.
            override fun onNext(t: Boolean) {
                // An empty uuid means a new region was added
                mView?.setData(TextUtils.isEmpty(region.uuid))
            }
        }))
    }
}
