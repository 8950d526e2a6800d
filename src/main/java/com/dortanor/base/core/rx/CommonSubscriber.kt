/*
 * Base Flowable subscriber that hides the view's progress on completion and sends errors through
 * errorHandle, leaving onNext to subclasses.
 */
package com.dortanor.base.core.rx

import com.dortanor.base.core.presenter.view.IBaseView

import io.reactivex.subscribers.ResourceSubscriber

abstract class CommonSubscriber<T>(
    val view: IBaseView,
    private val errorMsg: String = "未知错误"
) :
    ResourceSubscriber<T>() {
    override fun onComplete() {
        view.hideProgress()
    }

    override fun onError(t: Throwable) {
        errorHandle(t, view, errorMsg)
    }
}
