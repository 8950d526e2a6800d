/*
 * Presenter for the user index screen with a single call that requests the user info, unwraps it
 * with dataConvert and passes it to setUserInfo. It shows no progress indicator and needs an
 * attached view, because mView!! throws when none is set.
 */
package com.pelnevik.building.user.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.user.contract.UserIndexContract
import com.pelnevik.building.user.data.net.AppRetrofitHelper
import com.pelnevik.building.user.data.protocol.UserInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class UserIndexPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper):
    RxPresenter<UserIndexContract.View>(), UserIndexContract.Presenter {

    override fun getUserInfo() {
        mRetrofitHelper.getUserInfo().rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object :CommonSubscriber<UserInfo>(mView!!){
            override fun onNext(t: UserInfo) {
                mView?.setUserInfo(t)
            }
        }).let { addSubscribe(it) }
    }
}
