/*
 * Contract for the user info screen: the presenter uploads a photo file, fetches user info and
 * submits an ApiChangeUserInfo, and the view gets a callback for each outcome.
 */
package com.pelnevik.building.user.contract

import com.pelnevik.building.user.data.api.ApiChangeUserInfo
import com.pelnevik.building.user.data.protocol.UserInfo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import java.io.File

/**
 * 类描述：用户信息相关
 */
interface UserInfoContract {
    interface Presenter : IBasePresenter<View> {
        fun uploadPhoto(file: File)
        fun getUserInfo()
        fun changeUserInfo(apiChangeUserInfo: ApiChangeUserInfo)
    }

    interface View : IBaseView {
        fun uploadPhotoSuccess()
        fun uploadPhotoFailed()
        /**
         * One Boolean reports both success and failure of a change, while photo upload has two
         * separate callbacks.
         */
        fun changeComplete(result: Boolean)
        fun setUserInfo(userInfo: UserInfo)
    }
}
