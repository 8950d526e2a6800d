/*
 * Shows one group's live attendance detail: a header with counts, an attendance-rate ring, foreman
 * info and a list of sub-groups, followed by a paged list of people. The intent extras ID, DATA
 * and TYPE decide the layout and the query. initEventAndData first fills the header from the group
 * passed in, then onRefresh asks the presenter to load. The presenter answers through setData,
 * setMoreData, showError, showProgress and hideProgress. Tapping a sub-group opens this same route
 * again, so group pages can stack, and tapping a person opens their attendance record.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Parcelable
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.OpenUrlUtil
import com.pelnevik.building.common.widget.CircularProgressBar
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborPresentListContract
import com.pelnevik.building.labor.data.protocol.LaborPresentExtra
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup
import com.pelnevik.building.labor.data.protocol.LaborPresentItem
import com.pelnevik.building.labor.data.protocol.LaborPresentList
import com.pelnevik.building.labor.presenter.LaborPresentListPresenter
import com.pelnevik.building.labor.ui.adapter.LaborPresentItemAdapter
import com.pelnevik.building.labor.ui.adapter.LaborPresentListAdapter
import com.pelnevik.building.labor.ui.adapter.LaborPresentUserAdapter
import com.dortanor.base.core.ext.getInt
import com.dortanor.base.core.ext.getString
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 页面描述：劳务
 */
@RouterAnno(host = "labor", path = "present/list", desc = "劳务-实时概况-明细界面")
@AndroidEntryPoint
@SuppressLint("InflateParams")
class LaborPresentListActivity : Hilt_LaborPresentListActivity<LaborPresentListPresenter>(),
    LaborPresentListContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 上级ID
     */
    private val targetId by lazy { intent.getStringExtra("ID") }

    /**
     * 分类数据
     */
    private val presentGroup by lazy {
        // On API 33 and above the typed getter is used; older versions use the untyped one with a
        // safe cast. A missing or differently typed extra therefore gives null, and the header is
        // then not pre-filled from the intent.
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", LaborPresentGroup::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("DATA") as? LaborPresentGroup
        }
    }

    /**
     * 展示类型
     */
    private val listType by lazy { intent.getIntExtra("TYPE", 0) }

    /**
     * 页头
     */
    private val headerView by lazy {
        // The layout is chosen on first access and kept: the work variant is used when listType is
        // 1 or the passed group's type is 3. Later data with another type cannot switch it. It is
        // inflated without a parent because it is attached only through addHeaderView.
        LayoutInflater.from(mContext).inflate(
            if (listType == 1 || presentGroup?.type == 3) R.layout.labor_layout_header_present_list_work
            else R.layout.labor_layout_header_present_list,
            null
        )
    }

    /**
     * 组名称
     */
    private val groupNameView by lazy { headerView.findViewById<TextView>(R.id.tv_title) }

    /**
     * 次级标题
     */
    private val leaderTitleView by lazy { headerView.findViewById<TextView>(R.id.tv_team_leader_title) }

    /**
     * 组尾部
     */
    private val extrasRecycler by lazy { headerView.findViewById<RecyclerView>(R.id.cl_extras) }

    /**
     * 出勤人数
     */
    private val attendanceCountView by lazy { headerView.findViewById<TextView>(R.id.tv_attendance_count) }

    /**
     * 进度条
     */
    private val circularProgress by lazy { headerView.findViewById<CircularProgressBar>(R.id.circularProgressBar) }

    /**
     * 文字视图
     */
    private val progressView by lazy { headerView.findViewById<TextView>(R.id.tv_progress) }

    /**
     * 总人数
     */
    private val totalCountView by lazy { headerView.findViewById<TextView>(R.id.tv_total_count) }

    /**
     * 在场人数
     */
    private val stayingCountView by lazy { headerView.findViewById<TextView>(R.id.tv_staying_count) }

    /**
     * 分组数据
     */
    private val groupAdapter by lazy { LaborPresentListAdapter(null) }

    /**
     * 分组列表
     */
    private val groupRecycler by lazy { headerView.findViewById<RecyclerView>(R.id.tv_group) }

    /**
     * 刷新布局
     */
    private val refreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }

    /**
     * 列表数据
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    /**
     * 用户数据
     */
    private val userAdapter by lazy { LaborPresentUserAdapter(null, listType != 1) }

    /**
     * 团队人员数据
     */
    private val itemAdapter by lazy { LaborPresentItemAdapter(null, true, 3) }

    /**
     * 设置人数
     */
    private fun setCounts(attendanceCount: Int, totalCount: Int, stayingCount: Int) {
        // Each call overwrites all three numbers, so intent data is replaced by loaded detail data
        // when it arrives.
        attendanceCountView.text = attendanceCount.toString()
        totalCountView.text = totalCount.toString()
        stayingCountView.text = stayingCount.toString()
    }

    /**
     * 设置出勤率
     */
    private fun updateAttendanceRate(attendanceCount: Int, totalCount: Int, animation: Boolean) {
        // The same float drives both the ring and the label. The ring moves, with an 800 ms
        // animation, only when animation is true; the text is set either way, so the first bind
        // from the intent shows the label without moving the ring.
        val proportion = DecimalUtil.percent(attendanceCount, totalCount, "#.#").toFloat()
        if (animation) circularProgress.setProgressWithAnimation(proportion, 800)
        // The styling calls sit between the two appends, so they apply to the percentage line and
        // not to the trailing label. Keep their position if segments are added.
        progressView.text = SpanUtils()
            .appendLine(DecimalUtil.percentUnit(proportion, "#.#"))
            .setForegroundColor(Color.parseColor("#1E253F"))
            .setFontSize(14, true).setBold()
            .append("出勤率")
            .create()
    }

    /**
     * 展示班组长信息
     */
    private fun showLeaderInfo(groupType: Int, leaderInfo: List<LaborPresentExtra>?) {
        // 班组长
        if (listType == 0 && groupType == 3) {
            // This runs only for listType 0 with group type 3; in every other case the foreman
            // area is left as the layout defines it. The 3-column grid is set up again on every
            // call.
            leaderTitleView?.visible()
            RecyclerViewHelper.initRecyclerViewG(mContext, extrasRecycler, itemAdapter, 3)
            // The title colour marks whether a foreman is missing, and uses the same empty check
            // as the list below it.
            leaderTitleView?.setTextColor(Color.parseColor(if (leaderInfo.isNullOrEmpty()) "#FF943D" else "#4B5680"))
            (if (leaderInfo.isNullOrEmpty()) mutableListOf(
                LaborPresentExtra("班组长", "未设置", isEmpty = true)
            ) else leaderInfo).apply {
                // When there are no foremen, a single placeholder entry flagged isEmpty shows
                // "未设置" instead of leaving the grid blank.
                itemAdapter.setNewData(this)
                // Setting the listener again replaces the previous one. Dialing happens only for
                // the phone icon and only when a number is present.
                itemAdapter.setOnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.iv_call_phone) {
                        (adapter.getItem(position) as LaborPresentExtra).let {
                            if (!it.phone.isNullOrEmpty()) {
                                OpenUrlUtil.call(mContext, it.phone)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getLayout(): Int = R.layout.labor_activity_present_list

    override fun hideProgress() {
        // The refresh indicator serves as this page's loading state.
        refreshLayout.hide()
    }

    @SuppressLint("SetTextI18n")
    override fun initEventAndData() {
        // The header must be attached to userAdapter before bindGroup writes into it, and
        // onRefresh comes last so that the presenter's callbacks find every view ready.
        super.initEventAndData()
        setAppBarLineVisibility(false)
        setTitle(if (listType == 1) "工种详情" else "组织详情")
        SwipeRefreshHelper.init(refreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, groupRecycler, groupAdapter)
        userAdapter.apply {
            // This keeps the header visible even when the people list is empty.
            setHeaderAndEmpty(true)
            addHeaderView(headerView)
            RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, this, this@LaborPresentListActivity)
        }
        recyclerView.noAnimation()
        // Intent data is shown at once; network data overwrites it in setData.
        presentGroup?.apply { bindGroup(this) }
        onRefresh()
    }

    /**
     * 初始化分组信息
     */
    private fun bindGroup(it: LaborPresentGroup) {
        groupNameView.text = it.name
        setCounts(it.attendanceCount, it.count, it.stayingCount)
        showLeaderInfo(it.type, it.foreman)
        updateAttendanceRate(it.attendanceCount, it.count, false)
    }

    override fun initListeners() {
        // 选择分组
        groupAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as LaborPresentGroup
            // TYPE and ID are passed on unchanged and only DATA changes, so each sub-group page
            // queries the same target at a deeper level.
            Router.with(mContext)
                .host("labor")
                .path("present/list")
                .putInt("TYPE", listType)
                .putString("ID", targetId)
                .putParcelable("DATA", data)
                .forward()
        }
        // 选择用户
        userAdapter.setOnItemClickListener { adapter, _, position ->
            val mainType = getInt("sp_main_type", 1)
            // Records open only when sp_main_type is 1, or when a temporary token is stored;
            // otherwise the tap does nothing.
            val accessToken = getString("sp_temp_access_token")
            // 主类型不为1且没有临时令牌时不查看记录
            if (mainType != 1 && accessToken.isNullOrEmpty()) return@setOnItemClickListener
            (adapter.getItem(position) as LaborPresentItem).let {
                // The person's projectUuid is preferred; when it is null, the page's own targetId
                // is used as KEY.
                Router.with(mContext)
                    .host("labor")
                    .path("attendance/record")
                    .putInt("TYPE", 3)
                    .putString("ID", it.uuid)
                    .putString("KEY", it.projectUuid ?: targetId)
                    .forward()
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Paging state is held by the presenter; this method only forwards the request.
        mPresenter.loadMoreData()
    }

    override fun onRefresh() {
        // The group uuid is null when no DATA extra was passed, so the top-level load depends on
        // targetId and listType alone.
        mPresenter.loadData(listType, presentGroup?.uuid, targetId)
    }

    override fun setData(list: LaborPresentList) {
        // 分组
        if (list.groups.isNullOrEmpty()) {
            // The extra spacing on userAdapter is switched on only when there is no sub-group list
            // above the people.
            groupRecycler.gone()
            userAdapter.showExtraSpacing(true)
        } else {
            groupRecycler.visible()
            groupAdapter.setNewData(list.groups)
            userAdapter.showExtraSpacing(false)
        }
        // 数据
        recyclerView.setListData(
            list.items, userAdapter,
            layoutResId = if (list.groups.isNullOrEmpty()) R.layout.common_layout_no_data_small else -1
        )
        // Detail from the response takes priority. Without it, the ring is animated from the
        // intent group so that it still moves once. The 100 ms delay lets the header settle before
        // the animation starts.
        list.detail?.apply {
            setCounts(attendanceCount, count, stayingCount)
            showLeaderInfo(type, foreman)
            delay(100) { updateAttendanceRate(attendanceCount, count, true) }
        } ?: presentGroup?.let {
            delay(100) { updateAttendanceRate(it.attendanceCount, it.count, true) }
        }
    }

    override fun setMoreData(list: LaborPresentList) {
        // 刷新上次位置
        val itemCount = userAdapter.data.size
        val headerCount = userAdapter.headerLayoutCount
        recyclerView.setMoreData(list.items, userAdapter, true)
        // Example: with 1 header and 20 earlier items, position 20 (the former last row) is
        // rebound, so its look can change now that it is no longer last.
        userAdapter.notifyItemChanged(headerCount + itemCount - 1)
    }

    override fun showError(code: Int, msg: String) {
        // The error message is shown inside the people list through userAdapter.
        recyclerView.showListError(userAdapter, msg)
    }

    override fun showProgress() {
        // Loading shows the swipe indicator, and hideProgress clears it.
        refreshLayout.show()
    }
}
