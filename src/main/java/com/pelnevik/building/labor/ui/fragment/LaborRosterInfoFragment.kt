/*
 * Shows one roster person's profile as a header (avatar, name, type, company, attendance counts)
 * above a multi-type list, with a sticky section header and credential entries that can be
 * collapsed. onCreate reads the ID, KEY and TYPE arguments, initEventAndData wires the refresh
 * layout, sticky decoration and adapter and then triggers the first load through the presenter.
 * The presenter answers with setData, which fills the header and replaces the list built by
 * DataTransferUtil. Click handlers branch on the item type and share rosterInfo, showCredentials
 * and selectedPosition.
 */
package com.pelnevik.building.labor.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.isEllipsis
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.showPopAutoDismiss
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.common.widget.stickyitemdecoration.OnStickyChangeListener
import com.pelnevik.building.common.widget.stickyitemdecoration.StickyHeadContainer
import com.pelnevik.building.common.widget.stickyitemdecoration.StickyItemDecoration
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.constant.NationalityEnum
import com.pelnevik.building.labor.contract.LaborRosterInfoContract
import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndexItem
import com.pelnevik.building.labor.data.protocol.LaborRosterInfo
import com.pelnevik.building.labor.data.protocol.LaborRosterInfoItem
import com.pelnevik.building.labor.presenter.LaborRosterInfoPresenter
import com.pelnevik.building.labor.ui.activity.LaborRosterInfoActivity
import com.pelnevik.building.labor.ui.adapter.LaborCredentialsImageAdapter
import com.pelnevik.building.labor.ui.adapter.LaborRosterInfoAdapter
import com.pelnevik.building.labor.util.DataTransferUtil
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 花名册人员档案fragment
 */
@AndroidEntryPoint
@SuppressLint("InflateParams")
class LaborRosterInfoFragment :
    Hilt_LaborRosterInfoFragment<LaborRosterInfoPresenter>(),
    LaborRosterInfoContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Inflated with a null parent on first use; every header child view below looks itself up in
     * it, so touching any of them inflates the header.
     */
    private val headerView: View by lazy { createHeaderView() }
    /**
     * Both look themselves up in mRootView, so they must not be touched before the root view
     * exists; initEventAndData is their first user.
     */
    private val recyclerView: RecyclerView by lazy { initRecyclerView() }
    private val refreshLayout: SwipeRefreshLayout by lazy { initRefreshLayout() }

    // start 头部控件
    private val avatarView: ImageView by lazy { initAvatarView() }
    private val nameView: TextView by lazy { initNameView() }
    private val typeNameView: TextView by lazy { initTypeNameView() }
    private val companyView: TextView by lazy { initCompanyView() }
    private val recentView: TextView by lazy { initRecentView() }
    private val entryDayView: TextView by lazy { initEntryDayView() }
    private val attendanceDayView: TextView by lazy { initAttendanceDayView() }
    private val todayDurationView: TextView by lazy { initTodayDurationView() }
    // end

    // start 悬停头部控件
    private val stickyContainer: StickyHeadContainer by lazy { initStickyContainer() }
    /**
     * These search inside stickyContainer, so their first access also forces the container's
     * lookup in mRootView.
     */
    private val iconView: ImageView by lazy { initIconView() }
    private val titleView: TextView by lazy { initTitleView() }
    // end
    private var rosterId: String? = null
    /**
     * Passed on unchanged to the presenter and to every route this fragment opens.
     */
    private var key: String? = null
    private val rosterAdapter: LaborRosterInfoAdapter by lazy { createRosterAdapter() }
    /**
     * Stays null until the first setData; handlers that need it return early while it is null.
     */
    private var rosterInfo: LaborRosterInfo? = null

    /**
     * Starts true, so the first toggle collapses the credentials; each toggle is mirrored into the
     * adapter through setShowCredentials.
     */
    private var showCredentials = true

    /**
     * Also created on the first back press, because onBackPressedSupport asks it whether it
     * consumed the event.
     */
    private val imageWatcher: ImageWatcherHelper by lazy { createImageWatcher() }

    /** 悬停头部的位置 */
    private var selectedPosition = -1

    /**
     * Bundle.getInt gives 0 when the key is absent, so this is null only when there are no
     * arguments; the value 4 triggers the scroll to the last item in setData.
     */
    private var rosterType:Int? = null

    override fun getLayoutId(): Int {
        return R.layout.labor_fragment_roster_info
    }

    /**
     * The decoration is added before the adapter is bound, and onRefresh runs last so the first
     * load starts with the list fully wired.
     */
    override fun initEventAndData() {
        SwipeRefreshHelper.init(refreshLayout, this)
        val decoration = createStickyDecoration()
        recyclerView.addItemDecoration(decoration)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, rosterAdapter)
        // Keeps the header visible while the list shows its empty or error view.
        rosterAdapter.setHeaderAndEmpty(true)
        rosterAdapter.bindToRecyclerView(recyclerView)
        onRefresh()

    }

    override fun initListeners() {
        recentView.rxClick { openAttendanceRoute(it) }
        avatarView.rxClick { previewAvatar(it) }
        // Adapter item点击事件
        rosterAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            // The data cast to LaborCredentialsItem throws if a type 2 item carries anything else.
            if (item is BaseMultiItemBean<*> && item.type == 2) {
                //跳转证书详情
                Router.with(mContext).host("labor").path("credentialsDetail")
                    .putParcelable("DATA", item.data as LaborCredentialsItem).forward()
                return@setOnItemClickListener
            }
            if (item is BaseMultiItemBean<*> && item.type == 1) {
                val infoItem = item.data as LaborRosterInfoItem
                // Rows with itemType -1 are handled by the child click listener below, so a click
                // on the row itself does nothing.
                if (infoItem.itemType == -1) {
                    return@setOnItemClickListener
                }
                openRosterAgreement(infoItem)
            }
        }
        // Adapter item 子view点击事件
        rosterAdapter.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            val multiItem = item as? BaseMultiItemBean<*>
            // The listener gives a data index; adding the header count gives the adapter position
            // that getViewByPosition and notify calls expect, e.g. with one header, data index 3
            // is adapter position 4.
            val realPosition = adapter.headerLayoutCount + position  // 真实位置（完整列表）
            when (multiItem?.type) {
                1 -> {
                    val infoItem = multiItem.data as LaborRosterInfoItem
                    //-1代表完整的一条展示，自定义的折叠展开
                    if (infoItem.itemType == -1) {
                        val textView =
                            adapter.getViewByPosition(realPosition, R.id.tv_content) as TextView
                        // showContentPopup is passed to isEllipsis as a callback rather than
                        // called directly.
                        textView.isEllipsis({ showContentPopup(textView) })
                        return@setOnItemChildClickListener
                    }
                    openRosterAgreement(infoItem)
                }
                // The list is rebuilt from rosterInfo's certificate list, so nothing happens
                // before the first load.
                0 -> {
                    //展开收起证书
                    rosterInfo ?: return@setOnItemChildClickListener
                    //获取当前position，根据position切换position位置
                    toggleCredentials(realPosition)
                }
                2 -> {
                    //证书图片area  删除一个，看一下是否有下一个-null,没有就添加一个空的证书
                    rosterAdapter.data.removeAt(position)
                    rosterAdapter.notifyItemRemoved(realPosition)
                    val tempCredentials =
                        rosterAdapter.data.filter { item1 -> (item1 as BaseMultiItemBean<*>).type == 2 }
                    if (tempCredentials.isEmpty()) {
                        rosterAdapter.addData(BaseMultiItemBean(3, null))
                    }
                }
            }
        }
        // Receives clicks from the nested image adapter; only itemType 2 is handled, opening the
        // viewer over that adapter's images at the clicked index.
        rosterAdapter.setOnCustomItemClickListener(object : OnCustomItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, itemType: Int) {
                if (itemType == 2) {
                    //证书查看大图
                    val imageAdapter = adapter as LaborCredentialsImageAdapter
                    WatcherHelper.easyShow(imageWatcher, imageAdapter, imageAdapter.data, R.id.iv_image, position)
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, itemType: Int) {
            }

        })
    }

    /**
     * An open image viewer takes the back press first; default handling runs only when the viewer
     * does not consume it.
     */
    override fun onBackPressedSupport(): Boolean {
        // 增加返回键拦截处理
        return if (imageWatcher.handleBackPressed())
            true
        else super.onBackPressedSupport()
    }

    /**
     * The arguments are read here, before initEventAndData calls onRefresh, which needs rosterId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        rosterId = arguments?.getString("ID")
        key = arguments?.getString("KEY")
        rosterType = arguments?.getInt("TYPE")
    }

    override fun onRefresh() {
        // With no id, no request is made and the refresh spinner is stopped so it does not keep
        // spinning.
        if (rosterId.isNullOrEmpty()) {
            toast("花名册人员uuid不能为空")
            SwipeRefreshHelper.controlRefresh(refreshLayout, false)
            return
        }
        // orEmpty only satisfies the non-null parameter; the id is already known to be non-empty
        // here.
        mPresenter.loadData(rosterId.orEmpty(), key)
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    override fun showProgress() {
        refreshLayout.show()
    }

    /**
     * The code is ignored; only the message is shown, in the list's error view.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(rosterAdapter, msg)
    }

    /**
     * Passes the info to the host when it is a LaborRosterInfoActivity, then stores it for the
     * click handlers.
     */
    override fun setData(info: LaborRosterInfo) {
        (mActivity as? LaborRosterInfoActivity)?.let {
            it.setRosterInfo(info)
        }
        rosterInfo = info
        // The header is added only on the first load, so repeated refreshes do not stack headers.
        if (rosterAdapter.headerLayoutCount == 0) {
            rosterAdapter.addHeaderView(headerView)
        }
        bindRosterInfo(info)
        val data = DataTransferUtil.transferLaborInfo(info)
        rosterAdapter.setNewData(data)
        //国籍为空或为中国且从考勤页面跳入时，滑动到最后一项
        val isDomestic = info.nationality?.code.isNullOrEmpty() || info.nationality?.code == NationalityEnum.CHINA.code
        if(rosterType == 4 && isDomestic){
            delay(100) {
                scrollToLastItem()
            }
        }
    }

    private fun createHeaderView(): View {
        return layoutInflater.inflate(R.layout.labor_layout_header_roster_info, null)
    }

    private fun createStickyDecoration(): StickyItemDecoration {
        // The container calls back with an adapter position whenever the section it should show
        // changes.
        stickyContainer.setDataCallback { updateStickyHeader(it) }

        return StickyItemDecoration(stickyContainer, 0).apply {
            setOnStickyChangeListener(object : OnStickyChangeListener {
                // The container is shifted by the offset and shown; in onInVisible it is reset and
                // made INVISIBLE, which keeps its layout space.
                override fun onScrollable(offset: Int) {
                    stickyContainer.scrollChild(offset)
                    stickyContainer.visibility = View.VISIBLE
                }

                override fun onInVisible() {
                    stickyContainer.reset()
                    stickyContainer.visibility = View.INVISIBLE
                }
            })
        }
    }

    private fun scrollToLastItem(){
        // itemCount includes the header, so this is the last adapter position; the local name
        // shadows the field without changing it.
        val selectedPosition = rosterAdapter.itemCount - 1
        RecyclerViewHelper.moveToPosition(recyclerView, selectedPosition, true)
    }

    private fun updateStickyHeader(position: Int) {
        // Repeated positions are ignored, so the title and icon are rebound only when the section
        // changes.
        if (position == selectedPosition) return
        selectedPosition = position

        // Converts the adapter position to a data index, e.g. position 5 with one header reads
        // data[4]; the cast below assumes that item holds a LaborRosterIndexItem.
        val item = rosterAdapter.data[position - rosterAdapter.headerLayoutCount]
        item as BaseMultiItemBean<*>

        val indexItem = item.data as LaborRosterIndexItem
        titleView.text = indexItem.title
        iconView.setImageResource(indexItem.resId)

        // The container is almost transparent while the new title and icon are set and becomes
        // opaque again on the next main-thread pass.
        stickyContainer.alpha = 0.05f

        stickyContainer.post { stickyContainer.alpha = 1f }
    }

    private fun createRosterAdapter(): LaborRosterInfoAdapter {
        // Starts with no data; setData supplies the list later.
        return LaborRosterInfoAdapter(null, true, false)
    }

    private fun createImageWatcher() = WatcherHelper.init(mActivity)

    private fun openRosterAgreement(infoItem: LaborRosterInfoItem) {
        // Rows without content open nothing.
        if (infoItem.content.isNullOrEmpty()) {
            return
        }
        // itemType 1 and 2 pass through as they are, any other value becomes 3, e.g. itemType 5 is
        // sent as TYPE 3.
        val type: Int = when (infoItem.itemType) {
            1 -> 1
            2 -> 2
            else -> 3
        }
        Router.with(mContext).host("labor").path("rosterAgreement")
            .putInt("TYPE", type)
            .putString("ID", rosterId)
            .putString("KEY", key)
            .forward()
    }

    private fun previewAvatar(it: View) {
        //看大图
        val info = rosterInfo ?: return
        val avatar = info.avatar ?: return
        if (avatar.isEmpty()) {
            return
        }
        WatcherHelper.easyShow(imageWatcher, avatarView, avatar)
    }

    private fun toggleCredentials(realPosition: Int) {
        //切换证书展开收起
        showCredentials = !showCredentials
        // This is the adapter's own list, so expanding appends the converted credentials to its
        // end in place.
        var newData = rosterAdapter.data
        if (showCredentials) {
            //新增证书数据
            val credentialsList =
                DataTransferUtil.transferCredentialsInfo(rosterInfo?.certificateList)
            credentialsList?.let { newData.addAll(it) }
        } else {
            // Collapsing builds a new list without type 2 items; an item of type 3 stays in it.
            newData = ArrayList<BaseMultiItemBean<*>>().apply {
                newData.filterTo(this) { item -> (item as BaseMultiItemBean<*>).type != 2 }
            }
        }
        rosterAdapter.setShowCredentials(showCredentials)
        rosterAdapter.setNewData(newData)
        //切换后将当前项置顶
        RecyclerViewHelper.moveToTopPosition(recyclerView, realPosition)
    }

    private fun openAttendanceRoute(it: View) {
        // The tag is set in bindRosterInfo to the latest attendance timestamp; a missing or
        // non-Long tag becomes 0.
        val time = it.tag as? Long ?: 0L
        Router.with(mContext).host("labor").path("roster/attendance")
            .putLong("DATA", time)
            .putString("ID", rosterId)
            .putString("KEY", key)
            .putParcelable("BEAN", rosterInfo)
            .forward()
    }

    private fun bindRosterInfo(info: LaborRosterInfo) {
        // The placeholder follows the person type code and falls back to the default drawable when
        // the code is null or no placeholder is returned for it.
        val placeHolder = info.personType?.code?.let { LaborConstant.PersonType.placeHolder(it) }
            ?: R.drawable.common_ic_roster_labor_avatar

        //人员头像，使用placeholder参数指定占位图片
        avatarView.loadRound(
            info.avatar,
            mContext.dp2px(6f),
            placeHolder
        )
        nameView.text = info.name
        //人员类型编码为20且没有工种时隐藏
        val hideType = info.personType?.code == "20" && info.workType?.value.isNullOrEmpty()
        if (hideType) {
            // Hidden here. The else branch shows it again and sets the text.
            typeNameView.visibility = View.GONE
        } else {
            typeNameView.visibility = View.VISIBLE
            typeNameView.text = LaborConstant.PersonType.typeNameDefault(info.personType?.code, info.workType?.value)
        }
        companyView.text = info.orgName
        // Without an attendance map the method returns here, so the counts and the recent view
        // keep their earlier text and tag.
        val attendanceMap = info.attendanceMap ?: return
        entryDayView.text = buildCountSpan(attendanceMap.totalDays ?: "0", "入职(天)")
        attendanceDayView.text = buildCountSpan(attendanceMap.attendanceDays ?: "0", "本月出勤(天)")
        todayDurationView.text = buildCountSpan(attendanceMap.todayWorkTime ?: "0", "当天(h)")
        // A zero timestamp clears the text; any other value is formatted with DATE_FORMAT_SECOND.
        recentView.text =
            if (attendanceMap.lastestAttendanceRecord == 0L) null else TimeFormatUtils.DATE_FORMAT_SECOND.timeFormat(
                attendanceMap.lastestAttendanceRecord
            )
        recentView.tag = attendanceMap.lastestAttendanceRecord
    }

    /**
     * Puts the value on its own line in the theme colour and a medium font, 18 by default, with
     * the unit below it at 14, e.g. "0" over "当天(h)" when todayWorkTime is null.
     */
    private fun buildCountSpan(
        value: String,
        unit: String,
        valueSize:Int = 18,
        unitSize:Int = 14,
    ) = SpanUtils()
        .appendLine(value)
        .setForegroundColor(getColor(R.color.common_color_theme, mContext))
        .setFontSize(valueSize, true)
        .setFontFamily("sans-serif-medium")
        .append(unit)
        .setFontSize(unitSize, true)
        .create()

    private fun initAvatarView() = headerView.findViewById<ImageView>(R.id.iv_avatar)

    private fun initNameView() = headerView.findViewById<TextView>(R.id.tv_name)

    private fun initTypeNameView() = headerView.findViewById<TextView>(R.id.tv_type_name)

    private fun initCompanyView() = headerView.findViewById<TextView>(R.id.tv_company)

    private fun initRecentView() = headerView.findViewById<TextView>(R.id.tv_recent)

    private fun initEntryDayView() = headerView.findViewById<TextView>(R.id.tv_entry_day)

    private fun initAttendanceDayView() = headerView.findViewById<TextView>(R.id.tv_attendance_day)
    private fun initTodayDurationView() = headerView.findViewById<TextView>(R.id.tv_today_duration)

    /**
     * Looked up in mRootView, so it is valid only after the fragment's view is created.
     */
    private fun initRecyclerView() = mRootView.findViewById<RecyclerView>(R.id.recyclerView)
    private fun initRefreshLayout() =
        mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

    private fun showContentPopup(textView: TextView) {
        textView.showPopAutoDismiss()
    }

    private fun initStickyContainer() =
        mRootView.findViewById<StickyHeadContainer>(R.id.shc)

    private fun initIconView() =
        stickyContainer.findViewById<ImageView>(R.id.iv_icon)

    private fun initTitleView() =
        stickyContainer.findViewById<TextView>(R.id.tv_title)
}
