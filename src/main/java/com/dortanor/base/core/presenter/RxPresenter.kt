/*
 * Holds a view reference between attachView and detachView, and collects RxJava subscriptions so
 * that detachView disposes them all together.
 */
package com.dortanor.base.core.presenter

import com.dortanor.base.core.presenter.view.IBaseView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class RxPresenter<T : IBaseView> : IBasePresenter<T> {

    /**
     * Once detachView has disposed it, this composite disposes any Disposable added later at once.
     */
    private val mCompositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    private var view: IBaseView? = null

    private fun disposeSubscriptions() {
        mCompositeDisposable.dispose()
    }

    protected fun addSubscribe(subscription: Disposable) {
        mCompositeDisposable.add(subscription)
    }

    /**
     * JvmName avoids a JVM signature clash with addSubscribe(Disposable).
     */
    @JvmName("addDisposable")
    protected fun Disposable.addSubscribe() = addSubscribe(this)

    @Suppress("UNCHECKED_CAST")
    val mView: T?
        get() = view as T?

    override fun attachView(view: T) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
        disposeSubscriptions()
    }
}
