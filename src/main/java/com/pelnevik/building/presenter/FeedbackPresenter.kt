/*
 * Sends a user's feedback text to the server and reports the outcome to the View. The message is
 * wrapped in ApiFeedback, the response is reduced to a Boolean by successConvert, and that Boolean
 * is handed unchanged to feedbackComplete.
 */
package com.pelnevik.building.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.contract.FeedbackContract
import com.pelnevik.building.data.api.ApiFeedback
import com.pelnevik.building.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class FeedbackPresenter @Inject constructor(mRetrofitHelper: AppRetrofitHelper) :
        RxPresenter<FeedbackContract.View>(), FeedbackContract.Presenter {

    private val retrofitHelper = mRetrofitHelper

    override fun feedback(msg: String) {
        mView?.showProgress()
        val disposable = retrofitHelper
                .feedback(ApiFeedback(msg))
                .successConvert()
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(t: Boolean) {
                        // Here the Boolean itself is passed on rather than ignored, so the View
                        // decides what false means.
                        mView?.feedbackComplete(t)
                    }
                })
        addSubscribe(disposable)
    }
}
