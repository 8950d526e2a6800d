/*
 * Presenter for the user's project list. It shows progress, requests the project list, unwraps it
 * with dataConvert and hands the list to setData. An attached view is required, as mView!! throws
 * when none is set.
 */
package com.pelnevik.building.user.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.user.contract.UserProjectListContract
import com.pelnevik.building.user.data.net.AppRetrofitHelper
import com.pelnevik.building.user.data.protocol.UserProjectInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class UserProjectListPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<UserProjectListContract.View>(), UserProjectListContract.Presenter {
    override fun loadData() {
        mView?.showProgress()
        // dataConvert turns the response into the List<UserProjectInfo> that the subscriber
        // expects.
        mRetrofitHelper.getProjectList().rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object :CommonSubscriber<List<UserProjectInfo>>(mView!!){
                override fun onNext(t: List<UserProjectInfo>) {
                    mView?.setData(t)
                }
            }).let { addSubscribe(it) }
    }
}
