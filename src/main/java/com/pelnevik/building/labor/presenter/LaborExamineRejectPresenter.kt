/*
 * Sends a single or a batch examine request through AppRetrofitHelper and tells the view when the
 * request completes. Both methods show progress first. They then pass the response through
 * successConvert, so it arrives as a Boolean, call examineComplete(true) in onNext, and register
 * the subscriber with addSubscribe.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.labor.contract.LaborExamineRejectContract
import com.pelnevik.building.labor.data.api.ApiExamine
import com.pelnevik.building.labor.data.api.ApiExamineMulti
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import javax.inject.Inject

class LaborExamineRejectPresenter
@Inject constructor(private val retrofitHelper: AppRetrofitHelper) : RxPresenter<LaborExamineRejectContract.View>(), LaborExamineRejectContract.Presenter {

    // A view must be attached before this call, because mView!! is dereferenced while the chain is
    // built. showProgress is issued before the request is subscribed.
    override fun examine(apiExamine: ApiExamine) {
        mView?.showProgress()
        val subscriber = retrofitHelper.examine(apiExamine)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(isSuccess: Boolean) {
                        mView?.examineComplete(true)
                    }
                })
        addSubscribe(subscriber)
    }

    // Follows the same flow as examine but calls examineMulti with an ApiExamineMulti, and it ends
    // in the same examineComplete callback.
    override fun examineMulti(examineMulti: ApiExamineMulti) {
        mView?.showProgress()
        val subscriber = retrofitHelper.examineMulti(examineMulti)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(isSuccess: Boolean) {
                        mView?.examineComplete(true)
                    }
                })
        addSubscribe(subscriber)
    }
}
