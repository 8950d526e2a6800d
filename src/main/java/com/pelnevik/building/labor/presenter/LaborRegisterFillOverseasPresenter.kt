/*
 * Drives an overseas labor registration form. Each public method optionally shows progress, builds
 * one RxJava chain and passes the result to a matching view callback. Data comes either from
 * AppRetrofitHelper requests or from local file work: photos are merged into a PDF, and picked
 * documents are copied from a Uri. Both kinds of file are then uploaded and wrapped as ObsResult.
 * The only shared state is the attached view and the subscriptions handed to addSubscribe. Every
 * method dereferences mView with !!, so calls must happen while a view is attached.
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
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRegisterFillOverseasContract
import com.pelnevik.building.labor.data.api.ApiRegisterFillOverseas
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
import io.reactivex.FlowableEmitter

import java.io.File

import javax.inject.Inject

class LaborRegisterFillOverseasPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborRegisterFillOverseasContract.View>(), LaborRegisterFillOverseasContract.Presenter {
    override fun getWarningConfig() {
        mView?.showProgress()
        val subscription = retrofitHelper.requestRegisterWarningConfig()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborWarningConfig>(mView!!) {
                override fun onNext(t: LaborWarningConfig) {
                    mView?.setWarningConfig(t)
                }
            })
        addSubscribe(subscription)
    }

    /**
     * The type argument is not used in the pipeline; it is handed back unchanged in setDocument so
     * the view knows which slot the PDF belongs to.
     */
    override fun convertPdfAndUpload(list: List<Photo>, type: Int) {
        mView?.showProgress()
        // BUFFER is enough because the emitter sends at most one File. An exception thrown inside
        // the create lambda, such as from createNewFile, reaches onError like a failed merge.
        val subscription =
            Flowable.create<File>({ mergeImagesToPdfFile(list, it) }, BackpressureStrategy.BUFFER)
                .map { file -> createObsResult(file) }
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<ObsResult>(mView!!, "切换清晰度失败!") {
                    override fun onNext(t: ObsResult) {
                        mView?.setDocument(t, type)
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * Writes the merged PDF into the compressor directory and reports it through the emitter. It
     * either emits the file and completes, or signals onError. It never completes without
     * emitting.
     */
    private fun mergeImagesToPdfFile(list: List<Photo?>, it: FlowableEmitter<File>) {
        val dir = compressorDir(BaseApplication.instance())
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The name is the current millis followed by a random int from 0 to 999, with no
        // separator. For example, 1000 and 7 give "10007.pdf".
        val fileName = StringBuilder().apply {
            append(System.currentTimeMillis())
            append((Math.random() * 1000).toInt())
            append(".pdf")
        }.toString()

        val path = dir.toString() + File.separator + fileName
        val file = File(path)
        // Any existing file with the same name is deleted first, so createNewFile starts from an
        // empty file.
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()

        if (PdfUtil.mergeImagesToPdf(list, file.absolutePath)) {
            it.onNext(file)
            it.onComplete()
        } else {
            it.onError(Throwable("pdf转换失败"))
        }
    }

    /**
     * The first ObsResult field is the value that fileUpload(file).temporarySignature() returns.
     * The second is the local file name, not a server name.
     */
    private fun createObsResult(file: File): ObsResult {
        return ObsResult(
            fileUpload(file).temporarySignature(),
            file.name
        )
    }

    override fun fillInfo(info: ApiRegisterFillOverseas) {
        mView?.showProgress()
        val subscription = retrofitHelper.registerOverseasLabor(info)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                // The Boolean from successConvert is ignored; any onNext counts as success and
                // triggers fillResult.
                override fun onNext(t: Boolean) {
                    mView?.fillResult()
                }
            })
        addSubscribe(subscription)
    }

    override fun registerCheckAge(info: ApiRegisterFillOverseas) {
        mView?.showProgress()
        // The !! checks run synchronously, before any request is made. If personType, birthday or
        // sex is null, the method throws after showProgress has already been called.
        val subscription = retrofitHelper.registerOverseasCheckAge(
            info.personType!!,
            info.birthday!!,
            info.sex!!,
        )
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborAgeCheck>(mView!!) {
                override fun onNext(t: LaborAgeCheck) {
                    // The original info is passed back with the result so the view can carry on
                    // with the same form data.
                    mView?.onCheckAge(info, t)
                }

                // An empty override replaces CommonSubscriber's own onComplete, so whatever the
                // base class does on completion does not run here.
                override fun onComplete() {
                }
            })
        addSubscribe(subscription)
    }

    override fun requestDictionary(context: Context, showLoading: Boolean) {

        if (showLoading) {
            mView?.showProgress()
        }
        val subscription = retrofitHelper.requestOverseasDictionary()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map { w ->
                val workStatus = context.resources.getStringArray(
                    if (w.isOpenAwait == 1) {
                        R.array.labor_array_work_status
                    } else {
                        R.array.labor_normal_work_status
                    }
                )
                // copy swaps in just workingStatus and leaves the other dictionary fields as the
                // server sent them.
                w.copy(workingStatus = workStatus.toMutableList())
            }
            .subscribeWith(object : CommonSubscriber<LaborDictionary>(mView!!) {
                // This replaces the base error handling. It hides progress itself and sends null,
                // so the view must accept a null dictionary as the failure signal.
                override fun onError(t: Throwable) {
                    mView?.hideProgress()
                    mView?.setDictionary(null)
                }

                override fun onNext(t: LaborDictionary) {
                    mView?.setDictionary(t)
                }

            })
        addSubscribe(subscription)
    }

    override fun requestStationList(showLoading: Boolean, flag: Boolean) {
        if (showLoading) {
            mView?.showProgress()
        }
        val subscription = retrofitHelper.requestStationList()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<DictionaryGroup>>(mView!!) {
                override fun onNext(t: List<DictionaryGroup>) {
                    // The flag is not read here; it is passed through so the view can tell which
                    // call asked for the list.
                    mView?.setStationList(t, flag)
                }
            })
        addSubscribe(subscription)
    }

    override fun requestWorkTypeList(showLoading: Boolean, flag: Boolean) {
        if (showLoading) {
            mView?.showProgress()
        }

        val subscription = retrofitHelper.requestWorkTypeList()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<DictionaryGroup>>(mView!!) {
                override fun onNext(t: List<DictionaryGroup>) {
                    mView?.setWorkTypeList(t, flag)
                }
            })
        addSubscribe(subscription)
    }

    override fun uploadPhoto(file: File, type: Int) {
        mView?.showProgress()
        // The file is uploaded, and the resulting string is handed to the view together with the
        // caller's type.
        val subscription = Flowable.just(file).fileUpload()
            .temporarySignature()
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<String>(mView!!) {
                override fun onNext(t: String) {
                    mView?.setPhoto(t, type)
                }
            })
        addSubscribe(subscription)
    }

    override fun uploadDocument(context: Context, uri: Uri, typeName: String, type: Int) {
        mView?.showProgress()
        // copyFile runs only when the chain is subscribed. It produces a local File from the Uri,
        // and typeName is passed to it unchanged.
        val file = Flowable.just(uri).map { copyFile(context, it, typeName) }
        val subscription = file.map { createObsUploadResult(it) }
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<ObsResult>(mView!!) {
                override fun onNext(t: ObsResult) {
                    mView?.setDocument(t, type)
                }
            })
        addSubscribe(subscription)
    }

    override fun updateLaborInfo(info: ApiRegisterFillOverseas) {
        mView?.showProgress()
        val subscription = retrofitHelper.updateOverseasLaborInfo(info)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    // Updating and first-time registration end in the same fillResult callback, so
                    // the view cannot tell them apart from the callback alone.
                    mView?.fillResult()
                }
            })
        addSubscribe(subscription)
    }

    override fun updateCheckPermission(info: ApiRegisterFillOverseas) {
        mView?.showProgress()
        // The request takes no arguments. The info is kept only to be handed back with the
        // permission result in onPermissionCheck.
        val subscription = retrofitHelper.updatePermissionCheck()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborPermissionCheck>(mView!!) {
                override fun onNext(t: LaborPermissionCheck) {
                    mView?.onPermissionCheck(info, t)
                }

                // As in registerCheckAge, the empty body replaces the base onComplete.
                override fun onComplete() {
                }
            })
        addSubscribe(subscription)
    }

    /**
     * Builds the same ObsResult as createObsResult: the signed upload value from
     * fileUpload(file).temporarySignature() and the local file name.
     */
    private fun createObsUploadResult(file: File): ObsResult {
        return ObsResult(
            fileUpload(file).temporarySignature(),
            file.name
        )
    }
}
