/*
 * Loads a paged list of training types into a view, loads further pages onto it, and deletes
 * single entries. It also reloads the first page whenever a matching event arrives on RxBus. The
 * page field is shared by loadData and loadMoreData: loadData resets it to 1, and loadMoreData
 * reads it and moves it forward only after a successful load. Every request goes through
 * dataConvert or successConvert, then rxSchedulerHelper and a CommonSubscriber bound to the view,
 * and its disposable is handed to addSubscribe.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborTrainingTypeContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborTrainingTypePresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborTrainingTypeContract.View>(), LaborTrainingTypeContract.Presenter {

    /**
     * 分页
     */
    private var page = 1

    init {
        // The reload subscription is made once, at construction, so bus events are listened for
        // from the start, even before the first loadData call.
        subscribeReloadEvent()
    }

    private fun subscribeReloadEvent() {
        val disposable = RxBus.toFlowable(BaseEvent::class.java).filter { it.isReloadEvent() }
            .subscribe { onReloadEvent() }
        addSubscribe(disposable)
    }

    // 培训类型刷新事件
    private fun BaseEvent.isReloadEvent(): Boolean {
        // Only events whose code equals 8006 pass the filter, and any other BaseEvent is ignored.
        return code == 8006L
    }

    private fun onReloadEvent() {
        loadData()
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        mView?.showProgress()
        // The page is reset before the request is sent, so even if this load fails, a later
        // loadMoreData asks for page 2.
        page = 1
        val disposable = mRetrofitHelper.requestTrainingType(page)
            .dataConvert()
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<List<LaborTrainingType>>(mView!!) {
                override fun onNext(t: List<LaborTrainingType>) {

                    mView?.setData(t)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * 加载更多数据
     */
    override fun loadMoreData() {
        // The next page is requested and the page number advances once it has loaded. After
        // loadData the first call asks for page 2, and the next asks for page 3.
        val nextPage = page + 1
        val disposable = mRetrofitHelper.requestTrainingType(nextPage)
            .dataConvert()
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<List<LaborTrainingType>>(mView!!) {
                override fun onNext(t: List<LaborTrainingType>) {

                    // Because the page is assigned only in onNext, a failed load keeps the old
                    // page, and the next call asks for the same page again.
                    page = nextPage
                    mView?.setMoreData(t)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * 请求删除
     */
    override fun requestTypeDelete(position: Int, uuid: String?) {
        mView?.showProgressLoading()
        val disposable = mRetrofitHelper.requestTrainingTypeDelete(uuid)
            .successConvert()
            .rxSchedulerHelper(mView!!)
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                override fun onNext(t: Boolean) {

                    // The position is the one the caller passed in, and controlSuccess runs for
                    // whatever Boolean successConvert emits, not only true.
                    mView?.controlSuccess(position)
                }
            })
        addSubscribe(disposable)
    }

}
