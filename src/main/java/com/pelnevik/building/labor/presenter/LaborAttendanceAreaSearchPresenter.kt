/*
 * Runs AMap POI keyword searches around a point and pages through the results for the view.
 * initPoiSearch must be called first, because until then poiSearch is null and both search methods
 * only call showProgress or change pageNum. searchData starts a new query at page 1 with 20
 * results per page. searchMoreData moves the shared pageNum forward on that same query. Each
 * blocking searchPOI call is wrapped in a Flowable and passed through rxSchedulerHelper before the
 * result reaches the view.
 */
package com.pelnevik.building.labor.presenter

import android.content.Context
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.labor.contract.LaborAttendanceAreaSearchContract
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import io.reactivex.Flowable
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * Presenter that performs map POI search queries.
 */
class LaborAttendanceAreaSearchPresenter @Inject constructor(
    private val mRetrofitHelper: AppRetrofitHelper
) : RxPresenter<LaborAttendanceAreaSearchContract.View>(), LaborAttendanceAreaSearchContract.Presenter {

    private var query: PoiSearch.Query? = null
    private var poiSearch: PoiSearch? = null
    private var pageNum = 1

    override fun initPoiSearch(context: WeakReference<Context>, latLng: LatLng) {
        poiSearch = PoiSearch(context.get(), null)
        // The bound is centred on latLng with a radius of 500000, so results are limited to that
        // area.
        poiSearch?.setBound(PoiSearch.SearchBound(LatLonPoint(latLng.latitude, latLng.longitude), 500000, false))
    }

    override fun searchData(keyword: String) {
        mView?.showProgress()
        // A new keyword always starts again from the first page.
        pageNum = 1
        query = PoiSearch.Query(keyword, "", "")
        query?.queryString
        query?.pageSize = 20
        query?.pageNum = pageNum
        poiSearch?.setQuery(query)
        poiSearch?.apply {
            val disposable = Flowable.just(this)
                .switchMap {
                    Flowable.just(it.searchPOI())
                }
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<PoiResult>(mView!!) {
                    override fun onNext(t: PoiResult) {
                        mView?.setData(t)
                    }
                })
            addSubscribe(disposable)
        }
    }

    override fun searchMoreData() {
        // The incremented value is saved so the error handler can tell whether another call has
        // changed pageNum since. For example, pageNum 2 requests page 3, and if that fails while
        // pageNum is still 3, it goes back to 2 so the next call asks for page 3 again.
        val requestedPage = ++pageNum
        query?.pageNum = requestedPage
        poiSearch?.apply {
            val disposable = Flowable.just(this)
                .switchMap {
                    Flowable.just(it.searchPOI())
                }
                .rxSchedulerHelper(mView!!)
                .subscribeWith(object : CommonSubscriber<PoiResult>(mView!!) {
                    override fun onNext(t: PoiResult) {
                        mView?.setMoreData(t, pageNum)
                    }

                    override fun onError(t: Throwable) {
                        // The common error handling runs before the page rollback.
                        super.onError(t)
                        if (pageNum == requestedPage) pageNum--
                    }
                })
            addSubscribe(disposable)
        }
    }
}
