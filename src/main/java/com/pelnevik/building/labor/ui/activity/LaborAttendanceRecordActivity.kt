/*
 * Shows one day's attendance records as a paged list with an attendance/total count, and loads
 * them through the presenter. Setup adjusts the screen by the TYPE extra and wires pull-to-refresh
 * and load-more to this activity. It gives the presenter the type, ids and search field before the
 * first load. The shared `calendar` holds the chosen day: the date label and picker write it, and
 * `searchData` reads it together with the search text. The presenter reports back through the
 * progress, data, more-data and error callbacks.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.isEllipsis
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.showPopAutoDismiss
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborAttendanceRecordContract
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordIndex
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem
import com.pelnevik.building.labor.presenter.LaborAttendanceRecordPresenter
import com.pelnevik.building.labor.ui.adapter.LaborAttendanceRecordAdapter
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.dortanor.base.core.widgets.CleanableEditText
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

import java.util.Calendar

/**
 * 考勤记录
 */
@RouterAnno(
    path = "attendance/record",
    host = "labor",
    desc = "考勤流水界面"
)
/**
 * Registers itself as the refresh and load-more listener, so swipe and scroll-to-end both come
 * back to this activity.
 */
@AndroidEntryPoint
class LaborAttendanceRecordActivity :
    Hilt_LaborAttendanceRecordActivity<LaborAttendanceRecordPresenter>(),
    LaborAttendanceRecordContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private val dateView: TextView by lazy { findViewById(R.id.mDate) }
    private val searchLayout: ConstraintLayout by lazy { findViewById(R.id.mLayoutSearch) }
    private val countView: TextView by lazy { findViewById(R.id.mCount) }
    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.mSwipeRefreshLayout) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.mRecyclerView) }
    private val searchEdit: CleanableEditText by lazy { findViewById(R.id.mSearch) }
    private val adapter: LaborAttendanceRecordAdapter by lazy { LaborAttendanceRecordAdapter(null) }
    /**
     * The ID, KEY and TYPE extras are passed unchanged to the presenter in `initParams`.
     */
    private val recordId: String? by lazy { intent.getStringExtra("ID") }
    private val extraKey: String? by lazy { intent.getStringExtra("KEY") }
    private val type: Int by lazy { intent.getIntExtra("TYPE", 0) }
    /**
     * A value of 0 or less means no preset day, and the list opens on today.
     */
    private val dataTimeMillis: Long by lazy { intent.getLongExtra("DATA", 0L) }
    /**
     * Created lazily on the first avatar tap or the first back press.
     */
    private val imageWatcher: ImageWatcherHelper by lazy { WatcherHelper.init(mContext) }

    override fun getLayout() = R.layout.labor_activity_attendance_record

    override fun initEventAndData() {
        super.initEventAndData()

        setAppBarLineVisibility(false)

        // Type 1 shows the search bar and the count. Types 0 and 2 only set a title. Any other
        // type keeps the layout defaults and the existing title.
        when (type) {
            0 -> {
                setTitle(R.string.user_attendance_statistics)
            }
            1 -> {
                searchLayout.visibility = View.VISIBLE
                countView.visibility = View.VISIBLE
            }
            2 -> {
                setTitle(R.string.user_attendance_labor)
            }
            else -> {
                // nothing
            }
        }
        SwipeRefreshHelper.init(refreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        adapter.bindToRecyclerView(recyclerView)
        recyclerView.noAnimation()

        // `calendar` starts at the current time, so the label shows today until a preset or picked
        // date replaces it.
        dateView.text = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(calendar.timeInMillis)
        countView.text = formatCount(0, 0)

        // This must run before the load below, because `getData` is called right after it.
        mPresenter.initParams(type, recordId, extraKey, searchEdit)

        // Both branches load exactly once: `applyDate` calls `searchData` itself.
        if (dataTimeMillis > 0) {
            applyDate(dataTimeMillis)
        } else {
            searchData()
        }
    }

    override fun initListeners() {
        mPresenter.addSearchEvent()
        // The keyboard search action reloads with the current date and text; returning true
        // consumes the action.
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchData()
                true
            } else false
        }
        dateView.rxViewClick {
            // The keyboard is closed first so it does not stay over the picker.
            InputMethodUtil.hiddenInputMethod(mContext)
            datePicker.show(dateView)
        }
        adapter.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.iv_avatar) {
                val item = adapter.getItem(i) as LaborAttendanceRecordItem
                val jobImageView = adapter.getViewByPosition(i, R.id.iv_avatar) as ImageView
                // The image viewer opens only when the row has a non-empty avatar.
                if (item.avatar.isNullOrEmpty().not()) {
                    WatcherHelper.easyShow(imageWatcher, jobImageView, item.avatar)
                }
            } else if (view.id == R.id.tv_organization || view.id == R.id.tv_work_type) {
                val textView = adapter.getViewByPosition(i, view.id) as TextView
                // The full text shows in a popup only through `isEllipsis`, so text that fits is
                // not repeated.
                textView.isEllipsis {
                    textView.showPopAutoDismiss(Gravity.CENTER)
                }
            }
        }
    }

    /**
     * Midnight on 1 January 2000 is the earliest day the picker allows; month 0 is January in
     * `Calendar`.
     */
    private val minDate: Calendar by lazy {
        Calendar.getInstance().apply {
            set(2000, 0, 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }
    private val calendar: Calendar by lazy { Calendar.getInstance() }
    /**
     * The picker is built once, starting at the chosen day. Its upper bound is the moment of
     * creation. A picked date goes through `applyDate`.
     */
    private val datePicker: TimePickerView by lazy {
        createDatePicker(
            current = calendar,
            start = minDate,
            end = Calendar.getInstance()
        ) { date, _ ->
            applyDate(date.time)
        }
    }

    /**
     * `timeZone` holds epoch milliseconds, not a zone. Label, `calendar` and reload are updated
     * together so they always show the same day.
     */
    private fun applyDate(timeZone: Long) {
        dateView.text = TimeFormatUtils.getTime(timeZone, TimeFormatUtils.DATE_FORMAT_DATE_SLANTING)
        calendar.timeInMillis = timeZone
        searchData()
    }

    private fun formatCount(cur: Int, total: Int): String {
        return getString(R.string.user_attendance_count_format, cur, total)
    }

    override fun onBackPressedSupport() {
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressedSupport()
        }
    }

    private fun searchData() {
        // Empty text becomes null, so no keyword is sent. Whitespace-only text is passed as it is.
        val input = searchEdit.text.toString().let {
            if (it.isEmpty()) null else it
        }
        // The request uses `DATE_FORMAT_DATE`, while the label uses the slanting format of the
        // same day.
        mPresenter.getData(TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(calendar.timeInMillis), input)
    }

    override fun onRefresh() {
        searchData()
    }

    override fun onLoadMoreRequested() {
        mPresenter.getMoreData()
    }

    override fun showProgress() {
        SwipeRefreshHelper.controlRefresh(refreshLayout, true)
    }

    override fun hideProgress() {
        SwipeRefreshHelper.controlRefresh(refreshLayout, false)
    }

    override fun setData(data: LaborAttendanceRecordIndex?) {
        // Null data shows a count of 0/0 and an empty list.
        countView.text = formatCount(data?.attendanceCount ?: 0, data?.totalCount ?: 0)
        recyclerView.setListData(data?.attendanceInfo, adapter, loadMore = true)
    }

    override fun setMoreData(data: LaborAttendanceRecordIndex) {
        // Header rows are counted so that `oldSize - 1` is the adapter position of the last row
        // before appending. For example, 1 header and 20 items give 21, and row 20 is redrawn.
        val oldSize = adapter.data.size + adapter.headerLayoutCount
        recyclerView.setMoreData(data.attendanceInfo, adapter, true)
        adapter.notifyItemChanged(oldSize - 1)
    }

    override fun showError(code: Int, msg: String) {
        // Errors are shown inside the list; the code is not used.
        recyclerView.showListError(adapter, msg)
    }
}
