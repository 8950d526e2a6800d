/*
 * Loads a paged list of minute items for one meeting and passes each page to the view. loadData
 * stores the meeting id, resets to page 1 and replaces the view's data. loadMoreData reuses the
 * stored id with the next page number and appends the result. loadData has to run first, or later
 * pages are requested with a null meeting id.
 */
package com.pelnevik.building.conference.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.conference.contract.ConferenceMinutesIndexContract
import com.pelnevik.building.conference.data.net.AppRetrofitHelper
import com.pelnevik.building.conference.data.protocol.ConferenceMinuteItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

class ConferenceMinutesIndexPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) :
    RxPresenter<ConferenceMinutesIndexContract.View>(), ConferenceMinutesIndexContract.Presenter {
    private var meetingId: String? = null
    /**
     * Last page requested; 1 right after loadData, then raised by each loadMoreData.
     */
    private var currentPage = 1

    override fun loadData(meetingId: String?) {
        mView?.showProgress()
        this.meetingId = meetingId
        currentPage = 1
        addSubscribe(mRetrofitHelper.requestMinutesIndexList(meetingId,currentPage)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<ConferenceMinuteItem>>(mView!!) {
                override fun onNext(t: List<ConferenceMinuteItem>) {
                    mView?.setData(t)
                }
            })
        )
    }

    override fun loadMoreData() {
        // Pre-increment moves the counter before the request, so a first load-more asks for page
        // 2; the captured value lets onError see whether another call has moved it since.
        val requestedPage = ++currentPage
        addSubscribe(mRetrofitHelper.requestMinutesIndexList(meetingId,requestedPage)
            .rxSchedulerHelper(mView!!)
            .dataConvert()
            .subscribeWith(object : CommonSubscriber<List<ConferenceMinuteItem>>(mView!!) {
                // Rolls back only if no newer call changed currentPage in the meantime, e.g. page
                // 3 fails while currentPage is still 3, so it drops back to 2.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // the page failed to load, so step back to the last loaded one
                    if (currentPage == requestedPage) currentPage--
                }

                override fun onNext(t: List<ConferenceMinuteItem>) {
                    mView?.setMoreData(t)
                }
            })
        )
    }
}
