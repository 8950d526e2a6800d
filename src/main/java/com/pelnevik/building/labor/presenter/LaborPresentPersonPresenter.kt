/*
 * Runs a paged roster list with filters, plus a blacklist-detail lookup. Construction subscribes
 * to three RxBus BaseEvent streams filtered by code. One stream reloads the list with the stored
 * filters, and the other two forward a Boolean to the view. loadData saves type, sex and projectId
 * and fetches page 1, and loadMoreData reuses those saved values for the next page. Before any
 * loadData call the defaults are type 0, null sex and null projectId. Both list paths wrap each
 * fetched page in a LaborRosterIndex and pass it through LaborRosterIndexPresenter.transferData.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborPresentPersonContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborPresentPersonPresenter @Inject constructor(
        private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborPresentPersonContract.View>(), LaborPresentPersonContract.Presenter {

    /**
     * Filters from the latest loadData call. Reload events and loadMoreData read them back.
     */
    private var rosterType = 0
    private var sex: Int? = null
    private var projectId: String? = null
    /**
     * Last page requested. loadData resets it to 1, and loadMoreData advances it before requesting
     * and may step it back on failure.
     */
    private var pageIndex = 1

    /**
     * The subscriptions start as soon as the presenter is built and are registered with
     * addSubscribe like the network calls.
     */
    init {
        //订阅列表刷新的EventBus事件
        subscribeReloadEvent()
        //订阅批量操作开关状态变更事件
        subscribeModifyEvent()
        //订阅批量操作全选、全不选状态变更事件
        subscribeCheckEvent()
    }

    private fun subscribeCheckEvent() {
        RxBus.toFlowable(BaseEvent::class.java)
                .filter {
                    it.code == 8004L
                }
                .subscribe {
                    // Whoever posts code 8004 must put a Boolean in value, or this cast fails
                    // inside the subscriber.
                    val state = it.value as Boolean
                    mView?.setCheckState(state)
                }
                .addSubscribe()
    }

    private fun subscribeReloadEvent() {
        RxBus.toFlowable(BaseEvent::class.java)
                .filter {
                    it.code == 8001L
                }.subscribe {
                    // A reload repeats the last query from page 1, because loadData resets
                    // pageIndex.
                    loadData(rosterType, sex, projectId)
                }.addSubscribe()
    }

    private fun subscribeModifyEvent() {
        RxBus.toFlowable(BaseEvent::class.java)
                .filter {
                    it.code == 8003L
                }.subscribe {
                    val state = it.value as Boolean
                    mView?.setModifyState(state)
                }.addSubscribe()
    }

    /**
     * The filters are stored before the request, so a later reload or loadMoreData uses them even
     * if this request fails.
     */
    override fun loadData(type: Int, sex: Int?, projectId: String?) {
        mView?.showProgress()
        rosterType = type
        this.sex = sex
        this.projectId = projectId
        pageIndex = 1
        mRetrofitHelper.requestAgeRosterList(type, sex, projectId, 1)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .map {
                    LaborRosterIndex(personList = it)
                }.map(LaborRosterIndexPresenter.transferData())
                .subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
                    override fun onNext(t: LaborRosterIndex) {
                        mView?.setData(t)
                    }
                }).addSubscribe()
    }

    override fun loadMoreData() {
        // The pre-increment moves pageIndex at once. From page 1 it requests page 2, and
        // requestedPage keeps that number for the error handler.
        val requestedPage = ++pageIndex
        mRetrofitHelper.requestAgeRosterList(rosterType, sex, projectId, requestedPage)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .map {
                    LaborRosterIndex(personList = it)
                }.map(LaborRosterIndexPresenter.transferData())
                .subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // The rollback happens only if pageIndex is still the page this call asked
                        // for. If page 3 fails, it drops to 2 and the next loadMoreData retries 3.
                        // If loadData reset it to 1 meanwhile, it stays 1.
                        if (pageIndex == requestedPage) pageIndex--
                    }

                    override fun onNext(t: LaborRosterIndex) {
                        mView?.setMoreData(t)
                    }
                }).addSubscribe()
    }

    override fun requestBlacklistDetail(uuid: String?, projectUuid: String?) {
        // The Boolean is true while the lookup runs. It becomes false on both outcomes, with the
        // item on success and null on failure.
        mView?.setLaborBlacklistInfo(true, null)
        mRetrofitHelper.requestBlacklistDetail(uuid, projectUuid)
                .rxSchedulerHelper(mView!!)
                .dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborBlacklistItem>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mView?.setLaborBlacklistInfo(false, null)
                    }

                    override fun onNext(t: LaborBlacklistItem) {
                        mView?.setLaborBlacklistInfo(false, t)
                    }
                }).addSubscribe()
    }
}
