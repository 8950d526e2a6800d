/*
 * Drives the multi-item access management screen, where each method shows progress, registers an
 * Rx stream with addSubscribe and reports back to the view through a CommonSubscriber. Two upload
 * paths end in the same steps. One turns picked photos into a PDF, and the other copies a file
 * from a content Uri. Both pass the file to fileUpload and temporarySignature and hand the
 * resulting ObsResult to setDocument. The other two methods fetch the warning config and submit an
 * access change through AppRetrofitHelper.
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
import com.pelnevik.building.labor.contract.LaborAccessMultiManageContract
import com.pelnevik.building.labor.data.api.ApiAccessList
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.io.File

import javax.inject.Inject

class LaborAccessMultiManagePresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborAccessMultiManageContract.View>(),LaborAccessMultiManageContract.Presenter{
    /**
     * The type argument plays no part in building the PDF; it is only handed back to setDocument
     * so the view can match the result to its request.
     */
    override fun convertPdfAndUpload(list: List<Photo>,type:Int) {
        mView?.showProgress()
        // Merge the selected images into one PDF file, then upload it
        addSubscribe(Flowable.create<File>({
            val dir = compressorDir(BaseApplication.instance())
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The name joins the current millis with a random number from 0 to 999, so 123456 and
            // 42 give 12345642.pdf, which makes collisions between quick conversions unlikely.
            val nameFile: String = (System.currentTimeMillis().toString() + (Math.random() * 1000).toInt()).toString() + ".pdf"
            val path: String = "$dir${File.separator}$nameFile"
            val pdf = File(path)
            // A leftover file with the same name is removed first, so createNewFile starts the
            // merge from an empty file.
            if (pdf.exists()) {
                pdf.delete()
            }
            pdf.createNewFile()
            // If merging fails, the stream ends with an error and never emits, so setDocument is
            // not reached.
            if(PdfUtil.mergeImagesToPdf(list,pdf.absolutePath)){
                it.onNext(pdf)
                it.onComplete()
            }else{
                it.onError(Throwable("pdf转换失败"))
            }
        }, BackpressureStrategy.BUFFER).map {
            // Uploading inside map means it runs only after the PDF exists, and an exception here
            // ends the stream before the view sees a result.
            val ossPath = fileUpload(it)
            ObsResult(temporarySignature(ossPath), it.name)
        }.rxSchedulerHelper(mView!!).subscribeWith(object :CommonSubscriber<ObsResult>(mView!!,"上传附件失败!"){
            override fun onNext(t: ObsResult) {
                mView?.setDocument(t,type)
            }
        }))
    }

    override fun getWarningConfig() {
        mView?.showProgress()
        // dataConvert yields the LaborWarningConfig that the subscriber passes straight to the
        // view.
        addSubscribe(mRetrofitHelper.requestAccessWarningConfig().rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object :CommonSubscriber<LaborWarningConfig>(mView!!){
            override fun onNext(t: LaborWarningConfig) {
                mView?.setWarningConfig(t)
            }
        }))
    }

    override fun multiAccessControl(type: Int, accessList: ApiAccessList) {
        mView?.showProgress()
        // The Boolean from successConvert is ignored, and any onNext is treated as a successful
        // change.
        addSubscribe(mRetrofitHelper.requestMultiAccessControl(type,accessList).rxSchedulerHelper(mView!!).successConvert().subscribeWith(object :CommonSubscriber<Boolean>(mView!!){
            override fun onNext(t: Boolean) {
                mView?.controlSuccess()
            }
        }))
    }

    override fun uploadDocument(context: Context,uri: Uri,typeName: String,type:Int){
        mView?.showProgress()
        addSubscribe(Flowable.just(uri).map {
            // copyFile produces a File from the Uri using typeName, and that File then follows the
            // same upload and signing steps as the PDF path.
            val newFile = copyFile(context,it,typeName)
            newFile
        }.map {
            val ossPath = fileUpload(it)
            ObsResult(temporarySignature(ossPath), it.name)
        }.rxSchedulerHelper(mView!!).subscribeWith(object :CommonSubscriber<ObsResult>(mView!!){
            override fun onNext(t: ObsResult) {
                mView?.setDocument(t,type)
            }
        }))
    }
}
