/*
 * Shows one roster person's attendance records for a chosen month, with a header card filled from
 * the person info passed in the intent. Both the date picker and pull-to-refresh end in loadData,
 * which asks the presenter for the month held in the shared calendar; the presenter answers
 * through setData or showError. setData flattens each day into a date row of type 0 followed by
 * record rows of type 1, and the sticky decoration reads the date rows to keep the current day's
 * title pinned.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Build
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bigkoo.pickerview.view.TimePickerView
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.invisible
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.common.widget.stickyitemdecoration.OnStickyChangeListener
import com.pelnevik.building.common.widget.stickyitemdecoration.StickyHeadContainer
import com.pelnevik.building.common.widget.stickyitemdecoration.StickyItemDecoration
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.contract.LaborRosterAttendanceContract
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem
import com.pelnevik.building.labor.data.protocol.LaborRosterAttendanceItem
import com.pelnevik.building.labor.data.protocol.LaborRosterInfo
import com.pelnevik.building.labor.presenter.LaborRosterAttendancePresenter
import com.pelnevik.building.labor.ui.adapter.LaborRosterAttendanceAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

import java.util.Calendar

/**
 * 花名册-最新考勤
 */
@RouterAnno(
    host = "labor",
    path = "roster/attendance",
    desc = "花名册-最新考勤界面",
)
@AndroidEntryPoint
class LaborRosterAttendanceActivity : Hilt_LaborRosterAttendanceActivity<LaborRosterAttendancePresenter>(),
    LaborRosterAttendanceContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * May be null when the extra is missing; it is passed to the presenter unchanged.
     */
    private val rosterId by lazy { intent.getStringExtra("ID") }

    /**
     * On API 33 and above the typed lookup is used, while older versions use a safe cast, so an
     * extra of another type yields null instead of throwing, and every header field below is read
     * null-safely.
     */
    private val rosterInfo: LaborRosterInfo? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("BEAN", LaborRosterInfo::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("BEAN") as? LaborRosterInfo
        }
    }

    private val avatarView: ImageView by lazy { findViewById(R.id.iv_avatar) }
    private val nameView: TextView by lazy { findViewById(R.id.tv_name) }
    private val typeNameView: TextView by lazy { findViewById(R.id.tv_type_name) }
    private val companyView: TextView by lazy { findViewById(R.id.tv_company) }
    private val dateView: TextView by lazy { findViewById(R.id.tv_date) }

    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipe_refresh_layout) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }

    private val adapter by lazy { LaborRosterAttendanceAdapter(null) }
    private val imageWatcher: ImageWatcherHelper by lazy { WatcherHelper.init(mContext) }

    private val stickyContainer: StickyHeadContainer by lazy { findViewById(R.id.shc) }
    /**
     * Looked up inside the sticky container, not the activity layout, so it is the pinned copy of
     * the date title.
     */
    private val titleView by lazy { stickyContainer.findViewById<TextView>(R.id.tv_title) }

    /**
     * 数据[TimePickerView]起始时间
     */
    private val startCalendar: Calendar by lazy {
        val startCalendar = Calendar.getInstance()
        // Month index 0 is January, so the picker's range starts at 00:00:00 on the first day of
        // 2000.
        startCalendar.set(2000, 0, 1, 0, 0, 0)
        // set(year, month, day, hour, minute, second) leaves milliseconds untouched, so they are
        // cleared here.
        startCalendar.set(Calendar.MILLISECOND, 0)
        startCalendar
    }
    /**
     * Shared state: the picker opens at it, updateDate writes it, and loadData reads the month to
     * request from it.
     */
    private val calendar: Calendar by lazy { Calendar.getInstance() }
    private val datePicker: TimePickerView by lazy {
        // Only the first two flags are true, so only year and month can be picked, and the end is
        // the time the picker is first built, so later months cannot be chosen.
        createDatePicker(current = calendar, start = startCalendar, end = Calendar.getInstance(),
            type = booleanArrayOf(true, true, false, false, false, false)) { date, _ ->
            updateDate(date.time)
        }
    }

    /**
     * A value of 0, the default when the extra is absent, means no starting month was given.
     */
    private val initialTime: Long by lazy { intent.getLongExtra("DATA", 0) }
    private val extraKey by lazy { intent.getStringExtra("KEY") }

    override fun getLayout(): Int {
        return R.layout.labor_activity_roster_attendance
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    override fun initEventAndData() {
        super.initEventAndData()

        setAppBarLineVisibility(false)

        SwipeRefreshHelper.init(refreshLayout, this)

        recyclerView.addItemDecoration(StickyItemDecoration(stickyContainer, 0).apply {
            stickyContainer.setDataCallback {
                // The callback gets an adapter position that counts header views, so
                // headerLayoutCount is subtracted to index data; with one header, position 3 reads
                // data[2], and positions outside the list are ignored.
                val pos = it - adapter.headerLayoutCount
                if (pos in adapter.data.indices) {
                    // Date rows hold a String, so a record row here sets the title to null.
                    titleView.text = (adapter.data[pos] as BaseMultiItemBean<*>).data as? String
                }
            }
            setOnStickyChangeListener(object : OnStickyChangeListener {
                override fun onInVisible() {
                    // Reset runs before hiding, so the container starts from its default state
                    // when it is shown again.
                    stickyContainer.reset()
                    stickyContainer.invisible()
                }

                override fun onScrollable(offset: Int) {
                    stickyContainer.scrollChild(offset)

                    // The container is shown only while the data size exceeds headerLayoutCount,
                    // so an empty list never shows a leftover title.
                    if (adapter.data.size > adapter.headerLayoutCount) {
                        stickyContainer.visible()
                    }
                }
            })
        })

        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        // Binding lets getViewByPosition in the child-click listener find the avatar view.
        adapter.bindToRecyclerView(recyclerView)
        recyclerView.noAnimation()

        bindRosterInfo()

        // The label shows the current month before any load.
        dateView.text = TimeFormatUtils.DATE_FORMAT_YEAR_CHINA.timeFormat(calendar.timeInMillis)

        // A given month goes through updateDate, which also loads, so only one request is made
        // either way.
        if (initialTime > 0) {
            updateDate(initialTime)
        } else {
            loadData()
        }
    }

    private fun loadData() {
        mPresenter.getData(rosterId, TimeFormatUtils.DATE_FORMAT_YEAR.timeFormat(calendar.timeInMillis), extraKey)
    }

    override fun initListeners() {
        dateView.rxViewClick {
            datePicker.show(dateView)
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as BaseMultiItemBean<*>
            when (view.id) {
                R.id.iv_avatar -> {
                    // Only record rows contain the avatar view, so a click on it always comes from
                    // a row holding a LaborAttendanceRecordItem.
                    val data = item.data as LaborAttendanceRecordItem
                    val ivAvatar = adapter.getViewByPosition(position, R.id.iv_avatar) as ImageView
                    if (!data.avatar.isNullOrEmpty()) {
                        WatcherHelper.easyShow(imageWatcher, ivAvatar, data.avatar)
                    }
                }
            }
        }
    }

    override fun onBackPressedSupport() {
        // If the image viewer is open it consumes the back press; otherwise normal back handling
        // runs.
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressedSupport()
        }
    }

    override fun onRefresh() {
        loadData()
    }

    override fun setData(list: List<LaborRosterAttendanceItem>) {
        val items = mutableListOf<BaseMultiItemBean<*>>()
        list.forEach {
            // Each '-' in the day's date becomes '/'; a null date leaves a null title.
            items.add(BaseMultiItemBean(0, it.date?.replace("-", "/")))
            if (!it.recordList.isNullOrEmpty()) {
                // The first and last records of each day are marked on the received objects, so a
                // day with one record gets both flags.
                it.recordList.firstOrNull()?.firstItem = true
                it.recordList.lastOrNull()?.lastItem = true
                items.addAll(it.recordList.map { item ->
                    BaseMultiItemBean<LaborAttendanceRecordItem>(1, item)
                })
            }
        }
        // Nothing will scroll to hide a title left from the previous month, so it is hidden here.
        if (items.isEmpty()) {
            stickyContainer.invisible()
        }

        recyclerView.setListData(items, adapter, false)
    }

    override fun showError(code: Int, msg: String) {
        // The message is shown inside the list through the adapter rather than in a dialog.
        recyclerView.showListError(adapter, msg)
    }

    override fun showProgress() {
        refreshLayout.show()
    }

    private fun updateDate(time: Long) {
        dateView.text = TimeFormatUtils.DATE_FORMAT_YEAR_CHINA.timeFormat(time)

        // The calendar must change before loadData, which reads the month from it; the picker also
        // reopens at this month.
        calendar.timeInMillis = time
        loadData()
    }

    private fun bindRosterInfo() {
        // Falls back to the default avatar drawable when the info, its person type or the code is
        // missing.
        val placeHolderId = rosterInfo?.personType?.code?.let { LaborConstant.PersonType.placeHolder(it) }
            ?: R.drawable.common_ic_roster_labor_avatar
        // Corners are rounded by 6dp, converted to pixels for the loader.
        avatarView.loadRound(rosterInfo?.avatar, mContext.dp2px(6f), placeHolderId)

        // The type label is hidden only for person type code "20" with an empty work type; in all
        // other cases its text comes from typeNameDefault, which may get null arguments.
        if (rosterInfo?.personType?.code == "20" && rosterInfo?.workType?.value.isNullOrEmpty()) {
            typeNameView.visibility = View.GONE
        } else {
            typeNameView.text = LaborConstant.PersonType.typeNameDefault(rosterInfo?.personType?.code, rosterInfo?.workType?.value)
        }

        nameView.text = rosterInfo?.name
        companyView.text = rosterInfo?.orgName
    }
}
