/*
 * Presenter for the splash screen that only wires the injected AppRetrofitHelper and the view type
 * into RxPresenter and makes no requests of its own.
 */
package com.pelnevik.building.presenter

import com.pelnevik.building.contract.SplashContract
import com.pelnevik.building.data.net.AppRetrofitHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class SplashPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<SplashContract.View>(),
    SplashContract.Presenter {

}
