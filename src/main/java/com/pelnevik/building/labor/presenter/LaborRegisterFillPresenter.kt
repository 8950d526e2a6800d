/*
 * Acts as the presenter for the labor registration form: it uploads photos and documents, merges
 * chosen photos into a PDF and uploads it, loads lookup lists and settings, runs age and
 * permission checks, and submits or updates the worker record. Nearly every method follows the
 * same path: show progress, build a Flowable from mRetrofitHelper or a local file, pass it through
 * rxSchedulerHelper bound to the view, unwrap it with dataConvert or successConvert, and subscribe
 * with a CommonSubscriber whose onNext hands the result to one view callback. Each subscription is
 * registered through addSubscribe. Apart from the injected helper and the inherited mView, the
 * class holds no state, so calls do not depend on one another's order.
 */
package com.pelnevik.building.labor.presenter

import android.content.Context
import android.net.Uri
import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.common.data.protocol.ProvinceItem
import com.pelnevik.building.common.ext.compressorDir
import com.pelnevik.building.common.ext.copyFile
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.common.utils.fileUpload
import com.pelnevik.building.common.utils.temporarySignature
import com.pelnevik.building.common.widget.pdf.PdfUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRegisterFillContract
import com.pelnevik.building.labor.data.api.ApiRegisterFill
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.DictionaryGroup
import com.pelnevik.building.labor.data.protocol.LaborAgeCheck
import com.pelnevik.building.labor.data.protocol.LaborDictionary
import com.pelnevik.building.labor.data.protocol.LaborPermissionCheck
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import java.io.File
import javax.inject.Inject

/**
 * Each method reads mView at call time, so results go to whichever view the RxPresenter base holds
 * when the stream is built.
 */
class LaborRegisterFillPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborRegisterFillContract.View>(), LaborRegisterFillContract.Presenter {
    override fun uploadPhoto(file: File, position: Int) {
        mView?.showProgress()
        val uploadPhoto = Flowable.just(file)
            .fileUpload().temporarySignature()
        // The position argument is never used by the stream; it is only carried into setPhoto so
        // the view can put the URL back into the slot that started the upload.
        val apiFillInfo = uploadPhoto.rxSchedulerHelper(mView!!)
        addSubscribe(apiFillInfo.subscribeWith(object:CommonSubscriber<String>(mView!!) {
            override fun onNext(result: String) {
                mView?.setPhoto(result,position)
            }
        }))
    }

    /**
     * The Uri is first copied to a local File named with typeName, and that file is uploaded. The
     * view gets both the uploaded value and the copied file's name as an ObsResult.
     */
    override fun uploadDocument(context: Context, uri: Uri, typeName: String, position: Int) {
        mView?.showProgress()
        val apiRequest = Flowable.just(uri)
            .map { copyFile(context, it, typeName)}
            .map {
                // Inside map, fileUpload is called on a single File rather than on a Flowable, so
                // the upload runs within this map step of the stream.
                val raw = it.fileUpload().temporarySignature()
                val name = it.name
                ObsResult(raw,name)
            }.rxSchedulerHelper(mView!!)
        addSubscribe(apiRequest.subscribeWith(object: CommonSubscriber<ObsResult>(mView!!){
            override fun onNext(result: ObsResult) {
                mView?.setDocument(result,position)
            }
        }))
    }

    /**
     * Ends in the same fillResult callback as fillInfo but calls the update endpoint instead of
     * the register endpoint. The Boolean from successConvert is ignored.
     */
    override fun updateLaborInfo(info: ApiRegisterFill) {
        mView?.showProgress()
        val flowable = mRetrofitHelper.updateLaborInfo(info)
        val rxHelper = flowable.rxSchedulerHelper(mView!!).successConvert()
        val subscriber = rxHelper.subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
            override fun onNext(t: Boolean) {
                mView?.fillResult()
            }
        })
        addSubscribe(subscriber)
    }

    /**
     * The caller's ApiRegisterFill is passed back with the check result, so the view can decide
     * whether to go on and submit that same form.
     */
    override fun updateCheckPermission(apiInfo: ApiRegisterFill) {
        mView?.showProgress()
        val resp = mRetrofitHelper.updatePermissionCheck()
        val subscriber = resp.rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object:CommonSubscriber<LaborPermissionCheck>(mView!!){
                override fun onNext(t: LaborPermissionCheck) {
                    mView?.onPermissionCheck(apiInfo,t)
                }

                // An empty override replaces whatever the base CommonSubscriber does on
                // completion, so after a permission check only onNext reaches the view.
                override fun onComplete() {
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * showLoading only controls the progress indicator. flag is passed to setWorkTypeList
     * unchanged.
     */
    override fun requestWorkTypeList(showLoading: Boolean, flag: Boolean) {
        if (showLoading) mView?.showProgress()
        val resp = mRetrofitHelper.requestWorkTypeList()
        val subscriber = resp.rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object:CommonSubscriber<MutableList<DictionaryGroup>>(mView!!){
                override fun onNext(t: MutableList<DictionaryGroup>) {
                    mView?.setWorkTypeList(t,flag)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Same pattern as requestWorkTypeList, but for the station list; flag goes to setStationList
     * unchanged.
     */
    override fun requestStationList(showLoading: Boolean, flag: Boolean) {
        if (showLoading) mView?.showProgress()
        val resp = mRetrofitHelper.requestStationList()
        val subscriber = resp.rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object:CommonSubscriber<MutableList<DictionaryGroup>>(mView!!){
                override fun onNext(t: MutableList<DictionaryGroup>) {
                    mView?.setStationList(t,flag)
                }
            })
        addSubscribe(subscriber)
    }

    override fun requestDictionary(context:Context, showLoading: Boolean) {
        if (showLoading) mView?.showProgress()
        val resp = mRetrofitHelper.requestDictionary()
        val subscriber = resp.rxSchedulerHelper(mView!!).dataConvert()
            .map {
                //设置正常的工作状态工种
                val resource = context.resources
                val array: Array<String> =
                    if (it.isOpenAwait == 1)
                        resource.getStringArray(R.array.labor_array_work_status)
                    else
                        resource.getStringArray(R.array.labor_normal_work_status)
                // copy keeps every other dictionary field and only swaps workingStatus.
                it.copy(workingStatus = array.toMutableList())
            }
            .subscribeWith(object:CommonSubscriber<LaborDictionary>(mView!!){
                override fun onNext(t: LaborDictionary) {
                    mView?.setDictionary(t)
                }
                // On failure the view still receives setDictionary, with null, after the progress
                // indicator is hidden, so it must accept a missing dictionary.
                override fun onError(t: Throwable) {
                    LogUtil.e("requestDictionary error: $t")
                    mView?.hideProgress()
                    mView?.setDictionary(null)
                }
            })
        addSubscribe(subscriber)
    }

    override fun registerCheckAge(info: ApiRegisterFill) {
        mView?.showProgress()
        // Only personType and identityNumber are sent, but the full info object is handed to
        // onCheckAge so the view can continue with it.
        val flowable = mRetrofitHelper.registerCheckAge(info.personType,info.identityNumber)
        val subscriber = flowable.rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object:CommonSubscriber<LaborAgeCheck>(mView!!){
                override fun onNext(t: LaborAgeCheck) {
                    mView?.onCheckAge(info,t)
                }
                // Left empty so that completing the age check triggers nothing beyond onNext.
                override fun onComplete() { }
            })
        addSubscribe(subscriber)
    }

    override fun loadProvinceData(context: Context) {
        mView?.showProgress()
        val area = mRetrofitHelper.requestAreaInfo().rxSchedulerHelper(mView!!).dataConvert()
            .map {
                // A null areaList becomes an empty list, so setProvinceData always receives a
                // list, never null.
                it.areaList ?: mutableListOf<ProvinceItem>()
            }.
            subscribeWith(object:CommonSubscriber<List<ProvinceItem>>(mView!!){
            override fun onNext(t: List<ProvinceItem>) {
                mView?.setProvinceData(t)
            }
        })
        addSubscribe(area)
    }

    override fun getWarningConfig() {
        mView?.showProgress()
        val resp = mRetrofitHelper.requestRegisterWarningConfig()
        val subscriber = resp.rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborWarningConfig>(mView!!){
                override fun onNext(t: LaborWarningConfig) {
                    mView?.setWarningConfig(t)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Submits a new registration. Success is reported through fillResult with no payload, and the
     * Boolean is ignored.
     */
    override fun fillInfo(info: ApiRegisterFill) {
        mView?.showProgress()

        val subscriber = mRetrofitHelper.registerLabor(info)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    mView?.fillResult()
                }
            })
        addSubscribe(subscriber)
    }

    override fun convertPdfAndUpload(list: List<Photo>,position:Int) {
        mView?.showProgress()
        // Creating the file and merging the PDF happen inside the emitter, so the work only starts
        // when the stream is subscribed. Exactly one file or one error is emitted, so BUFFER never
        // holds more than one item.
        val pdfFlow = Flowable.create(FlowableOnSubscribe<File>{
            val file = BaseApplication.instance().compressorDir()
            if (!file.exists()){
                file.mkdirs()
            }
            val fileName =
                "${System.currentTimeMillis()}${(Math.random()*1000).toInt()}.pdf"
            val pdfPath = file.toString()+File.separator+fileName
            val pdfFile = File(pdfPath)
            // Any file left over at that path is removed and an empty file is created, so
            // mergeImagesToPdf always writes to a fresh file.
            if (pdfFile.exists()) pdfFile.delete()
            pdfFile.createNewFile()

            if (PdfUtil.mergeImagesToPdf(list,pdfFile.absolutePath)){
                it.onNext(pdfFile)
                it.onComplete()
            }else{
                // A false result from mergeImagesToPdf ends the stream with an error, so nothing
                // is uploaded and setDocument is not called.
                it.onError(Throwable("pdf转换失败"))
            }
        },BackpressureStrategy.BUFFER)

        // The merged PDF is then uploaded the same way as in uploadDocument, and its generated
        // file name becomes the document name sent to the view.
        val subscriber = pdfFlow.map {
            val raw = it.fileUpload().temporarySignature()
            val name = it.name
            ObsResult(raw,name)
        }.rxSchedulerHelper(mView!!)
            .subscribeWith(object:CommonSubscriber<ObsResult>(mView!!,"切换清晰度失败!"){
                override fun onNext(result: ObsResult) {
                    mView?.setDocument(result,position)
                }
            })
        addSubscribe(subscriber)
    }
}
