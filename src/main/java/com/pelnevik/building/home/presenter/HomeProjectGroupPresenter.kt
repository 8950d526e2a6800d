/*
 * Presenter that fetches a project group index and a project token through AppRetrofitHelper and
 * passes results to the attached view. Each request runs through rxSchedulerHelper bound to the
 * view and is unwrapped by dataConvert. A CommonSubscriber then forwards onNext to the view, and
 * the subscription is registered through addSubscribe. mView must be set before either method
 * runs, since the !! throws otherwise.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.home.contract.HomeProjectGroupContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class HomeProjectGroupPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper)
    : RxPresenter<HomeProjectGroupContract.View>(), HomeProjectGroupContract.Presenter {
    override fun loadData(state: Int, organizationId: String?) {
        mView?.showProgress()
        retrofitHelper.requestProjectGroup(state, organizationId)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<HomeProjectIndex>(mView as HomeProjectGroupContract.View) {
                    override fun onNext(t: HomeProjectIndex) {
                        mView?.setData(t)
                    }
                }).apply {
                    addSubscribe(this)
                }
    }

    override fun requestToken(projectId: String?) {
        retrofitHelper.requestProjectToken(projectId)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<TokenInfo>(mView as HomeProjectGroupContract.View) {
                    override fun onNext(t: TokenInfo) {
                        // The requested projectId overwrites the field on the TokenInfo before the
                        // view receives it.
                        t.projectId = projectId
                        mView?.onTokenResult(t)
                    }
                }).apply { addSubscribe(this) }
    }

}
