/*
 * Monitoring index screen that switches between two layouts: a grid of monitor items loaded with
 * no point id (MODE_NORMAL) and a list filtered by the point checked in a side menu (MODE_SINGLE).
 * Data flows through MonitorIndexPresenter, which the activity asks for types, pages and video
 * levels, and which answers through the contract callbacks setType, setData, setMoreData and
 * setVideoLevel. onRefresh is the entry point for reloading; in single mode it first fetches the
 * point list and resumes from setType. Tapping an item picks a playback route by item type,
 * sometimes after initialising a platform through MonitorConfig, which is released when the
 * activity is destroyed.
 */
package com.pelnevik.building.iot.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.activity.VideoPlayerActivity
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.config.MonitorConfig
import com.pelnevik.building.iot.contract.MonitorIndexContract
import com.pelnevik.building.iot.data.protocol.MonitorIndex
import com.pelnevik.building.iot.data.protocol.MonitorItem
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.pelnevik.building.iot.presenter.MonitorIndexPresenter
import com.pelnevik.building.iot.ui.adapter.MonitorGridIndexAdapter
import com.pelnevik.building.iot.ui.adapter.MonitorIndexAdapter
import com.pelnevik.building.iot.ui.adapter.MonitorTypeAdapter
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@SuppressLint("InflateParams")
@RouterAnno(
    desc = "物联-监控-首页界面",
    host = "iot",
    path = "monitor/index"
)
class IotMonitorIndexActivity : Hilt_IotMonitorIndexActivity<MonitorIndexPresenter>(), MonitorIndexContract.View,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Values stored in mode; COLUMN is the span count of the grid layout used in MODE_NORMAL.
     */
    companion object {
        const val MODE_NORMAL = 0
        const val MODE_SINGLE = 1
        const val COLUMN = 2
    }

    private val indexId: String? by lazy { readIntentId(this) }
    private val switchActionView: TextView by lazy { findSwitchActionView(this) }
    private val headerLayout: ConstraintLayout by lazy { findHeaderLayout(this) }
    private val titleView: TextView by lazy { findTitleView(this) }
    private val countView: TextView by lazy { findCountView(this) }
    private val refreshLayout: SwipeRefreshLayout by lazy { findRefreshLayout(this) }
    private val menuRecycler: RecyclerView by lazy { findMenuRecycler(this) }
    private val contentRecycler: RecyclerView by lazy { findContentRecycler(this) }

    private val gridAdapter: MonitorGridIndexAdapter by lazy { createGridAdapter() }
    private val listAdapter: MonitorIndexAdapter by lazy { createListAdapter() }
    private val typeAdapter: MonitorTypeAdapter by lazy { createTypeAdapter() }
    /**
     * Last point list passed to setType; null means it was never loaded, which toggleMode uses to
     * choose between requesting the list and restoring the menu.
     */
    private var types: List<MonitorPoint>? = null
    /**
     * Stays false until setType runs; while it is false in single mode, onRefresh requests types
     * instead of data.
     */
    private var typeLoaded = false
    /**
     * Starts in single mode, so the requestType check in initEventAndData is skipped and the first
     * onRefresh fetches types instead.
     */
    private var mode = MODE_SINGLE

    override fun getLayout(): Int = R.layout.iot_activity_monitor_index

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(refreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, menuRecycler, typeAdapter)
        menuRecycler.noAnimation()
        updateSwitchActionStyle()
        // The content recycler needs its adapter before onRefresh, because the data callbacks pick
        // the adapter by mode.
        setupListMode()

        if (mode == MODE_NORMAL) {
            mPresenter.requestType(indexId)
        }

        // Initial trace: onRefresh sees typeLoaded false and calls requestType(indexId, true).
        // setType(list, true) then checks the first point, shows the menu and header, and calls
        // onRefresh again, which now calls loadData with indexId and that point's id.
        onRefresh()
    }

    override fun initListeners() {
        gridAdapter.onItemClickListener = this
        listAdapter.onItemClickListener = this

        typeAdapter.setOnItemClickListener { adapter, view, position -> onMonitorPointClick(this, adapter, view, position) }

        switchActionView.rxClick { onSwitchClick(this, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        MonitorConfig.release()
    }

    private fun onMonitorPointClick(
        activity: IotMonitorIndexActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Taps during a refresh are ignored, so the checked point cannot change while a load for
        // another point is running.
        if (activity.refreshLayout.isRefreshing) return
        val item = adapter.getItem(position) as MonitorPoint
        activity.selectMonitorPoint(item)
        activity.onRefresh()
    }

    private fun onSwitchClick(activity: IotMonitorIndexActivity, view: View) {
        activity.toggleMode()
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    override fun showProgress() {
        refreshLayout.show()
    }

    override fun showError(code: Int, msg: String) {
        // Errors go to the adapter of the current mode, matching where setData and setMoreData put
        // rows.
        contentRecycler.showListError(if (mode == MODE_NORMAL) gridAdapter else listAdapter, msg)
    }

    override fun setData(data: MonitorIndex) {
        applyIndexData(data)
    }

    override fun setMoreData(data: MonitorIndex) {
        contentRecycler.setMoreData(data.list, if (mode == MODE_NORMAL) gridAdapter else listAdapter)
    }

    override fun setType(list: List<MonitorPoint>, switchAction: Boolean) {
        typeLoaded = true
        types = list
        typeAdapter.setNewData(list)
        // An empty list leaves the checked id and the title as they were, and the menu and header
        // stay hidden.
        if (list.isNotEmpty()) {
            selectMonitorPoint(list[0])
        }

        if (switchAction && list.isNotEmpty()) {
            menuRecycler.visible()
            headerLayout.visible()
        }

        // A request made with switchAction true, as onRefresh and toggleMode do, reloads data
        // afterwards; this refresh runs even when the list is empty.
        if (switchAction) {
            onRefresh()
        }
    }

    override fun onRefresh() {
        if (!typeLoaded && mode != MODE_NORMAL) {
            mPresenter.requestType(indexId, true)
            return
        }

        // Grid mode loads without a point id; single mode sends the id currently checked in the
        // menu.
        val pointId = if (mode == MODE_NORMAL) null else typeAdapter.getCheckedId()
        mPresenter.loadData(indexId, pointId)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // A position without an item ends the click quietly.
        val item = adapter.getItem(position) as MonitorItem? ?: return
        val type = item.type
        // Branches are checked in order. Type 1 asks the presenter for its video level unless it
        // is already set. Types 4 and 5 go straight to setVideoLevel. Any other item plays
        // sourceUrl in the native player, or else h5PlayUrl in a web view. An item with none of
        // these does nothing.
        when {
            type != null && type == 1 -> {
                if (!item.isSetVideoLevel) {
                    mPresenter.requestVideoLevel(item)
                } else {
                    setVideoLevel(item)
                }
            }

            type != null && type == 4 || type != null && type == 5 -> {
                setVideoLevel(item)
            }

            !item.sourceUrl.isNullOrEmpty() -> {
                VideoPlayerActivity.start(mContext, item.sourceUrl, item.name)
            }

            item.h5PlayUrl != null -> {
                X5WebViewActivity.start(mContext, item.h5PlayUrl, item.name.orEmpty())
            }
        }
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    /**
     * Type 1 plays at once if MonitorConfig.initType is already 1; otherwise it first initialises
     * the Ys platform and plays from onYsPlatformReady. Other types play at once when initType is
     * 2; otherwise they need a token to initialise the Ym platform and then play from
     * onYmPlatformReady.
     */
    override fun setVideoLevel(item: MonitorItem) {
        if (item.type == 1) {
            if (MonitorConfig.initType == 1) {
                playMonitorItem(item)
                return
            }

            MonitorConfig.initYsPlatform(application) { code, message ->
                onYsPlatformReady(this, item, code, message)
            }

            return
        }

        if (MonitorConfig.initType == 2) {
            // copy with the eighth constructor property cleared
            playMonitorItem(
                item.copy(
                    item.component1(), item.component2(), item.component3(), item.component4(),
                    item.component5(), item.component6(), item.component7(), null
                )
            )
            return
        }

        // A missing token stops here with a toast, before any loading indicator is shown, so there
        // is nothing to dismiss.
        if (item.token.isNullOrEmpty()) {
            toast("云眸 authToken 缺失")
            return
        }

        // The loading indicator shown here is dismissed in onYmPlatformReady for both success and
        // failure.
        showLoading()
        MonitorConfig.initYmPlatform(application, item.token) { code, message ->
            onYmPlatformReady(this, item, code, message)
        }
    }

    private fun findMenuRecycler(activity: IotMonitorIndexActivity): RecyclerView {
        return activity.findViewById(R.id.rv_menu)
    }

    private fun findContentRecycler(activity: IotMonitorIndexActivity): RecyclerView {
        return activity.findViewById(R.id.rv_content)
    }

    private fun createGridAdapter(): MonitorGridIndexAdapter {
        return MonitorGridIndexAdapter(null)
    }

    private fun applyIndexData(data: MonitorIndex) {
        countView.text = getString(R.string.iot_monitor_index_point_format, data.onlineNum, data.total)
        contentRecycler.setListData(data.list, if (mode == MODE_NORMAL) gridAdapter else listAdapter)

        // Example: data whose pointId matches the second menu entry, with 5 online out of 8,
        // writes 5 and 8 into that entry and redraws only that row. When no entry matches, the
        // content list is still updated and the menu is left alone.
        val point = typeAdapter.data.firstOrNull { it.pointId == data.pointId } ?: return
        val index = typeAdapter.data.indexOf(point)
        point.onlineCount = data.onlineNum
        point.total = data.total
        typeAdapter.notifyItemChanged(index)
    }

    private fun createListAdapter(): MonitorIndexAdapter {
        return MonitorIndexAdapter(null)
    }

    private fun createTypeAdapter(): MonitorTypeAdapter {
        return MonitorTypeAdapter(null)
    }

    private fun onYsPlatformReady(activity: IotMonitorIndexActivity, item: MonitorItem, code: Int, message: String?) {
        // Code 0 means the platform is ready; any other code shows the returned message.
        if (code == 0) {
            activity.playMonitorItem(item)
        } else {
            activity.toast(message)
        }
    }

    private fun onYmPlatformReady(activity: IotMonitorIndexActivity, item: MonitorItem, code: Int, message: String?) {
        activity.dismissLoading()
        if (code == 0) {
            // copy with the eighth constructor property cleared
            activity.playMonitorItem(
                item.copy(
                    item.component1(), item.component2(), item.component3(), item.component4(),
                    item.component5(), item.component6(), item.component7(), null
                )
            )
        } else {
            activity.toast(message)
        }
    }

    private fun playMonitorItem(item: MonitorItem) {
        Router.with(mContext)
            .host("iot")
            .path("monitor/play")
            .putParcelable("DATA", item)
            .forward()
    }


    private fun findSwitchActionView(activity: IotMonitorIndexActivity): TextView {
        return activity.findViewById(R.id.switchAction)
    }

    private fun findHeaderLayout(activity: IotMonitorIndexActivity): ConstraintLayout {
        return activity.findViewById(R.id.header_layout)
    }

    private fun findTitleView(activity: IotMonitorIndexActivity): TextView {
        // Looked up inside headerLayout, so reading titleView or countView resolves headerLayout
        // first.
        return activity.headerLayout.findViewById(R.id.tv_title)
    }

    private fun findCountView(activity: IotMonitorIndexActivity): TextView {
        return activity.headerLayout.findViewById(R.id.tv_count)
    }

    private fun findRefreshLayout(activity: IotMonitorIndexActivity): SwipeRefreshLayout {
        return activity.findViewById(R.id.swipeRefreshLayout)
    }

    private fun readIntentId(activity: IotMonitorIndexActivity): String? {
        return activity.intent.getStringExtra("ID")
    }

    /**
     * Ignored while refreshing, like point taps, so a mode change does not start during a load.
     */
    private fun toggleMode() {
        if (refreshLayout.isRefreshing) return
        if (mode == MODE_NORMAL) {
            mode = MODE_SINGLE
            setupListMode()
            // When types were never loaded, this asks for them with switchAction true and returns,
            // because setType then checks the first point, shows the menu and refreshes.
            if (types == null) {
                mPresenter.requestType(indexId, true)
                return
            }

            // A cached empty list keeps the menu and header hidden and is not requested again.
            if (types?.isNotEmpty() == true) {
                menuRecycler.visible()
                headerLayout.visible()
            }

            typeAdapter.setNewData(types)
            types?.let { list ->
                if (list.isNotEmpty()) {
                    selectMonitorPoint(list[0])
                }
            }
            onRefresh()
        } else {
            // Back to grid: the menu and header are hidden, the recycler is rebuilt as a grid, and
            // data reloads with no point id.
            mode = MODE_NORMAL
            headerLayout.gone()
            menuRecycler.gone()
            setupListMode()
            onRefresh()
        }
    }

    private fun setupListMode() {
        if (mode == MODE_NORMAL) {
            // Only grid mode registers load-more on the adapter here; list mode passes this
            // activity to the helper instead.
            RecyclerViewHelper.initRecyclerViewG(mContext, contentRecycler, gridAdapter, COLUMN)
            gridAdapter.setOnLoadMoreListener(this, contentRecycler)
        } else {
            RecyclerViewHelper.initRecyclerViewV(mContext, contentRecycler, listAdapter, this)
        }
    }

    private fun updateSwitchActionStyle() {
        // A mainType of 1 gets the theme colour and the plain icon; any other value gets white
        // text and the white icon.
        switchActionView.setTextColor(
            if (mainType == 1) R.color.common_color_theme.getColor(mContext) else android.R.color.white.getColor(mContext)
        )
        switchActionView.setDrawableRelative(
            if (mainType == 1) R.drawable.iot_ic_monitor_menu_index_change
            else R.drawable.iot_ic_monitor_menu_index_change_white
        )
    }

    private fun selectMonitorPoint(category: MonitorPoint?) {
        // A null point clears both the checked id and the title.
        typeAdapter.setCheckedId(category?.pointId)
        titleView.text = category?.pointName
    }
}
