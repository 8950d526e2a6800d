/*
 * Base RxJava subscriber that hides the view's progress on completion and sends every error to
 * errorHandle with its default message.
 */
package com.pelnevik.building.common.data.net

import com.dortanor.base.core.presenter.view.IBaseView

import io.reactivex.subscribers.ResourceSubscriber

/**
 * desc   :  订阅者
 */
abstract class CommonSubscriber<T>(val view: IBaseView, private val errorMsg: String = "未知错误") :
    ResourceSubscriber<T>() {

    override fun onComplete() {
        view.hideProgress()
    }

    /**
     * errorHandle also hides progress, so both end paths clear it.
     */
    override fun onError(t: Throwable) {
        errorHandle(t, view, errorMsg)
    }
}
