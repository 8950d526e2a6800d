/*
 * Loads and pages one person's training records for a project and deletes single records, passing
 * each result to the view. loadData stores the labor and project ids and resets pageIndex;
 * loadMoreData and the bus-driven reload reuse those stored ids, so loadData needs to run first.
 * Each reply's record list is rewritten so that every record carries the person's details from the
 * parent object. Bus events with code 8006 or 8007 reload page 1.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborRosterTrainingContract
import com.pelnevik.building.labor.data.api.ApiTrainingIndex
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborRosterTraining
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborRosterTrainingPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborRosterTrainingContract.View>(), LaborRosterTrainingContract.Presenter {
    private var projectId: String? = null
    private var laborId: String? = null
    private var pageIndex = 1

    init {
        subscribeRefreshEvent()
    }

    // Copies the person's details onto each training record
    private fun LaborRosterTraining.toRecordList(): MutableList<LaborTrainingRecord>? = this.recordList?.map {
        // A null record list gives null. Inside the lambda, this still refers to the parent, so
        // each copy takes the parent's person fields and keeps its own remaining fields.
        return@map it.copy(
            avatar = this.avatar,
            personName = this.personName,
            personType = this.personType,
            orgName = this.orgName,
            workType = this.workType,
            isCurProject = this.isCurProject
        )
    }?.toMutableList()

    /**
     * This and attachMoreRecords have the same body: each returns a copy of the parent whose list
     * holds the enriched records.
     */
    private fun LaborRosterTraining.attachRecords(): LaborRosterTraining = this.copy(recordList = this.toRecordList())

    private fun LaborRosterTraining.attachMoreRecords(): LaborRosterTraining = this.copy(recordList = this.toRecordList())

    private fun subscribeRefreshEvent() {
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.isTrainingRefreshEvent() }
            .subscribe { reloadTraining() })
    }

    private fun BaseEvent.isTrainingRefreshEvent(): Boolean {
        return this.code == 8007L || this.code == 8006L
    }

    /**
     * Reloads with the ids stored by the last loadData; before any loadData, both ids are null.
     */
    private fun reloadTraining() {
        loadData(laborId, projectId)
    }

    override fun loadData(laborId: String?, projectId: String?, showProgress: Boolean) {
        if (showProgress) {
            mView?.showProgress()
        }
        this.laborId = laborId
        this.projectId = projectId
        this.pageIndex = 1
        addSubscribe(mRetrofitHelper.requestRosterTrainingRecord(ApiTrainingIndex(rosterUuid = laborId, projectUuid = projectId, pageNum = 1))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map { it.attachRecords() }
            .subscribeWith(object : CommonSubscriber<LaborRosterTraining>(mView!!) {
                override fun onNext(t: LaborRosterTraining) {
                    mView?.setData(t)
                }
            }))
    }

    override fun loadMoreData() {
        // The counter is raised first, so right after loadData the first call asks for page 2.
        val requestedPage = ++pageIndex
        addSubscribe(mRetrofitHelper.requestRosterTrainingRecord(ApiTrainingIndex(rosterUuid = laborId, projectUuid = projectId, pageNum = requestedPage))
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map { it.attachMoreRecords() }
            .subscribeWith(object : CommonSubscriber<LaborRosterTraining>(mView!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The counter is undone only while it still equals this request's page, so a
                    // loadData reset or a newer page is not overwritten.
                    if (pageIndex == requestedPage) pageIndex--
                }

                override fun onNext(t: LaborRosterTraining) {
                    mView?.setMoreData(t)
                }
            }))
    }

    override fun requestRecordDelete(position: Int, uuid: String?) {
        mView?.showProgressLoading()
        addSubscribe(mRetrofitHelper.requestTrainingDelete(uuid)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {
                    // The position is passed back to the view only on success; the page counter is
                    // not touched.
                    mView?.controlSuccess(position)
                }
            }))
    }
}
