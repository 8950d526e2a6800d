/*
 * Presenter for the settings screen that logs the user out. It first asks the server to delete the
 * device token, then calls logout, and tells the view that logout is complete whether the chain
 * succeeds or fails.
 */
package com.pelnevik.building.user.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.user.contract.SettingContract
import com.pelnevik.building.user.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class SettingPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper):
    RxPresenter<SettingContract.View>(), SettingContract.Presenter {
    override fun logout(deviceToken: String?) {
        mView?.showProgress()
        // flatMap starts logout only after the token deletion emits, so if deletion fails, logout
        // is never requested and onError runs instead.
        mRetrofitHelper.deleteDeviceToken(deviceToken).flatMap {
            mRetrofitHelper.logout()
        }.rxSchedulerHelper(mView!!).successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
            override fun onNext(t: Boolean) {
                mView?.logoutComplete()
            }
            // Logout finishes locally even when the request fails
            override fun onError(t: Throwable) {
                mView?.hideProgress()
                mView?.logoutComplete()
            }

        }).let { addSubscribe(it) }
    }
}
