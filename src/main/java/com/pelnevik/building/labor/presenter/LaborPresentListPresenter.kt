/*
 * Drives a paged presence list that can be browsed by team or by work type, either as groups or as
 * a flat list of workers. loadData stores the mode, uuid and projectId and resets paging.
 * loadMoreData reuses the stored values to fetch the next page, and a bus event replays the last
 * loadData call. Fresh loads reach the view through setData, and appended pages through
 * setMoreData.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborPresentListContract
import com.pelnevik.building.labor.data.api.ApiPresentList
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborPresentDetail
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup
import com.pelnevik.building.labor.data.protocol.LaborPresentItem
import com.pelnevik.building.labor.data.protocol.LaborPresentList
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

import javax.inject.Inject

class LaborPresentListPresenter
@Inject constructor(private val retrofitHelper: AppRetrofitHelper) : RxPresenter<LaborPresentListContract.View>(), LaborPresentListContract.Presenter {

    // Holds the number of the last requested flat-list page. Each loadData resets it to 1.
    private var page: Int = 1
    // Holds the mode from the last loadData: 0 selects the team requests, and any other value
    // selects the work-type requests.
    private var loadType: Int = 0
    // Holds the team uuid or work-type code from the last loadData.
    private var uuid: String? = null
    private var projectId: String? = null

    // The subscription starts at construction, so an event that arrives before any loadData
    // replays type 0 with a null uuid and projectId.
    init {
        subscribeToEvents()
    }

    // Reloads the current list when an event with code 8002 is posted
    private fun subscribeToEvents() {
        val subscription = RxBus.toFlowable(BaseEvent::class.java).filter { it.code == 8002L }
                .subscribe {
                    loadData(loadType, uuid, projectId)
                }
        addSubscribe(subscription)
    }

    // type: 0-班组， 1-工种
    override fun loadData(type: Int, uuid: String?, projectId: String?) {
        mView?.showProgress()
        // Resetting page before the request means a later loadMoreData asks for page 2. The stored
        // fields are what loadMoreData and event reloads use.
        page = 1
        this@LaborPresentListPresenter.uuid = uuid
        this@LaborPresentListPresenter.projectId = projectId
        this@LaborPresentListPresenter.loadType = type
        // 班组
        if (type == 0) {
            // 有uuid则查询班组详情
            if (!uuid.isNullOrEmpty()) {
                val detailApi = retrofitHelper.requestPresentOrganizationDetail(ApiPresentList(orgnationUuid = uuid, projectUuid = projectId)).dataConvert()
                val dataApi = retrofitHelper.requestPresentOrganizationLaborList(ApiPresentList(orgnationUuid = uuid, projectUuid = projectId, pageNum = page)).dataConvert()

                // zip emits only after both the detail and the first page of workers arrive. It
                // combines them into one LaborPresentList built from the detail's children, the
                // items and the detail itself. A failure in either request fails the combined
                // stream.
                val subscriber = Flowable.zip(detailApi, dataApi, BiFunction<LaborPresentDetail, List<LaborPresentItem>, LaborPresentList> { t1, t2 ->
                    LaborPresentList(t1.children, t2, t1)
                }).rxSchedulerHelper(mView!!)
                        .subscribeWith(object : CommonSubscriber<LaborPresentList>(mView!!) {
                            override fun onNext(t: LaborPresentList) {
                                mView?.setData(t)
                            }
                        })
                addSubscribe(subscriber)
            } else {
                // Without a uuid, only the project's team groups are requested, and the result is
                // wrapped with the single-argument LaborPresentList form.
                val subscriber = retrofitHelper.requestPresentOrganization(ApiPresentList(projectUuid = projectId))
                        .rxSchedulerHelper(mView!!).dataConvert()
                        .subscribeWith(object : CommonSubscriber<List<LaborPresentGroup>>(mView!!) {
                            override fun onNext(t: List<LaborPresentGroup>) {
                                mView?.setData(LaborPresentList(t))
                            }
                        })
                addSubscribe(subscriber)
            }
        } else {
            // For type 1, uuid is sent as worktypeCode rather than orgnationUuid.
            if (!uuid.isNullOrEmpty()) {
                val subscriber = retrofitHelper.requestPresentWorkTypeList(ApiPresentList(projectUuid = projectId, worktypeCode = uuid, pageNum = page))
                        .rxSchedulerHelper(mView!!).dataConvert()
                        .subscribeWith(object : CommonSubscriber<List<LaborPresentItem>>(mView!!) {
                            override fun onNext(t: List<LaborPresentItem>) {
                                mView?.setData(LaborPresentList(null, t))
                            }
                        })
                addSubscribe(subscriber)
            } else {
                val subscriber = retrofitHelper.requestPresentWorkType(projectId)
                        .rxSchedulerHelper(mView!!).dataConvert()
                        .subscribeWith(object : CommonSubscriber<List<LaborPresentGroup>>(mView!!) {
                            override fun onNext(t: List<LaborPresentGroup>) {
                                mView?.setData(LaborPresentList(t))
                            }
                        })
                addSubscribe(subscriber)
            }
        }
    }

    // Continues the last loadData mode without showing progress. It does not check uuid, so the
    // flat-list request is sent with whatever uuid was stored.
    override fun loadMoreData() {
        // 班组平铺
        if (loadType == 0) {
            // page is advanced before the request, so repeated calls ask for successive pages.
            // requestedPage keeps the number this request owns.
            val requestedPage = ++page
            val subscriber = retrofitHelper.requestPresentOrganizationLaborList(
                    ApiPresentList(orgnationUuid = uuid, projectUuid = projectId, pageNum = requestedPage))
                    .rxSchedulerHelper(mView!!).dataConvert()
                    .subscribeWith(object : CommonSubscriber<List<LaborPresentItem>>(mView!!) {
                        override fun onNext(t: List<LaborPresentItem>) {
                            mView?.setMoreData(LaborPresentList(null, t))
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            // Rolls back only if page is unchanged. For example, page 3 becomes 4,
                            // the request fails and page returns to 3. If loadData reset page to 1
                            // in the meantime, 1 is not 4, so the reset is kept.
                            if (page == requestedPage) page--
                        }
                    })
            addSubscribe(subscriber)
        } else {
            // 工种平铺
            val requestedPage = ++page
            val subscriber = retrofitHelper.requestPresentWorkTypeList(ApiPresentList(projectUuid = projectId, worktypeCode = uuid, pageNum = requestedPage))
                    .rxSchedulerHelper(mView!!).dataConvert()
                    .subscribeWith(object : CommonSubscriber<List<LaborPresentItem>>(mView!!) {
                        override fun onNext(t: List<LaborPresentItem>) {
                            mView?.setMoreData(LaborPresentList(null, t))
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            // Applies the same rollback rule as the team branch, so a failed
                            // work-type page is requested again with the same number.
                            if (page == requestedPage) page--
                        }
                    })
            addSubscribe(subscriber)
        }
    }
}
