/*
 * Presents the home screen and the enterprise dashboard by calling AppRetrofitHelper through
 * RxJava chains and passing each result to the attached HomeIndexContract.View. The home index
 * response is reshaped into typed list items, and the permission set derived from its operation
 * groups is stored in MMKV. Every subscription is registered with addSubscribe, so the RxPresenter
 * base holds them. Each request method dereferences mView with !! when it builds its chain, so a
 * view must be attached before any of them is called. Several requests replace errors with
 * defaults so that the view still receives a value.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.common.constant.ModulePermission
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.compressorDir
import com.pelnevik.building.common.utils.fileUpload
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.common.utils.temporarySignature
import com.pelnevik.building.common.widget.pdf.PdfUtil
import com.pelnevik.building.home.contract.HomeIndexContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.AppGroup
import com.pelnevik.building.home.data.protocol.AppItem
import com.pelnevik.building.home.data.protocol.ConferenceCount
import com.pelnevik.building.home.data.protocol.EnterpriseGeneral
import com.pelnevik.building.home.data.protocol.EnterpriseInspectionItem
import com.pelnevik.building.home.data.protocol.EnterpriseIot
import com.pelnevik.building.home.data.protocol.EnterpriseLeadIndex
import com.pelnevik.building.home.data.protocol.EnterpriseRoster
import com.pelnevik.building.home.data.protocol.HomeIndex
import com.pelnevik.building.home.data.protocol.RosterBaseInfo
import com.pelnevik.building.home.data.protocol.SupplierIndex
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.getBool
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import com.tencent.mmkv.MMKV
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File
import javax.inject.Inject

class HomeIndexPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<HomeIndexContract.View>(), HomeIndexContract.Presenter {
    /**
     * MMKV's default instance, created on first use, backs the persisted permission set below.
     */
    private val kv by lazy { MMKV.defaultMMKV() }
    /**
     * Read and written through the stringSet delegate under this key, with an empty set as the
     * fallback; requestHomeIndex replaces it on every response and resetHmcBadge reads it.
     */
    private var userPermission: Set<String> by kv.stringSet("kv_user_permissions", setOf())

    /**
     * Stays subscribed to the bus for the presenter's life, and only BaseEvent instances whose
     * code is 1002 reach the view.
     */
    init {
        //项目变更
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java).filter { it.code == 1002L }
            .subscribe { mView?.switchTeamSuccess() })
    }

    /**
     * Builds the home list by appending items to index.data in a fixed order: banners as type 0,
     * then each operation group as type 1, or a single type 2 item with null data when there are
     * no groups.
     */
    override fun requestHomeIndex(init: Boolean) {
        if (init) {
            mView?.showProgress()
        }
        // The server flag is init OR NOT the saved login-project state: init=false with state=true
        // sends false, while state=false sends true whatever init is.
        getBool("sp_login_project_state", false).run {
            addSubscribe(mRetrofitHelper.requestHomeIndex(init || !this).rxSchedulerHelper(mView!!)
                .dataConvert().map {
                    // Banners are added only when the list is non-null and non-empty.
                    if (!it.banners.isNullOrEmpty()) {
                        it.data.add(BaseMultiItemBean(0, it.banners))
                    }
                    it.operations?.takeIf { ops -> ops.isNotEmpty() }?.run {
                        // Groups with no apps are dropped. If none remain, the permissions are
                        // just the defaults; otherwise they are every child string of every app,
                        // merged with the defaults in a HashSet, so duplicates collapse.
                        val data = this.filter { g ->
                            !g.apps.isNullOrEmpty()
                        }.let { if (it.isEmpty()) ModulePermission.defaultPermission() else it.flatMap { f ->
                            f.apps.orEmpty()
                        }.flatMap { a -> a.children.orEmpty() }
                            .toHashSet().apply {
                                this.addAll(ModulePermission.defaultPermission())
                            } }
                        // The assignment must precede resetHmcBadge, which checks the newly stored
                        // set.
                        userPermission = data
                        resetHmcBadge(this)
                        it.data.addAll(this.map { g -> BaseMultiItemBean(1, g) })
                    } ?: run {
                        userPermission = ModulePermission.defaultPermission()
                        it.data.add(BaseMultiItemBean(2, null))
                    }
                    // The same HomeIndex is passed on with its data list changed in place.
                    it
                }
                .subscribeWith(object : CommonSubscriber<HomeIndex>(mView!!) {

                    override fun onNext(index: HomeIndex) {
                        mView?.setHomeIndex(init, index)
                    }
                }))
        }
    }

    /**
     * If the permission set lacks "20120302", the count of the first app whose url is "App_HMC" is
     * set to zero; later matches keep their counts, and a null list does nothing.
     */
    private fun resetHmcBadge(operations: MutableList<AppGroup>?) {
        if (!userPermission.contains("20120302")) {
            operations?.run {
                this.flatMap { a -> a.apps.orEmpty() }
                    .firstOrNull { a -> a.url == "App_HMC" }?.count = 0
            }
        }
    }

    /**
     * Without an appId the view is told at once and no request is made.
     */
    override fun requestModuleOperate(appItem: AppItem) {
        if (appItem.appId.isNullOrEmpty()) {
            mView?.addModuleRecordSuccess(appItem)
        } else {
            addSubscribe(mRetrofitHelper.requestModuleOperate(appItem.appId)
                .rxSchedulerHelper(mView!!).successConvert()
                .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                    override fun onNext(result: Boolean) {
                        mView?.addModuleRecordSuccess(appItem)
                    }

                    // An error reports the same success as onNext, so the view goes ahead whether
                    // or not the record was saved.
                    override fun onError(t: Throwable) {
                        mView?.addModuleRecordSuccess(appItem)
                    }
                }))
        }

    }

    /**
     * Starts nine independent requests with no ordering between them; each fills its own view
     * section when it finishes, and they may complete in any order.
     */
    override fun requestEnterpriseIndex(init: Boolean) {
        if (init) {
            mView?.showProgress()
        }
        requestEnterpriseInspection()
        requestEnterpriseGeneral()
        requestEnterpriseRoster()
        requestEnterpriseFotSafety()
        requestEnterpriseComprehensive()
        requestEnterpriseConference()
        requestEnterpriseLeader()
        requestEnterpriseManagement()
        requestEnterpriseSupplierCount()
    }

    /**
     * The file is uploaded first, then temporarySignature runs on the upload result, and that
     * value is sent to the personnel inspection endpoint with null as its second argument.
     */
    override fun uploadAndCheckPerson(file: File) {
        mView?.showProgressLoading()
        addSubscribe(Flowable.just(file).fileUpload().temporarySignature()
            .flatMap { mRetrofitHelper.requestPersonnelInspection(it, null) }
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<RosterBaseInfo>(mView!!) {
                override fun onNext(result: RosterBaseInfo) {
                    mView?.setRosterInfo(result)
                }
            }))
    }

    /**
     * Merges the chosen photos into one PDF in the compressor directory and gives the file to the
     * view; the file is created and written inside the Flowable, so rxSchedulerHelper decides
     * which thread does the I/O.
     */
    override fun convertPdfAndUpload(list: List<Photo>) {
        mView?.showProgressLoading()
        addSubscribe(Flowable.create<File>({
            val outputDir =
                BaseApplication.instance().compressorDir()
            // mkdirs also creates missing parent directories.
            if (!outputDir.exists()) {
                outputDir.mkdirs()
            }
            // The name is the current millis followed by a number from 0 to 999 with no separator,
            // so millis 1234567890123 with random 0.057 gives int 57 and "123456789012357.pdf".
            val outputFileName = "${System.currentTimeMillis()}${(Math.random() * 1000).toInt()}.pdf"
            val outputFilePath = outputDir.toString() + File.separator + outputFileName
            val file = File(outputFilePath)
            // Any file already at that path is removed, so the merge starts from a new empty file.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()

            // On success exactly one file is emitted and the stream completes; on failure an error
            // carrying the message below is sent and nothing is emitted, so a partly written file
            // can remain on disk.
            if (PdfUtil.mergeImagesToPdf(list, file.absolutePath)) {
                it.onNext(file)
                it.onComplete()
            } else {
                it.onError(Throwable("pdf转换失败"))
            }
        }, BackpressureStrategy.BUFFER).rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<File>(mView!!, "切换清晰度失败!") {
                override fun onNext(t: File) {
                    mView?.setPdfFile(t)
                }
            }))
    }

    /**
     * Passes the under-review and rejected counts to the view.
     */
    override fun requestBadgeCount() {
        addSubscribe(mRetrofitHelper.requestUnderReviewCount(null).rxSchedulerHelper(mView!!)
            .dataConvert().subscribeWith(object : CommonSubscriber<RosterBaseInfo>(mView!!) {
                override fun onNext(t: RosterBaseInfo) {
                    mView?.setBadgeCount(t.underReviewCount, t.rejectCount)
                }

                // Any failure shows both badges as zero.
                override fun onError(t: Throwable) {
                    mView?.setBadgeCount(0, 0)
                }
            })
        )
    }

    /**
     * The inspection, comprehensive and management requests all map to the same
     * MutableList<EnterpriseInspectionItem> type but go to separate view setters.
     */
    private fun requestEnterpriseInspection() {
        addSubscribe(mRetrofitHelper.requestEnterpriseInspection()
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<MutableList<EnterpriseInspectionItem>>(mView!!) {
                override fun onNext(t: MutableList<EnterpriseInspectionItem>) {
                    mView?.setEnterpriseInspection(t)
                }
            }))
    }

    private fun requestEnterpriseGeneral() {
        addSubscribe(mRetrofitHelper.requestEnterpriseIndex()
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<EnterpriseGeneral>(mView!!) {
                override fun onNext(t: EnterpriseGeneral) {
                    mView?.setEnterpriseGeneral(t)
                }
            }))
    }

    private fun requestEnterpriseRoster() {
        addSubscribe(mRetrofitHelper.requestEnterpriseRoster()
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<EnterpriseRoster>(mView!!) {
                override fun onNext(t: EnterpriseRoster) {
                    mView?.setEnterpriseRoster(t)
                }

            })
        )
    }

    private fun requestEnterpriseComprehensive() {
        addSubscribe(mRetrofitHelper.requestEnterpriseComprehensive()
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<MutableList<EnterpriseInspectionItem>>(mView!!) {
                override fun onNext(t: MutableList<EnterpriseInspectionItem>) {
                    mView?.setEnterpriseComprehensive(t)
                }
            }))
    }

    private fun requestEnterpriseConference() {
        addSubscribe(mRetrofitHelper.requestEnterpriseConference()
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<ConferenceCount>(mView!!) {
                override fun onNext(t: ConferenceCount) {
                    mView?.setEnterpriseConference(t)
                }
            }))
    }

    private fun requestEnterpriseLeader() {
        addSubscribe(mRetrofitHelper.requestEnterpriseLeader()
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<EnterpriseLeadIndex>(mView!!) {
                override fun onNext(t: EnterpriseLeadIndex) {
                    mView?.setEnterpriseLeader(t)
                }
            }))
    }

    private fun requestEnterpriseManagement() {
        addSubscribe(mRetrofitHelper.requestEnterpriseManagement()
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<MutableList<EnterpriseInspectionItem>>(mView!!) {
                override fun onNext(t: MutableList<EnterpriseInspectionItem>) {
                    mView?.setEnterpriseManagement(t)
                }
            }))
    }

    private fun requestEnterpriseFotSafety() {
        addSubscribe(mRetrofitHelper.requestEnterpriseIot()
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<EnterpriseIot>(mView!!) {
                override fun onNext(iot: EnterpriseIot) {
                    mView?.setEnterpriseIot(iot)
                }

                // On error the view gets an EnterpriseIot built from 0 and null, so the IoT
                // section still renders instead of staying empty.
                override fun onError(t: Throwable) {
                    mView?.setEnterpriseIot(EnterpriseIot(0, null))
                }
            })
        )
    }

    private fun requestEnterpriseSupplierCount() {
        addSubscribe(mRetrofitHelper.requestEnterpriseSupplierCount()
            .rxSchedulerHelper(mView!!).dataConvert()
            .subscribeWith(object : CommonSubscriber<SupplierIndex>(mView!!) {
                override fun onNext(t: SupplierIndex) {
                    mView?.setEnterpriseSupplierCount(t)
                }

                // On error the view receives null, which it has to handle as the no-data case.
                override fun onError(t: Throwable) {
                    mView?.setEnterpriseSupplierCount(null)
                }
            }))
    }
}
