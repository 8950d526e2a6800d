/*
 * Declares room list presenter and view types with no members beyond those inherited from
 * IBasePresenter and IBaseView.
 */
package com.pelnevik.building.conference.contract

import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

/**
 * 会议室列表
 */
interface ConferenceRoomContract {
    interface Presenter : IBasePresenter<View> {

    }

    interface View : IBaseView {

    }
}
