/*
 * Presenter for the room screen that only receives the injected Retrofit helper and inherits its
 * view handling from RxPresenter, adding no behaviour of its own.
 */
package com.pelnevik.building.conference.presenter

import com.pelnevik.building.conference.contract.ConferenceRoomContract
import com.pelnevik.building.conference.data.net.AppRetrofitHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class ConferenceRoomPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
        RxPresenter<ConferenceRoomContract.View>(), ConferenceRoomContract.Presenter {

}
