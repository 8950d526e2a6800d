/*
 * Loads the roster home data for a working status and project and flattens its organisation and
 * person lists into one multi-type item list. It then shows that list together with the
 * under-review count. loadData stores its filter arguments before requesting, and a BaseEvent on
 * RxBus with code 8001 reruns loadData with those stored values. The flattening runs in the Rx map
 * step after dataConvert, so the view receives the already merged model.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborRosterIndexContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

/**
 * 花名册首页面P层
 */
class LaborRosterIndexPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborRosterIndexContract.View>(), LaborRosterIndexContract.Presenter {
    /**
     * Stays null until the first loadData, so a reload before then passes nulls to
     * requestRosterIndex.
     */
    private var workingStatus: Int? = null
    private var projectUuid: String? = null

    init {
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        addSubscribe(
            RxBus
                .toFlowable(BaseEvent::class.java)
                .filter(::isRefreshEvent)
                .subscribe(::reloadData)
        )
    }

    companion object {

        /**
         * 将model中的orgList和personList中的item添加到data中返回
         */
        fun transferData(): (LaborRosterIndex) -> LaborRosterIndex = {
            it.mergeListItems()
        }

        /**
         * Appends to the model's existing data list instead of rebuilding it: organisations go
         * first as type 0, then persons as type 2, and a null list adds nothing. For example, 2
         * organisations and 3 persons add 5 items with types 0, 0, 2, 2, 2.
         */
        private fun LaborRosterIndex.mergeListItems(): LaborRosterIndex {
            orgList?.map { x ->
                BaseMultiItemBean(0, x)
            }?.let { data.addAll(it) }
            personList?.map { x ->
                BaseMultiItemBean(2, x)
            }?.let { data.addAll(it) }
            return this
        }
    }

    override fun loadData(
        workingStatus: Int?,
        projectUuid: String?,
        showProgress: Boolean
    ) {
        this.workingStatus = workingStatus
        this.projectUuid = projectUuid
        if (showProgress) mView?.showProgress()
        mRetrofitHelper
            .requestRosterIndex(workingStatus, projectUuid)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map(transferData())
            .subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
                override fun onNext(t: LaborRosterIndex) {
                    // The count and the list both come from the same merged response, with the
                    // count taken from underReviewCount.
                    mView?.run {
                        setCount(t.underReviewCount)
                        setData(t)
                    }
                }
            }).also { addSubscribe(it) }
    }

    private fun isRefreshEvent(event: BaseEvent): Boolean {
        return event.code == 8001L
    }

    /**
     * The event's contents are ignored. The reload keeps the last status and project.
     */
    private fun reloadData(event: BaseEvent) {
        loadData(workingStatus, projectUuid)
    }
}
