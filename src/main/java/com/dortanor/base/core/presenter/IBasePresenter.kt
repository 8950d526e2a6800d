/*
 * A presenter receives its view through attachView and lets it go through detachView.
 */
package com.dortanor.base.core.presenter

import com.dortanor.base.core.presenter.view.IBaseView

interface IBasePresenter<T : IBaseView> {
    fun attachView(view: T)

    fun detachView()
}
