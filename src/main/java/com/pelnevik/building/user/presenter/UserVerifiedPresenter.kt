/*
 * Uploads a set of files and submits them as a verification request. verify shows progress,
 * uploads each file through fileUpload, and gathers the upload results into one list. It then
 * sends a verify request built from the object URLs of the first two results and reports the
 * outcome to the view.
 */
package com.pelnevik.building.user.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.protocol.ResultCheck
import com.pelnevik.building.common.utils.fileUpload
import com.pelnevik.building.user.contract.UserVerifiedContract
import com.pelnevik.building.user.data.api.ApiVerified
import com.pelnevik.building.user.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import io.reactivex.Flowable

import java.io.File

import javax.inject.Inject

class UserVerifiedPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<UserVerifiedContract.View>(), UserVerifiedContract.Presenter {
    override fun verify(files: MutableList<File>) {
        mView?.showProgress()
        // toList waits for every upload to finish, so the request is sent once. Because it reads
        // it[0] and it[1], verify needs at least two files.
        addSubscribe(Flowable.fromIterable(files)
            .fileUpload()
            .toList().toFlowable()
            .flatMap {
                // the first two uploaded files make up the verification request
                mRetrofitHelper.verify(ApiVerified(it[0].objectUrl, it[1].objectUrl))
            }
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<ResultCheck>(mView!!) {
                override fun onNext(t: ResultCheck) {
                    // Only the success flag of the check result reaches the view.
                    mView?.verifyComplete(t.success)
                }
            }))
    }
}
