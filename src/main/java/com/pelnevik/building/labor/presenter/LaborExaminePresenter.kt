/*
 * Backs a paged examination list of 50 items per page. getData loads page 1 of a type and replaces
 * the list, and getMoreData appends the next page of the same type using the shared currentPage
 * and currentType fields. examineMulti submits a batch and calls examineResult. Three RxBus
 * listeners forward BaseEvent codes 8001, 8003 and 8004 to the view as an edit refresh, a modify
 * flag and a check flag.
 */
package com.pelnevik.building.labor.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.contract.LaborExamineContract
import com.pelnevik.building.labor.data.api.ApiExamineMulti
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborExamineInfo
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import com.dortanor.base.core.rx.RxBus
import javax.inject.Inject

class LaborExaminePresenter @Inject constructor(private val mRetrofitHelper : AppRetrofitHelper):
    RxPresenter<LaborExamineContract.View>(), LaborExamineContract.Presenter {

    init {
        subscribeToEditEvents()
        subscribeToModifyStateEvents()
        subscribeToCheckEvents()
    }

    /**
     * Last page requested. It stays 0 until getData sets it to 1, so a getMoreData call before any
     * getData asks for page 1 of type 0.
     */
    private var currentPage:Int = 0
    private var currentType:Int = 0

    private fun subscribeToCheckEvents() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter {
                it.code==8004L
            }
            .subscribe {
                // The cast throws if an 8004 event carries a value that is not a Boolean, null
                // included.
                val state = it.value as Boolean
                mView?.setCheckState(state)
            }
            .apply { addSubscribe(this) }
    }

    private fun subscribeToModifyStateEvents() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter {
                it.code==8003L
            }
            .subscribe {
                // Uses the same Boolean cast as the 8004 listener; the result becomes the view's
                // modify state.
                val state = it.value as Boolean
                mView?.setModifyState(state)
            }
            .apply { addSubscribe(this) }
    }

    //编辑完成刷新
    private fun subscribeToEditEvents() {
        RxBus.toFlowable(BaseEvent::class.java)
            .filter {
                it.code==8001L
            }
            .subscribe {
                mView?.onEditSuccessEvent()
            }
            .apply {
                addSubscribe(this)
            }
    }

    override fun examineMulti(examineMulti: ApiExamineMulti) {
        mView?.showProgress()
        mRetrofitHelper.examineMulti(examineMulti)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object:CommonSubscriber<Boolean>(mView!!){
                override fun onNext(t: Boolean) {
                    mView?.examineResult()
                }
            }).apply {
                addSubscribe(this)
            }
    }

    override fun getData(type: Int,showProgress:Boolean) {
        if (showProgress){
            mView?.showProgress()
        }
        currentType = type
        // Resetting to 1 also keeps a failing getMoreData that is still in flight from rolling the
        // counter back.
        currentPage = 1
        mRetrofitHelper.getExamineList(1,type , 50)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object :CommonSubscriber<List<LaborExamineInfo>>(mView!!){
                override fun onNext(t: List<LaborExamineInfo>) {
                    mView?.setData(t)
                }
            })
            .apply {
                addSubscribe(this)
            }
    }

    override fun getMoreData() {
        // The pre-increment reserves the page before the request is sent, so a currentPage of 1
        // gives a requestedPage of 2. No progress indicator is shown for appends.
        val requestedPage = ++currentPage
        mRetrofitHelper.getExamineList(requestedPage,currentType , 50)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object :CommonSubscriber<List<LaborExamineInfo>>(mView!!){
                override fun onNext(t: List<LaborExamineInfo>) {
                    mView?.setMoreData(t)
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Rolls back only if no later call has moved the counter. After a failed page
                    // 2 request, currentPage returns to 1 and the next getMoreData retries page 2.
                    // If getData reset the counter to 1 in the meantime, 1 != 2 and it is left
                    // alone.
                    if (currentPage == requestedPage) currentPage--
                }
            })
            .apply {
                addSubscribe(this)
            }
    }
}
