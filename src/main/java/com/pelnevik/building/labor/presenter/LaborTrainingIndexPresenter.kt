/*
 * Drives a paged list of training records for one view. loadData fetches the first page for a
 * keyword and type filter and remembers both, so loadMoreData can ask for later pages of the same
 * filter. requestRecordDelete removes one record by uuid. Each request is registered with
 * addSubscribe, so the base presenter holds its subscription. Bus events matching either filtered
 * code reload the first page with the last remembered filter.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborTrainingIndexContract
import com.pelnevik.building.labor.data.api.ApiTrainingIndex
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborTrainingIndexPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborTrainingIndexContract.View>(),
        LaborTrainingIndexContract.Presenter {
    /**
     * This is the last page requested. loadData sets it to 1, loadMoreData increments it before
     * each request, and a failed load-more steps it back.
     */
    private var page: Int = 1
    private var currentKeyword: String? = null
    private var currentTypeId: String? = null

    init {
        // The subscription starts at construction, so an event that arrives before any loadData
        // reloads with a null keyword and a null type.
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        // reload the current query when one of these bus events arrives
        var disposable = RxBus.toFlowable(BaseEvent::class.java).filter { it.code == 8007L || it.code == 8006L }
            .subscribe {
                loadData(currentKeyword, currentTypeId)
            }
        addSubscribe(disposable)
    }

    override fun loadData(keyword: String?, typeId: String?, showProgress: Boolean) {
        if (showProgress) mView?.showProgress()
        // Paging restarts for the new filter. For example, after three load-mores page is 4, this
        // sets it back to 1, and the next loadMoreData asks for page 2.
        page = 1
        currentKeyword = keyword
        currentTypeId = typeId
        var api = ApiTrainingIndex(keyword, typeId)
        addSubscribe(mRetrofitHelper.requestTrainingIndex(api).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object : CommonSubscriber<List<LaborTrainingRecord>>(mView!!) {
            override fun onNext(t: List<LaborTrainingRecord>) {
                // First-page results go to setData, while loadMoreData sends later pages to
                // setMoreData.
                mView?.setData(t)
            }
        }))
    }

    override fun loadMoreData() {
        // Page is advanced before the request is sent, so two quick calls from page 1 ask for
        // pages 2 and 3.
        val requestedPage = ++page
        var api = ApiTrainingIndex(currentKeyword, currentTypeId, pageNum = requestedPage)
        addSubscribe(mRetrofitHelper.requestTrainingIndex(api).rxSchedulerHelper(mView!!).dataConvert().subscribeWith(object : CommonSubscriber<List<LaborTrainingRecord>>(mView!!) {
            override fun onError(e: Throwable) {
                super.onError(e)
                // The rollback happens only if nothing moved page in the meantime. If page 2 fails
                // while page is still 2, page returns to 1 and the next call retries 2. If
                // loadData reset it to 1 meanwhile, it is left as is.
                if (page == requestedPage) --page
            }

            override fun onNext(t: List<LaborTrainingRecord>) {
                mView?.setMoreData(t)
            }
        }))

    }

    /**
     * The position is not sent with the request. It is only handed back to controlSuccess once the
     * delete succeeds.
     */
    override fun requestRecordDelete(position: Int, uuid: String?) {
        mView?.showProgressLoading()
        addSubscribe(mRetrofitHelper.requestTrainingDelete(uuid).rxSchedulerHelper(mView!!).successConvert().subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
            override fun onNext(t: Boolean) {
                mView?.controlSuccess(position)
            }
        }))
    }
}
