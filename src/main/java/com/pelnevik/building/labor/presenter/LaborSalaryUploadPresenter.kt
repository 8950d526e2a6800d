/*
 * Runs the salary-document screen's work: each method shows a loading indicator on the attached
 * view, sends one AppRetrofitHelper request as an Rx stream, and passes the converted result to a
 * view callback. Each stream goes through rxSchedulerHelper and a CommonSubscriber built from the
 * view, and its subscription is handed to addSubscribe. The chains read mView!! while they are
 * built, so a view must be attached before any method is called. Only uploadDocument does local
 * work, copying and uploading a file, before its request.
 */
package com.pelnevik.building.labor.presenter

import android.content.Context
import android.net.Uri

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.common.ext.copyFile
import com.pelnevik.building.common.ext.ObsUrlUtil
import com.pelnevik.building.common.utils.fileUpload
import com.pelnevik.building.common.utils.temporarySignature
import com.pelnevik.building.labor.contract.LaborSalaryUploadContract
import com.pelnevik.building.labor.data.api.ApiSalaryDocument
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import io.reactivex.Flowable

import java.net.URLDecoder

import javax.inject.Inject

class LaborSalaryUploadPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborSalaryUploadContract.View>(), LaborSalaryUploadContract.Presenter {

    override fun loadDocument(uuid: String?) {

        mView?.showProgress()
        // dataConvert unwraps the response, so setData receives the document list itself.
        mRetrofitHelper.requestSalaryDocument(uuid).rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<List<LaborSalaryDocument>>(mView!!) {
                override fun onNext(t: List<LaborSalaryDocument>) {
                    mView?.setData(t)
                }
            }).apply { addSubscribe(this) }
    }


    override fun deleteDocument(pos: Int, uuid: String?) {

        // A null or empty uuid reports failure for that position at once, with no request. Past
        // this check, uuid is smart-cast to non-null.
        if (uuid.isNullOrEmpty()) {
            mView?.deleteResult(pos, false)
            return
        }

        mView?.showProgressLoading()
        mRetrofitHelper.deleteSalaryDocument(uuid).rxSchedulerHelper(mView!!).successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
            override fun onNext(t: Boolean) {
                mView?.deleteResult(pos, true)
            }
        }).apply { addSubscribe(this) }
    }

    override fun requestDocumentComplete(uuid: String?) {
        mView?.showProgressLoading()
        // The LaborSalaryProcess from the response is passed unchanged to completeDocument.
        mRetrofitHelper.requestSalaryDocumentComplete(uuid).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object : CommonSubscriber<LaborSalaryProcess>(mView!!) {
            override fun onNext(t: LaborSalaryProcess) {
                mView?.completeDocument(t)
            }

        }).apply { addSubscribe(this) }
    }

    override fun uploadDocument(context: Context, uri: Uri, typeName: String, uuid: String?) {

        mView?.showProgressLoading()
        // A single Uri goes through copyFile with typeName. The result is uploaded and signed, and
        // the signed URL and the name become an ObsResult. flatMap then sends exactly one upload
        // request.
        Flowable.just(uri).map { copyFile(context, it, typeName) }.map { ObsResult(temporarySignature(fileUpload(it)), it.name) }.flatMap {
            // The object URL goes through ObsUrlUtil.clear and the name is URL-decoded as UTF-8,
            // so a name such as report%20v1.pdf is stored as report v1.pdf.
            mRetrofitHelper.uploadSalaryDocument(ApiSalaryDocument(uuid, ObsUrlUtil.clear(it.objectUrl), URLDecoder.decode(it.objectName, "UTF-8")))
        }.rxSchedulerHelper(mView!!).successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
            override fun onNext(result: Boolean) {
                mView?.uploadSuccess()
            }
        }).apply { addSubscribe(this) }
    }

}
