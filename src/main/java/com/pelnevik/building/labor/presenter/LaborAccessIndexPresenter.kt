/*
 * Loads the access home page statistics for a working status and project, turns the returned
 * organization and person lists into one typed list, and hands the count and list to the view.
 * loadData saves its arguments in fields before requesting, which is what lets the bus
 * subscription made in init repeat the latest query. Each subscription is passed to addSubscribe
 * so the RxPresenter holds it.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborAccessIndexContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

/**
 * 功能描述：通行首页数据接口管理
 */
class LaborAccessIndexPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborAccessIndexContract.View>(),
    LaborAccessIndexContract.Presenter {
    /**
     * Both stay null until the first loadData call, so a reload event before then queries with
     * null filters.
     */
    private var workingStatus: Int? = null
    private var projectUuid: String? = null

    companion object {
        /**
         * 组装统计数据
         */
        fun transferData(): (LaborRosterIndex) -> LaborRosterIndex {
            // Mutates the received object in place and appends to its existing data list. Example:
            // 2 organizations and 3 people add 5 entries after whatever data already held, so
            // running it twice on one object duplicates them.
            return {
                // 展开组织数据（类型 0），再展开人员数据（类型 2）
                it.orgList?.map { orgInfoItem -> BaseMultiItemBean(0, orgInfoItem) }?.let { orgInfoList ->
                    if (orgInfoList.isNotEmpty()) {
                        it.data.addAll(orgInfoList)
                    }
                }
                it.personList?.map { item -> BaseMultiItemBean(2, item) }?.let { rosterList ->
                    if (rosterList.isNotEmpty()) it.data.addAll(rosterList)
                }
                // Returns the same instance so the lambda fits directly into Flowable.map.
                it
            }
        }
    }

    init {
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        // Event 8001 reloads with the last workingStatus and projectUuid.
        val baseEventSubscription = RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 8001L }
            .subscribe {
                // 加载首页统计数据列表
                loadData(workingStatus, projectUuid)
            }
        addSubscribe(baseEventSubscription)
    }

    /**
     * Fields are saved first; the request is then scheduled against the view, unwrapped by
     * dataConvert and flattened by transferData before onNext sees it.
     */
    override fun loadData(workingStatus: Int?, projectUuid: String?, showProgress: Boolean) {
        this.workingStatus = workingStatus
        this.projectUuid = projectUuid
        if (showProgress) {
            mView?.showProgress()
        }
        val indexSubscriber = mRetrofitHelper.requestAccessIndex(workingStatus, projectUuid)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map(Companion.transferData()) // 转换列表数据源
            .subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
                override fun onNext(t: LaborRosterIndex) {
                    // setCount gets underReviewCount before setData receives the whole flattened
                    // object.
                    mView?.setCount(t.underReviewCount)
                    mView?.setData(t)
                }
            })
        addSubscribe(indexSubscriber)
    }
}
