/*
 * Loads a project's summary board by firing three requests for the same project id (details,
 * roster, IoT data) and zipping their converted payloads into one EnterpriseProjectIndex for the
 * view. Each source falls back to an empty default object on error, so one failed request does not
 * stop the combined result. The presenter shows progress before requesting and hands the combined
 * result to the view's setData.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.home.contract.ProjectBoardContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.EnterpriseIot
import com.pelnevik.building.home.data.protocol.EnterpriseProjectDetail
import com.pelnevik.building.home.data.protocol.EnterpriseProjectIndex
import com.pelnevik.building.home.data.protocol.EnterpriseRosterDetail
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import javax.inject.Inject

/**
 * 项目细况
 */
class ProjectBoardPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<ProjectBoardContract.View>(),
    ProjectBoardContract.Presenter {
    /**
     * Needs an attached view, since the mView!! calls below throw if it is null; projectId is
     * passed unchanged to all three requests.
     */
    override fun loadData(projectId: String?) {
        mView?.showProgress()
        val projectDetail: Flowable<DataResponse<EnterpriseProjectDetail>> = mRetrofitHelper.requestProjectDetail(projectId)
        val enterpriseRosterDetail: Flowable<DataResponse<EnterpriseRosterDetail>> = mRetrofitHelper.requestEnterpriseRosterDetail(projectId)
        val enterpriseIot: Flowable<DataResponse<EnterpriseIot>> = mRetrofitHelper.requestEnterpriseIot(projectId)
        // zip pairs one item from each source, so a source that errors still yields an empty
        // default (for example EnterpriseIot()) and the board renders with partial data instead of
        // failing.
        val flowable = Flowable.zip(
            projectDetail.dataConvert().onErrorReturnItem(EnterpriseProjectDetail()),
            enterpriseRosterDetail.dataConvert().onErrorReturnItem(EnterpriseRosterDetail()),
            enterpriseIot.dataConvert().onErrorReturnItem(EnterpriseIot()),
            Function3<EnterpriseProjectDetail, EnterpriseRosterDetail, EnterpriseIot, EnterpriseProjectIndex>
            { detail, roster, iot ->
                EnterpriseProjectIndex(detail, roster, iot)
            }).rxSchedulerHelper(mView!!)
        // Only onNext is overridden; error and completion handling come from CommonSubscriber,
        // which is built with the same view.
        val subscriber = object : CommonSubscriber<EnterpriseProjectIndex>(mView!!) {
            override fun onNext(index: EnterpriseProjectIndex) {
                mView?.setData(index)
            }
        }
        // addSubscribe gives the resulting subscription to the RxPresenter base.
        addSubscribe(flowable.subscribeWith(subscriber))
    }
}
