/*
 * Presenter for the user profile screen that loads user info, saves profile changes and uploads a
 * new avatar. The avatar path chains a file upload into a profile change that stores the uploaded
 * object's URL. From construction it also listens on RxBus, so a matching BaseEvent triggers
 * getUserInfo, which then needs a view to be attached.
 */
package com.pelnevik.building.user.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.utils.fileUpload
import com.pelnevik.building.user.contract.UserInfoContract
import com.pelnevik.building.user.data.api.ApiChangeUserInfo
import com.pelnevik.building.user.data.net.AppRetrofitHelper
import com.pelnevik.building.user.data.protocol.UserInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import io.reactivex.Flowable
import java.io.File
import javax.inject.Inject

class UserInfoPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<UserInfoContract.View>(), UserInfoContract.Presenter {

    init {
        // Reload the user info whenever this event code is posted on the bus
        RxBus.toFlowable(BaseEvent::class.java).filter {
            // Only events with this exact code pass, and all other BaseEvents are ignored.
            it.code == 268435472L
        }.subscribe {
            getUserInfo()
        }.let { addSubscribe(it) }
    }

    override fun changeUserInfo(apiChangeUserInfo: ApiChangeUserInfo) {
        // The Boolean from successConvert is passed unchanged to changeComplete.
        mRetrofitHelper.changeUerInfo(apiChangeUserInfo).rxSchedulerHelper(mView!!).successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    mView?.changeComplete(t)
                }
            }).let { addSubscribe(it) }
    }

    override fun getUserInfo() {
        mRetrofitHelper.getUserInfo().rxSchedulerHelper(mView!!).dataConvert().subscribeWith(
            object :
                CommonSubscriber<UserInfo>(mView!!) {
                override fun onNext(t: UserInfo) {
                    mView?.setUserInfo(t)
                }
            }).let { addSubscribe(it) }
    }

    override fun uploadPhoto(file: File) {
        mView?.showProgress()
        Flowable.just(file).fileUpload().flatMap {
            // This runs once the upload has emitted its result and before the profile change
            // request is sent, so the view hears of the upload before the avatar is saved.
            mView?.uploadPhotoSuccess()
            mRetrofitHelper.changeUerInfo(ApiChangeUserInfo(avatar = it.objectUrl))
        }.rxSchedulerHelper(mView!!).successConvert().subscribeWith(object:CommonSubscriber<Boolean>(mView!!){
            override fun onNext(result: Boolean) {
                mView?.changeComplete(result)
            }
            // This covers a failure of either the upload or the profile change, since both are in
            // the same chain.
            override fun onError(t: Throwable) {
                mView?.hideProgress()
                mView?.uploadPhotoFailed()
            }
        }
        ).let { addSubscribe(it) }
    }
}
