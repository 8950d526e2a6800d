/*
 * Loads paged attendance data for one of four list kinds and pushes each result to the view as a
 * LaborAttendanceRecordIndex. initParams stores a type and ids on a single shared request object.
 * getData resets paging and sends the request to one of four loaders, and each loader calls the
 * retrofit helper, unwraps the response with dataConvert and hands the result to setData.
 * getMoreData advances the shared page counter and uses matching loaders that append through
 * setMoreData. addSearchEvent turns text from the search input into project requests. initParams
 * must run first, and getData must run before addSearchEvent, because addSearchEvent does nothing
 * until a date has been set.
 */
package com.pelnevik.building.labor.presenter

import android.widget.TextView
import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.ext.rxSearch
import com.pelnevik.building.common.ext.safeDispose
import com.pelnevik.building.labor.contract.LaborAttendanceRecordContract
import com.pelnevik.building.labor.data.api.ApiAttendance
import com.pelnevik.building.labor.data.net.AppRetrofitHelper
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordIndex
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem
import com.pelnevik.building.labor.data.protocol.LaborRosterAttendanceItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LaborAttendanceRecordPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<LaborAttendanceRecordContract.View>(), LaborAttendanceRecordContract.Presenter {

    /**
     * All loaders and the search path send this one object and change it in place, so each request
     * carries whatever type, ids, keyword, date and page were last written.
     */
    private val attendanceApi by lazy {
        ApiAttendance()
    }
    /**
     * Starts at 0, is set to 1 by getData and by each search keyword, goes up by one in
     * getMoreData, and goes back down when a load-more fails.
     */
    private var pageNum = 0
    private var searchInput: TextView? = null
    /**
     * Kept so that calling addSearchEvent again disposes the previous search stream before
     * subscribing a new one.
     */
    private var searchDisposable: Disposable? = null

    /**
     * The type chosen here decides which endpoint getData and getMoreData call. Type 1 sets no
     * ids, so ids written by an earlier call stay on the request. A type outside 0..3 matches no
     * branch in any of the when blocks.
     */
    override fun initParams(type: Int, rosterId: String?, projectId: String?, searchInput: TextView) {
        this.searchInput = searchInput
        this.attendanceApi.type = type
        when (type) {
            0 -> {//用户考勤记录
                attendanceApi.projectUuid = projectId
            }
            1 -> {//工程列表
            }
            2 -> {//人员列表
                attendanceApi.rosterUuid = rosterId
                attendanceApi.projectUuid = projectId
            }
            3 -> {//人员考勤记录
                attendanceApi.rosterUuid = rosterId
                attendanceApi.projectUuid = projectId
            }
        }
    }

    /**
     * Every fresh load goes back to page 1. It also writes the keyword and date, and
     * addSearchEvent needs that date before it will do anything.
     */
    override fun getData(recordTime: String, keyword: String?) {
        mView?.showProgress()
        pageNum = 1
        attendanceApi.nameLike = keyword
        attendanceApi.date = recordTime
        attendanceApi.pageNum = pageNum
        when (attendanceApi.type) {
            0 -> {//用户考勤记录
                loadUserRecords()
            }
            1 -> {//工程列表
                loadProjectIndex()
            }
            2 -> {//人员列表
                loadRosterRecords()
            }
            3 -> {//人员考勤记录
                loadPresentRecords()
            }
        }
    }

    /**
     * The response is moved onto the view's schedulers, unwrapped by dataConvert and wrapped into
     * an index. The subscription is registered with addSubscribe so the presenter can dispose it
     * along with the others.
     */
    private fun loadUserRecords() {
        mRetrofitHelper.requestUserAttendance(attendanceApi).rxSchedulerHelper(mView!!).dataConvert()
                .map(::userListToIndex)
                .subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {
                    override fun onNext(t: LaborAttendanceRecordIndex) {
                        mView?.setData(t)
                    }
                }).also { addSubscribe(it) }
    }

    private fun loadRosterRecords() {
        mRetrofitHelper.requestRosterAttendance(attendanceApi).rxSchedulerHelper(mView!!).dataConvert()
                .map(::rosterEmptyIndex)
                .subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {
                    override fun onNext(t: LaborAttendanceRecordIndex) {
                        mView?.setData(t)
                    }
                }).also { addSubscribe(it) }
    }

    /**
     * The project endpoint already returns an index after dataConvert, so no map step is needed.
     */
    private fun loadProjectIndex() {
        mRetrofitHelper.requestProjectAttendance(attendanceApi).rxSchedulerHelper(mView!!).dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {
                    override fun onNext(t: LaborAttendanceRecordIndex) {
                        mView?.setData(t)
                    }
                }).also { addSubscribe(it) }
    }

    private fun loadPresentRecords() {
        mRetrofitHelper.requestPresentAttendance(attendanceApi).rxSchedulerHelper(mView!!).dataConvert()
                .map(::presentListToIndex)
                .subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {
                    override fun onNext(t: LaborAttendanceRecordIndex) {
                        mView?.setData(t)
                    }
                }).also { addSubscribe(it) }
    }

    /**
     * The page number goes up before the request is sent. For example, page 1 becomes 2 and page 2
     * is requested. If that request fails, the loader puts it back to 1, so the next call asks for
     * page 2 again.
     */
    override fun getMoreData() {
        pageNum++
        attendanceApi.pageNum = pageNum
        when (attendanceApi.type) {
            0 -> {//用户考勤记录
                loadMoreUserRecords()
            }
            1 -> {//工程列表
                loadMoreProjectIndex()
            }
            2 -> {//人员列表
                loadMoreRosterRecords()
            }
            3 -> {//人员考勤记录
                loadMorePresentRecords()
            }
        }
    }

    private fun loadMoreUserRecords() {
        // The page this request was sent for is captured here. onError only rolls back if pageNum
        // still holds that value. If getData or a search has since reset it to 1, or a later
        // load-more has moved it on to 3, a blind decrement would corrupt the newer value.
        val requestedPage = pageNum
        mRetrofitHelper.requestUserAttendance(attendanceApi).rxSchedulerHelper(mView!!).dataConvert()
                .map(::userMoreListToIndex)
                .subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (pageNum == requestedPage) pageNum--
                    }

                    override fun onNext(t: LaborAttendanceRecordIndex) {
                        mView?.setMoreData(t)
                    }
                }).also { addSubscribe(it) }
    }

    private fun loadMoreRosterRecords() {
        val requestedPage = pageNum
        mRetrofitHelper.requestRosterAttendance(attendanceApi).rxSchedulerHelper(mView!!).dataConvert()
                .map(::rosterMoreEmptyIndex)
                .subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (pageNum == requestedPage) pageNum--
                    }

                    override fun onNext(t: LaborAttendanceRecordIndex) {
                        mView?.setMoreData(t)
                    }
                }).also { addSubscribe(it) }
    }

    private fun loadMoreProjectIndex() {
        val requestedPage = pageNum
        mRetrofitHelper.requestProjectAttendance(attendanceApi).rxSchedulerHelper(mView!!).dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (pageNum == requestedPage) pageNum--
                    }

                    override fun onNext(t: LaborAttendanceRecordIndex) {
                        mView?.setMoreData(t)
                    }
                }).also { addSubscribe(it) }
    }

    private fun loadMorePresentRecords() {
        val requestedPage = pageNum
        mRetrofitHelper.requestPresentAttendance(attendanceApi).rxSchedulerHelper(mView!!).dataConvert()
                .map(::presentMoreListToIndex)
                .subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (pageNum == requestedPage) pageNum--
                    }

                    override fun onNext(t: LaborAttendanceRecordIndex) {
                        mView?.setMoreData(t)
                    }
                }).also { addSubscribe(it) }
    }

    /**
     * Each keyword that rxSearch emits goes through searchProjectRecords, which rewrites the
     * shared request. Results replace the list through setData.
     */
    override fun addSearchEvent() {
        if (searchInput == null || attendanceApi.date == null) return
        searchDisposable?.safeDispose()
        searchInput!!.rxSearch({ isSearchTextValid(it) }, { searchProjectRecords(this, it) })
                .rxSchedulerHelper(mView!!).dataConvert()
                .subscribeWith(object : CommonSubscriber<LaborAttendanceRecordIndex>(mView!!) {

                    // An error ends this stream, so the search input would stop producing
                    // requests. The 500 ms timer runs on the main thread and calls addSearchEvent
                    // again, which disposes the ended subscription and builds a new one.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Re-register the search listener after a short delay
                        addSubscribe(Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                .subscribe { addSearchEvent() })
                    }

                    override fun onNext(t: LaborAttendanceRecordIndex) {
                        mView?.setData(t)
                    }

                })
                .also { searchDisposable = it }
                ?.also { addSubscribe(it) }
    }

    private fun isSearchTextValid(keyword: String): Boolean {
        return true
    }

    /**
     * apply changes the presenter's shared state before the request observable is built. Paging
     * restarts at 1, so a later getMoreData asks for page 2 of the searched results. Empty text is
     * stored as null, the same value getData writes when no keyword is given. The project endpoint
     * is used whatever type initParams set.
     */
    private fun searchProjectRecords(presenter: LaborAttendanceRecordPresenter, keyword: String) =
            presenter.apply {
                pageNum = 1
                attendanceApi.pageNum = pageNum
                attendanceApi.nameLike = if (keyword.isEmpty()) null else keyword
            }.mRetrofitHelper.requestProjectAttendance(attendanceApi)

    /**
     * The list goes into attendanceInfo unchanged, and a null list stays null.
     */
    private fun userListToIndex(list: List<LaborAttendanceRecordItem>?): LaborAttendanceRecordIndex {
        return LaborAttendanceRecordIndex(attendanceInfo = list)
    }

    private fun userMoreListToIndex(list: List<LaborAttendanceRecordItem>?): LaborAttendanceRecordIndex {
        return LaborAttendanceRecordIndex(attendanceInfo = list)
    }

    private fun rosterEmptyIndex(list: List<LaborRosterAttendanceItem>?): LaborAttendanceRecordIndex {
        return LaborAttendanceRecordIndex(attendanceInfo = null)
    }

    private fun rosterMoreEmptyIndex(list: List<LaborRosterAttendanceItem>?): LaborAttendanceRecordIndex {
        return LaborAttendanceRecordIndex(attendanceInfo = null)
    }

    /**
     * Same wrapping as userListToIndex, used on the type 3 first-page response.
     */
    private fun presentListToIndex(list: List<LaborAttendanceRecordItem>?): LaborAttendanceRecordIndex {
        return LaborAttendanceRecordIndex(attendanceInfo = list)
    }

    private fun presentMoreListToIndex(list: List<LaborAttendanceRecordItem>?): LaborAttendanceRecordIndex {
        return LaborAttendanceRecordIndex(attendanceInfo = list)
    }
}
