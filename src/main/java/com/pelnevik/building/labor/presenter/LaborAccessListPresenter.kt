/*
 * Drives the access-personnel list screen. The first page zips an organization request with a
 * roster request, and later pages fetch roster pages alone. Other calls load the warning
 * configuration and blacklist details. The query filters and page number live in fields, so
 * loadMoreData and the reload event reuse the last loadData query. A second bus subscription
 * passes event 8010's boolean value to the view as its modify state.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborAccessListContract
import com.pelnevik.building.labor.data.api.ApiRosterList
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * 功能描述：劳务通行人员列表接口管理
 */
class LaborAccessListPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborAccessListContract.View>(),
    LaborAccessListContract.Presenter {

    /**
     * loadData resets this to 1, loadMoreData increments it before requesting, and a failed page
     * request steps it back.
     */
    private var pageNum: Int = 1
    private var status: Int? = null
    private var organizationId: String? = null
    private var projectId: String? = null

    init {
        subscribeToEvents()
        subscribeToEvents2()
    }

    private fun subscribeToEvents2() {
        val baseEventSubscription = RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 8010L }
            .subscribe {
                // Event 8010 must carry a Boolean value, or this cast throws.
                val isModify = it.value as Boolean
                // 设置是否可修改
                mView?.setModifyState(isModify)
            }
        addSubscribe(baseEventSubscription)
    }

    private fun subscribeToEvents() {
        val baseEventSubscription = RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 8001L }
            .subscribe {
                // 按当前查询条件重新加载列表
                loadData(status, organizationId, projectId)
            }
        addSubscribe(baseEventSubscription)
    }

    /**
     * 请求通行预警配置信息
     */
    override fun getWarningConfig(isDepart: Boolean) {
        mView?.showProgress()
        val warningConfigSubscriber = mRetrofitHelper.requestAccessWarningConfig()
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborWarningConfig>(mView!!) {
                override fun onNext(t: LaborWarningConfig) {
                    // isDepart is never sent to the server; it is only handed back to the view
                    // with the result.
                    mView?.setWarningConfig(t, isDepart)
                }
            })
        addSubscribe(warningConfigSubscriber)
    }

    /**
     * Saves the filters and resets paging before building either request, so the reload event and
     * loadMoreData use exactly these values.
     */
    override fun loadData(
        status: Int?,
        organizationId: String?,
        projectId: String?
    ) {
        // 加载人员列表
        mView?.showProgress()
        // 记录查询条件
        this.status = status
        this.organizationId = organizationId
        this.projectId = projectId
        // 重置页码
        pageNum = 1
        // 查询人员组织列表
        val orgInfoZipFlowable =
            mRetrofitHelper.requestAccessOrganization(organizationId, status, projectId).dataConvert()
        // Built after the reset, so this first request always asks for page 1.
        val rosterQueryApi = ApiRosterList(
            workingStatus = status,
            workTeamUuid = organizationId,
            projectUuid = projectId,
            pageNum = pageNum
        )
        // 查询人员列表
        val rosterListZipFlowable = mRetrofitHelper.requestAccessRosterList(rosterQueryApi).dataConvert()
        // zip emits only once both responses arrive, and an error from either fails the whole
        // load. The organization response object is reused, with its personList replaced by the
        // roster page's list.
        val indexSubscriber = Flowable.zip(orgInfoZipFlowable, rosterListZipFlowable) { orgInfo, rosterList ->
            orgInfo.personList = rosterList.personList
            orgInfo
        }
            .rxSchedulerHelper(mView!!)
            .map(LaborRosterIndexPresenter.transferData())// 转换列表数据源
            .subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
                override fun onNext(t: LaborRosterIndex) {
                    mView?.setData(t)
                }
            })
        addSubscribe(indexSubscriber)
    }

    override fun loadMoreData() {
        // Pre-increment: starting from page 1 this requests page 2. The requested number is kept
        // so onError can tell whether pageNum has changed since.
        val requestedPage = ++pageNum
        val rosterQueryApi =
            ApiRosterList(workingStatus = status, workTeamUuid = organizationId, projectUuid = projectId, pageNum = requestedPage)
        val moreSubscriber = mRetrofitHelper.requestAccessRosterList(rosterQueryApi)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .map {
                // Only personList is copied into a new LaborRosterIndex for appended pages.
                LaborRosterIndex(personList = it.personList)
            }
            .map(LaborRosterIndexPresenter.transferData())
            .subscribeWith(object : CommonSubscriber<LaborRosterIndex>(mView!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Rolls back only when no other call has moved pageNum. Example: page 3 fails
                    // while pageNum is 3, so it returns to 2 and the next loadMoreData asks for 3
                    // again. If loadData reset it to 1 meanwhile, it is left unchanged.
                    if (pageNum == requestedPage) pageNum--
                }

                override fun onNext(t: LaborRosterIndex) {
                    mView?.setMoreData(t)
                }
            })
        addSubscribe(moreSubscriber)
    }

    /**
     * 通行人员黑名单详细信息
     */
    override fun requestBlacklistDetail(uuid: String?, projectUuid: String?) {
        // Puts the view into its loading state with no data; a later call with false ends it.
        mView?.setLaborBlacklistInfo(true, null)
        val laborBlacklistInfoSubscriber = mRetrofitHelper.requestBlacklistDetail(uuid, projectUuid)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<LaborBlacklistItem>(mView!!) {
                override fun onNext(t: LaborBlacklistItem) {
                    mView?.setLaborBlacklistInfo(false, t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // On failure the loading state is still cleared, with null info.
                    mView?.setLaborBlacklistInfo(false, null)
                }
            })
        addSubscribe(laborBlacklistInfoSubscriber)
    }
}
