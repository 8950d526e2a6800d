/*
 * Observer base that works like CommonSubscriber: completion hides progress, errors go through
 * errorHandle, and onNext is left to subclasses.
 */
package com.dortanor.base.core.rx

import com.dortanor.base.core.presenter.view.IBaseView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ErrorHandleSubscriber<T>(
    val view: IBaseView,
    private val errorMsg: String = "未知错误"
) :
    Observer<T> {
    /**
     * The Disposable is not kept.
     */
    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {
        view.hideProgress()
    }

    override fun onError(t: Throwable) {
        errorHandle(t, view, errorMsg)
    }
}
