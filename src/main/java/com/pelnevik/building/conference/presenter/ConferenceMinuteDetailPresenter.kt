/*
 * Presenter for a minute's detail, built by injection with the Retrofit helper and bound to its
 * view through RxPresenter; its logout override only asks the view to show progress.
 */
package com.pelnevik.building.conference.presenter

import com.pelnevik.building.conference.contract.ConferenceMinuteDetailContract
import com.pelnevik.building.conference.data.net.AppRetrofitHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class ConferenceMinuteDetailPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
        RxPresenter<ConferenceMinuteDetailContract.View>(), ConferenceMinuteDetailContract.Presenter {
    override fun logout() {
        mView?.showProgress()
    }
}
