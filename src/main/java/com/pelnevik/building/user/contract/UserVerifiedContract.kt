/*
 * The presenter submits a list of files for verification and reports the outcome to the view as
 * one Boolean.
 */
package com.pelnevik.building.user.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import java.io.File

interface UserVerifiedContract {
    interface Presenter : IBasePresenter<View> {
        fun verify(files: MutableList<File>)
    }

    interface View : IBaseView{
        fun verifyComplete(result:Boolean)
    }
}
