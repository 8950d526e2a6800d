/*
 * Loads the user roles for the attached view. loadData shows progress, asks AppRetrofitHelper for
 * role info, applies rxSchedulerHelper and dataConvert, and passes the roles of the result to the
 * view. The subscription goes through addSubscribe.
 */
package com.pelnevik.building.user.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.UserRoleInfo
import com.pelnevik.building.user.contract.UserRoleListContract
import com.pelnevik.building.user.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class UserRoleListPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<UserRoleListContract.View>(), UserRoleListContract.Presenter {

    override fun loadData() {
        mView?.showProgress()

        // mView!! throws when no view is attached, so loadData must only be called while a view is
        // set.
        addSubscribe(mRetrofitHelper.requestRoleInfo().rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<UserRoleInfo>(mView!!) {
                override fun onNext(t: UserRoleInfo) {
                    mView?.setData(t.roles)
                }
            }))
    }
}
