/*
 * Callbacks a presenter uses to show progress and report errors on its screen.
 */
package com.dortanor.base.core.presenter.view

interface IBaseView {
    fun showProgress()

    fun hideProgress()

    fun showError(code: Int, msg: String)
}
