/*
 * Adds a device and uploads credential images. uploadImages keeps remote URLs, uploads local files
 * one at a time, and writes each returned URL back into the same FileMaterial object. It then
 * hands the caller's own list back to the view. A null or empty list does nothing and calls no
 * view method.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.FileMaterial
import com.pelnevik.building.common.utils.fileUpload
import com.pelnevik.building.labor.contract.LaborCredentialsAddContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import io.reactivex.Flowable
import java.io.File
import javax.inject.Inject

class LaborCredentialsAddPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborCredentialsAddContract.View>(), LaborCredentialsAddContract.Presenter {

    override fun addDevice(type: Int, deviceName: String, deviceCode: String, inOrOut: Int) {
        mView?.showProgress()
        val rf = mRetrofitHelper.addDevice(type, deviceName, deviceCode, inOrOut)
        addSubscribe(rf.rxSchedulerHelper(mView!!).successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {

            override fun onNext(t: Boolean) {
                mView?.addSuccess()
            }
        }))
    }

    override fun uploadImages(materials: MutableList<FileMaterial>?, isNew: Boolean) {
        if (materials!=null && materials.isNotEmpty()) {
            mView?.showProgress()
            // Items with a null or empty path are dropped from the stream but remain in the list
            // handed to the view.
            addSubscribe(Flowable.fromIterable(materials).filter {
                // concatMap runs one upload at a time and keeps the list order.
                !it.path.isNullOrEmpty()
            }.concatMap {
                // Remote files are kept as they are, local files are uploaded first
                if (it.path!!.startsWith("http")) {
                    Flowable.just(it)
                } else
                    Flowable.just(File(it.path!!)).fileUpload().map { obj ->
                        it.path = obj.objectUrl
                        it
                    }
            }.toList().toFlowable().rxSchedulerHelper(mView!!).subscribeWith(object : CommonSubscriber<List<FileMaterial>>(mView!!) {

                /** 上传图片结果回调 */
                override fun onNext(t: List<FileMaterial>) {
                    mView?.hideProgress()
                    // Passes the original list, not t. Example: for three items with one blank
                    // path, t holds two while the view gets all three.
                    mView?.uploadImagesResult(materials, isNew)
                }

                override fun onError(t: Throwable) {
                    mView?.hideProgress()
                    // Any failure reports null with the third argument set to true. Items uploaded
                    // before the failure keep their new URLs. super.onError is not called, so only
                    // this handler reacts.
                    mView?.uploadImagesResult(null, isNew, true)
                }
            }))
        }
    }
}
