/*
 * Presents a paged list of salary payment records and sends row actions (process control, delete)
 * to the server. loadData stores salaryId, orgUuid and date and resets the page to 1. loadMoreData
 * reuses those stored filters with the next page number, so it relies on loadData having run
 * first. Two event-bus listeners, set up at construction, either reload the first page without a
 * progress indicator (code 8008) or replace one row with an updated item (code 8009). Each request
 * goes through addSubscribe, so the presenter keeps hold of its subscriptions.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborSalaryIndexContract
import com.pelnevik.building.labor.data.api.ApiSalaryIndex
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess
import com.pelnevik.building.labor.event.SalaryRefresh
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

/**
 * 工资发放记录
 */
class LaborSalaryIndexPresenter @Inject constructor(
    private val retrofitHelper: AppRetrofitHelper
) :
    RxPresenter<LaborSalaryIndexContract.View>(), LaborSalaryIndexContract.Presenter {

    /**
     * The listeners start when the presenter is constructed, before loadData has stored any
     * filters. A reload event that arrives first therefore requests with salaryId, orgUuid and
     * date all null.
     */
    init {
        //刷新事件监听
        subscribeReloadEvent()
        //刷新列表中，指定对象
        subscribeControlEvent()
    }

    private fun subscribeReloadEvent() {
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java)
            .filter { isReloadEvent(it) }
            .subscribe { onReloadEvent(it) })
    }

    /**
     * Only code 8008 counts as a reload. Code 8009 is handled by the separate control listener,
     * and any other code is ignored by both.
     */
    private fun isReloadEvent(event: BaseEvent) = event.code == 8008L

    private fun onReloadEvent(event: BaseEvent) {
        // Reuses the last stored salaryId, orgUuid and date.
        loadData(salaryId = salaryId, orgUuid = orgUuid, date = date, showProgress = false)
    }

    private fun subscribeControlEvent() {
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java)
            .filter { isControlEvent(it) }
            .subscribe { onControlEvent(it) })
    }

    private fun isControlEvent(event: BaseEvent) =
        event.code == 8009L

    /**
     * A safe cast is used, so an event whose value is not a SalaryRefresh is ignored. A matching
     * one goes to the same controlSuccess callback as requestProcessControl.
     */
    private fun onControlEvent(event: BaseEvent) {
        val body = event.value as? SalaryRefresh
        body?.let {
            mView?.controlSuccess(it.position, it.data)
        }
    }

    private var pageIndex: Int = 1
    private var salaryId: String? = null
    private var orgUuid: String? = null
    private var date: String? = null

    override fun loadData(salaryId: String?, orgUuid: String?, date: String?, showProgress: Boolean) {
        if (showProgress) mView?.showProgress()
        // The page is reset here so that the next loadMoreData asks for page 2, whatever page an
        // earlier list had reached.
        pageIndex = 1
        this.salaryId = salaryId
        this.orgUuid = orgUuid
        this.date = date
        // The first-page request builds ApiSalaryIndex without a page argument, whereas
        // loadMoreData passes one explicitly.
        retrofitHelper.requestSalaryIndex(
            ApiSalaryIndex(salaryId, orgUuid, date)
        )
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<LaborSalaryProcess>>(mView!!) {
                override fun onNext(t: List<LaborSalaryProcess>) {
                    mView?.setData(t)
                }
            })
            .run { addSubscribe(this) }
    }

    override fun loadMoreData() {
        // The page is incremented before the request is sent, so overlapping calls ask for
        // different pages. For example, pageIndex 1 becomes 2, and page 2 is requested.
        val requestedPage = ++pageIndex
        val params = ApiSalaryIndex(
            salaryId,
            orgUuid,
            date,
            requestedPage
        )
        retrofitHelper.requestSalaryIndex(params)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<LaborSalaryProcess>>(mView!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The rollback happens only if nothing has moved pageIndex since this request.
                    // If page 3 fails after a loadData has reset pageIndex to 1, the value stays 1
                    // and is not dropped to 0.
                    if (pageIndex == requestedPage) --pageIndex
                }

                override fun onNext(t: List<LaborSalaryProcess>) {
                    mView?.setMoreData(t)
                }
            })
            .run { addSubscribe(this) }
    }

    /**
     * state is passed through unchanged. The process returned by the server is handed back with
     * the same position, so the view can replace that row.
     */
    override fun requestProcessControl(position: Int, uuid: String?, state: Int?) {
        mView?.showProgressLoading()
        retrofitHelper.requestSalaryProcessControl(uuid, state)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborSalaryProcess>(mView!!) {
                override fun onNext(t: LaborSalaryProcess) {
                    mView?.controlSuccess(position, t)
                }
            })
            .run { addSubscribe(this) }
    }

    override fun requestRecordDelete(position: Int, uuid: String?) {
        mView?.showProgressLoading()
        retrofitHelper.requestSalaryDelete(uuid)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                // deleteSuccess(position) is called for any emitted Boolean, without checking the
                // value of t.
                override fun onNext(t: Boolean) {
                    mView?.deleteSuccess(position)
                }
            })
            .run { addSubscribe(this) }
    }
}
