/*
 * Drives the batch-management screen. It loads a warning config, submits a batch attachment list,
 * and uploads a document to give the view an ObsResult. That document is either a PDF built from
 * chosen photos or a copy of a picked Uri. Each call shows progress first, then passes the view to
 * rxSchedulerHelper and to a CommonSubscriber. The subscription is registered with addSubscribe.
 * The integer type given to either upload method is only handed back unchanged to setDocument with
 * the result.
 */
package com.pelnevik.building.labor.presenter

import android.content.Context
import android.net.Uri
import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.common.ext.compressorDir
import com.pelnevik.building.common.ext.copyFile
import com.pelnevik.building.common.utils.fileUpload
import com.pelnevik.building.common.utils.temporarySignature
import com.pelnevik.building.common.widget.pdf.PdfUtil
import com.pelnevik.building.labor.contract.LaborPresentMultiManageContract
import com.pelnevik.building.labor.data.api.ApiPresentAttachmentList
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File
import javax.inject.Inject

/**
 * 劳务人员批量管理
 * */
class LaborPresentMultiManagePresenter @Inject constructor(
        private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborPresentMultiManageContract.View>(), LaborPresentMultiManageContract.Presenter {

    /**
     * dataConvert turns the response into a LaborWarningConfig, and onNext passes that object
     * straight to the view.
     */
    override fun getWarningConfig() {
        mView?.showProgress()
        mRetrofitHelper.requestAccessWarningConfig()
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborWarningConfig>(mView!!) {
                    override fun onNext(t: LaborWarningConfig) {
                        mView?.setWarningConfig(t)
                    }
                })
                .addSubscribe()
    }

    /**
     * successConvert yields a Boolean, but onNext never reads it. Any emitted value, true or
     * false, ends in controlSuccess.
     */
    override fun multiAccessControl(accessList: ApiPresentAttachmentList) {
        mView?.showProgress()
        mRetrofitHelper.requestPresentBatchAttachment(accessList)
                .rxSchedulerHelper(mView!!)
                .successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(t: Boolean) {
                        mView?.controlSuccess()
                    }
                })
                .addSubscribe()
    }

    /**
     * Builds one PDF from all the photos on the calling thread inside Flowable.create, then
     * uploads it. The flow emits at most one file.
     */
    override fun convertPdfAndUpload(list: List<Photo>, type: Int) {
        mView?.showProgress()
        Flowable.create<File>({ emitter ->
            //设置输出目录
            val outPutFileDir = BaseApplication.instance().compressorDir()
            // mkdirs makes any missing parent folders, so the first run works on a fresh install.
            if (!outPutFileDir.exists()) {
                outPutFileDir.mkdirs()
            }
            //设置输出文件名
            val outPutFileName = "${System.currentTimeMillis()}${(Math.random() * 1000).toInt()}.pdf"
            val filePath = "${outPutFileDir}${File.separator}$outPutFileName"
            val outPutFile = File(filePath)
            // A same-named leftover is deleted and recreated empty, so PdfUtil always writes to a
            // fresh file at that path.
            if (outPutFile.exists()) {
                outPutFile.delete()
            }
            outPutFile.createNewFile()
            val succeed = PdfUtil.mergeImagesToPdf(list, outPutFile.absolutePath)
            // mergeImagesToPdf reports its result as a Boolean. On false the flow errors instead
            // of emitting, so setDocument is not called.
            if (succeed) {
                emitter.onNext(outPutFile)
                emitter.onComplete()
            } else {
                //转pdf失败
                emitter.onError(Throwable("pdf转换失败"))
            }
        }, BackpressureStrategy.BUFFER)
                .map {
                    // The upload result goes through temporarySignature, and ObsResult pairs that
                    // signature with the local file name.
                    val signature = temporarySignature(fileUpload(it))
                    ObsResult(signature, it.name)
                }.rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<ObsResult>(mView!!, "上传附件失败!") {
                    override fun onNext(result: ObsResult) {
                        mView?.setDocument(result, type)
                    }
                }).addSubscribe()
    }

    /**
     * Copies the content Uri into a local file named from typeName, then uploads and signs it as
     * convertPdfAndUpload does. A failure in the copy or the upload reaches the subscriber's error
     * path.
     */
    override fun uploadDocument(context: Context, uri: Uri, typeName: String, type: Int) {
        mView?.showProgress()
        Flowable.just(uri)
                .map {
                    context.copyFile(it, typeName)
                }
                .map {
                    val signature = temporarySignature(fileUpload(it))
                    ObsResult(signature, it.name)
                }
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<ObsResult>(mView!!) {
                    override fun onNext(result: ObsResult) {
                        mView?.setDocument(result, type)
                    }
                })
                .addSubscribe()
    }

}
