/*
 * Loads a meeting's videotape items for the view and deletes chosen tapes by id. Both requests
 * follow the same chain: show progress, apply the scheduler helper, convert, then a
 * CommonSubscriber bound to the view. Loading uses dataConvert to get the item list, while
 * deletion uses successConvert, which yields a Boolean.
 */
package com.pelnevik.building.conference.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.data.net.successConvert
import com.pelnevik.building.conference.contract.ConferenceVideotapeIndexContract
import com.pelnevik.building.conference.data.net.AppRetrofitHelper
import com.pelnevik.building.conference.data.protocol.ConferenceVideotapeItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class ConferenceVideotapeIndexPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<ConferenceVideotapeIndexContract.View>(), ConferenceVideotapeIndexContract.Presenter {
    override fun loadData(meetingId: String?) {
        mView?.showProgress()
        addSubscribe(mRetrofitHelper.requestVideotapeIndexList(meetingId)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<ConferenceVideotapeItem>>(mView!!) {
                override fun onNext(t: List<ConferenceVideotapeItem>) {
                    mView?.setData(t)
                }
            })
        )
    }

    override fun loadMoreData() {}

    /**
     * All ids go out in one request, so a single call removes several tapes.
     */
    override fun deleteVideotapes(ids:List<Int>) {
        mView?.showProgress()
        addSubscribe(mRetrofitHelper.requestVideotapeDelete(ids)
            .rxSchedulerHelper(mView!!)
            .successConvert()
            .subscribeWith(object : CommonSubscriber<Boolean>(mView!!) {
                // Reports the very ids passed to deleteVideotapes back to the view; the Boolean
                // from successConvert is not read.
                override fun onNext(t: Boolean) {
                    mView?.deleteSuccess(ids)
                }
            })
        )
    }
}
