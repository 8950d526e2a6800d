/*
 * Backs the training add/edit screen: it sends add or modify requests, and it uploads training
 * images or a single photo for the view. Each method shows progress and builds an Rx chain from
 * AppRetrofitHelper or the upload helpers. It then subscribes with a CommonSubscriber tied to the
 * view and registers the subscription with addSubscribe. The chains read mView!!, so a view must
 * be attached when any method is called.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.FileMaterial
import com.pelnevik.building.common.utils.fileUpload
import com.pelnevik.building.common.utils.temporarySignature
import com.pelnevik.building.labor.contract.LaborTrainingAddContract
import com.pelnevik.building.labor.data.api.ApiTrainingAdd
import com.pelnevik.building.labor.data.api.ApiTrainingModify
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import io.reactivex.Flowable

import java.io.File

import javax.inject.Inject

class LaborTrainingAddPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborTrainingAddContract.View>(), LaborTrainingAddContract.Presenter {


    override fun requestTrainingModify(training: ApiTrainingModify) {

        mView?.showProgress()
        mRetrofitHelper.requestTrainingModify(training).rxSchedulerHelper(mView!!)
            .successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    // Modify passes back the edited training's uuid, while add passes null.
                    mView?.controlSuccess(training.uuid)
                }
            }).apply { addSubscribe(this) }
    }

    override fun requestTrainingAdd(training: ApiTrainingAdd) {

        mView?.showProgress()
        mRetrofitHelper.requestTrainingAdd(training).rxSchedulerHelper(mView!!)
            .successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    mView?.controlSuccess(null)
                }
            }).apply { addSubscribe(this) }
    }


    override fun uploadImages(loadList: List<FileMaterial>?, append: Boolean) {

        // A null or empty list skips uploading and gives the view a null result at once.
        if (loadList.isNullOrEmpty()) {
            mView?.uploadImagesResult(null, append)
            return
        }

        mView?.showProgress()
        // Items with a null or empty path are dropped from the upload stream but stay in loadList.
        // concatMap then uploads the rest one after another, in list order.
        Flowable.fromIterable(loadList).filter { !it.path.isNullOrEmpty() }
            .concatMap {

                // A path that already starts with http is passed through unchanged, without
                // another upload.
                if (it.path!!.startsWith("http")) {
                    return@concatMap Flowable.just(it)
                }

                // The signed URL is written back into the same FileMaterial object, so loadList
                // itself ends up holding the new paths.
                temporarySignature(fileUpload(Flowable.just(File(it.path!!))))
                    .map { path -> it.apply { this.path = path } }
            }.toList().toFlowable().rxSchedulerHelper(mView!!).subscribeWith(object : CommonSubscriber<List<FileMaterial>>(mView!!) {

                override fun onNext(t: List<FileMaterial>) {
                    mView?.hideProgress()
                    // The collected list t is not used. loadList is reported instead, because its
                    // items were updated in place.
                    mView?.uploadImagesResult(loadList, append)
                }

                override fun onError(t: Throwable) {
                    mView?.hideProgress()
                    // One failed upload ends the whole batch, and the view gets null with the
                    // error flag set.
                    mView?.uploadImagesResult(null, append, true)
                }
            }).apply {
                addSubscribe(this)
            }
    }

    override fun uploadPhoto(file: File) {

        mView?.showProgress()
        // The single photo is uploaded and signed, and the resulting string goes to setPhoto.
        temporarySignature(fileUpload(Flowable.just(file))).rxSchedulerHelper(mView!!).subscribeWith(object : CommonSubscriber<String>(mView!!) {

            override fun onNext(result: String) {
                mView?.setPhoto(result)
            }

        }).apply { addSubscribe(this) }
    }
}
