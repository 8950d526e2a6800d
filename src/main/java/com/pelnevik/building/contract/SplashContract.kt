/*
 * Empty view and presenter types for the splash screen, adding no members.
 */
package com.pelnevik.building.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface SplashContract {


    interface View : IBaseView


    interface Presenter : IBasePresenter<View>

}
