/*
 * Drives the roster list screen. The first page merges organization info with the person list,
 * later pages are appended on demand, and there is a blacklist detail lookup. loadData stores the
 * filters and resets paging. loadMoreData and the 8001 reload event both reuse those stored
 * filters, so they only make sense after loadData has run. A BaseEvent with code 8010 forwards its
 * value to the view's modify state.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborRosterListContract
import com.pelnevik.building.labor.data.api.ApiRosterList
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import javax.inject.Inject

/**
 * 劳务人员名册 - 列表
 */
class LaborRosterListPresenter @Inject constructor(private val retrofitHelper: AppRetrofitHelper) :
    RxPresenter<LaborRosterListContract.View>(), LaborRosterListContract.Presenter {
    /**
     * These filters come from the latest loadData and are reused by both reload and paging.
     */
    private var status: Int? = null
    private var organizationId: String? = null
    private var projectId: String? = null
    /**
     * Holds the page last requested. loadData sets it to 1 and loadMoreData increments it.
     */
    private var pageNumber: Int = 1

    init {
        subscribeReloadEvent()
        subscribeModifyStateEvent()
    }

    private fun subscribeModifyStateEvent() {
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java)
                .filter {
                    it.code == 8010L
                }
                .subscribe {
                    // The event's value is expected to be a Boolean here.
                    mView?.setModifyState(it.value as Boolean)
                })
    }

    override fun loadData(status: Int?, organizationId: String?, projectId: String?) {
        mView?.showProgress()
        this.status = status
        this.organizationId = organizationId
        this.projectId = projectId
        pageNumber = 1
        // 组织信息与人员列表合并
        val index = retrofitHelper.requestRosterOrganization(organizationId, status,projectId).dataConvert()
        // The person list is always fetched as page 1 here, because pageNumber was just reset.
        val personIndex = retrofitHelper.requestRosterList(ApiRosterList(status, organizationId, projectId, pageNum = pageNumber)).dataConvert()
        // zip waits for both requests and copies the page-1 person list into the organization
        // index object, which it then emits. If either request fails, the whole load fails.
        val observable = Flowable.zip(index, personIndex, BiFunction { t1: LaborRosterIndex, t2: LaborRosterPersonIndex ->
            t1.personList = t2.personList;t1
        })

        // Both results go through the same LaborRosterIndexPresenter.transferData() mapping that
        // loadMoreData applies.
        addSubscribe(observable.rxSchedulerHelper(mView!!).map<LaborRosterIndex>(LaborRosterIndexPresenter.transferData()).subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
            override fun onNext(t: LaborRosterIndex) {
                mView?.setData(t)
            }
        }))
    }

    private fun subscribeReloadEvent() {
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java)
                .filter {
                    it.code == 8001L
                }
                .subscribe {
                    // Reloading with the stored filters also resets paging to page 1.
                    this.loadData(status, organizationId, projectId)
                })
    }

    override fun loadMoreData() {
        // The page counter advances before the request is made. requestedPage records which page
        // this call asked for.
        pageNumber++
        val requestedPage = pageNumber
        addSubscribe(retrofitHelper.requestRosterList(ApiRosterList(status, organizationId, projectId, pageNum = pageNumber)).rxSchedulerHelper(mView!!).dataConvert()
                .map {
                    // Only the person list is wrapped in a new LaborRosterIndex, so the shared
                    // transferData mapping can be reused. The other fields keep their constructor
                    // defaults.
                    LaborRosterIndex(personList = it.personList)
                }
                .map<LaborRosterIndex>(LaborRosterIndexPresenter.transferData())
                .subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Suppose the counter was at 2 and this call asked for page 3 and failed:
                        // it rolls back to 2, so the next call retries page 3. If loadData has
                        // since reset the counter to 1, the two values differ and no rollback
                        // happens.
                        if (pageNumber == requestedPage) pageNumber--
                    }

                    override fun onNext(t: LaborRosterIndex) {
                        mView?.setMoreData(t)
                    }
                }))
    }

    override fun requestBlacklistDetail(uuid: String?, projectUuid: String?) {
        // true with null marks the lookup as started. Both the success and the error path finish
        // with false.
        mView?.setLaborBlacklistInfo(true, null)
        val observable = retrofitHelper.requestBlacklistDetail(uuid, projectUuid).rxSchedulerHelper(mView!!).dataConvert()
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<LaborBlacklistItem>(mView!!) {
            override fun onError(t: Throwable) {
                super.onError(t)
                mView?.setLaborBlacklistInfo(false, null)
            }

            override fun onNext(t: LaborBlacklistItem) {
                mView?.setLaborBlacklistInfo(false, t)
            }
        }))
    }

}
