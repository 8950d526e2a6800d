/*
 * Drives an enterprise-level workbench screen: a toolbar title, a horizontally scrolling row of
 * project-count tabs, and a two-column grid of workbench cards that the presenter fills through
 * its setEnterprise* callbacks. initEventAndData seeds the adapter with the list from
 * DataUtil.createIndexData. Each callback then finds its card either by data.type or by taking the
 * last position, and replaces, inserts or removes that card in place. The first callback that
 * delivers data posts a one-time RxBus event and sets dataLoad; onResume and onHiddenChanged read
 * that flag when they request data again. Tab and card clicks open Router pages or
 * X5WebViewActivity, passing along the current title and the projectAccessible flag.
 */
package com.pelnevik.building.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.R
import com.pelnevik.building.common.constant.ModulePermission
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.formatToken
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.home.contract.HomeIndexContract
import com.pelnevik.building.home.data.protocol.AiChatServiceAccess
import com.pelnevik.building.home.data.protocol.AppItem
import com.pelnevik.building.home.data.protocol.ConferenceCount
import com.pelnevik.building.home.data.protocol.EnterpriseGeneral
import com.pelnevik.building.home.data.protocol.EnterpriseInspectionItem
import com.pelnevik.building.home.data.protocol.EnterpriseIot
import com.pelnevik.building.home.data.protocol.EnterpriseLeadIndex
import com.pelnevik.building.home.data.protocol.EnterpriseRoster
import com.pelnevik.building.home.data.protocol.HomeIndex
import com.pelnevik.building.home.data.protocol.RosterBaseInfo
import com.pelnevik.building.home.data.protocol.SupplierIndex
import com.pelnevik.building.home.data.protocol.WorkbenchDataItem
import com.pelnevik.building.home.data.protocol.WorkbenchItem
import com.pelnevik.building.home.presenter.HomeIndexPresenter
import com.pelnevik.building.home.ui.adapter.WorkbenchIndexAdapter
import com.pelnevik.building.home.util.DataUtil
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.FragmentAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import me.yokeyword.fragmentation.ISupportFragment

@FragmentAnno("home/enterprise")
@AndroidEntryPoint
class EnterpriseIndexFragment : Hilt_EnterpriseIndexFragment<HomeIndexPresenter>(), HomeIndexContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**初始化**/
        fun newInstance(): ISupportFragment {
            return EnterpriseIndexFragment()
        }
    }

    private val kv: MMKV by lazy { MMKV.defaultMMKV() }
    /**
     * Backed by an MMKV string set under this key, so writes persist on disk; initEventAndData
     * overwrites it with the default permissions each time the view is set up.
     */
    private var userPermission by kv.stringSet("kv_user_permissions", setOf())

    /**
     * These views are resolved lazily from mRootView, so they must not be touched before the root
     * view has been inflated.
     */
    private val tv_title: TextView by lazy { mRootView.findViewById<TextView>(R.id.toolbar_title) }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val recyclerView: RecyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }

    private val ll_project_count: LinearLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_project_count) }
    private val clHeaderTab: HorizontalScrollView by lazy { mRootView.findViewById<HorizontalScrollView>(R.id.cl_header_tab) }
    private val ibShadow: ImageButton by lazy { mRootView.findViewById<ImageButton>(R.id.ib_shadow) }

    // 距离最右端小于该距离时, 按钮按剩余距离逐渐变透明
    private val buttonShadowAlphaDistance by lazy { dp2px(mContext, 28f) }

    private val ll_prepare_count: LinearLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_prepare_count) }
    private val ll_construction_count: LinearLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_construction_count) }
    private val ll_stop_count: LinearLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_stop_count) }
    private val ll_finished_count: LinearLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_finished_count) }
    private val ll_complete_count: LinearLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_complete_count) }
    private val ll_over_count: LinearLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_over_count) }

    private val tv_project_count: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_project_count) }
    private val tv_prepare_count: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_prepare_count) }
    private val tv_construction_count: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_construction_count) }
    private val tv_stop_count: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_stop_count) }
    private val tv_finished_count: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_finished_count) }
    private val tv_over_count: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_over_count) }
    private val tv_complete_count: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_complete_count) }

    /**
     * Created with no data; initEventAndData supplies the initial card list.
     */
    private val workbenchAdapter by lazy { WorkbenchIndexAdapter(null) }
    /**
     * False until the first data callback runs sendLoadSuccess; switchTeamSuccess clears it again
     * so the next load posts the event once more.
     */
    private var dataLoad = false

    /**
     * Copied from general.projectAccessible and forwarded as STATUS to the project list and IoT
     * pages.
     */
    private var isPermissionStatus = false
    /**
     * Both values are cached so that setEnterpriseComprehensive can rebuild the last card with
     * them, whichever response arrives first.
     */
    private var conferenceCount: ConferenceCount? = null
    private var supplierIndex: SupplierIndex? = null

    /**
     * Width of the tab content minus the visible width; it stays 0 until measured, and at 0 the
     * scroll listener leaves the shadow button's alpha unchanged.
     */
    private var maxScrollRange: Int = 0

    override fun showProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, true)
    }

    override fun hideProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_workbench_index
    }

    override fun initEventAndData() {
        // 初始化权限数据
        userPermission = ModulePermission.defaultPermission()

        SwipeRefreshHelper.init(swipeRefreshLayout, this)

        // Uses a two-span grid, which the span lookup below splits between half-width and
        // full-width cards.
        RecyclerViewHelper.initRecyclerViewG(mContext, recyclerView, workbenchAdapter, 2)
        //取消局部刷新的动画效果
        recyclerView.noAnimation()
        // The lookup receives a data position, so adding headerLayoutCount turns it into the
        // adapter position that getItemViewType expects. Cards of type 2 take one span, so two of
        // them share a row; every other type fills the full spanCount.
        workbenchAdapter.setSpanSizeLookup { gridLayoutManager, position ->
            val itemViewType = workbenchAdapter.getItemViewType(position + workbenchAdapter.headerLayoutCount)
            if (itemViewType == 2) {
                1
            } else {
                gridLayoutManager.spanCount
            }
        }
        // Later callbacks depend on this list's shape: they locate cards by data.type, and the
        // comprehensive card is assumed to sit at the last index.
        workbenchAdapter.setNewData(DataUtil.createIndexData())
    }

    override fun initListeners() {
        // 布局完成后按可视宽度设置每个标签的最小宽度
        clHeaderTab.post {
            // Runs after layout, so the width is real. For example, a 1080 px wide strip gives
            // each tab a 270 px minimum; six tabs then need at least 1620 px, which shows about
            // four at once and leaves the rest to scrolling.
            val tabWidth = clHeaderTab.width / 4
            tv_prepare_count.minWidth = tabWidth
            tv_construction_count.minWidth = tabWidth
            tv_stop_count.minWidth = tabWidth
            tv_finished_count.minWidth = tabWidth
            tv_over_count.minWidth = tabWidth
            tv_complete_count.minWidth = tabWidth
            // 延迟更新按钮滑动的范围
            updateMaxScrollRange()
        }
        // 定义移动到最右边的按钮
        ibShadow.rxClick { clHeaderTab.fullScroll(View.FOCUS_RIGHT) }
        // 监听滑动事件
        clHeaderTab.setOnScrollChangeListener { v, scrollX, _, _, _ ->
            if (maxScrollRange > 0) {
                // Distance still left before the right edge. For example, with maxScrollRange 540,
                // scrollX 498 and a fade distance of 84 px, finalDistance is 42 and alpha becomes
                // 0.5. At full scroll the button becomes fully transparent.
                val finalDistance = maxScrollRange - scrollX
                if (finalDistance <= buttonShadowAlphaDistance) {
                    val alpha = finalDistance.toFloat() / buttonShadowAlphaDistance
                    ibShadow.alpha = alpha
                } else {
                    ibShadow.alpha = 1f
                }
            }
        }

        tv_title.rxClick {
            Router.with(mContext).host("home").path("team")
                .forward()
        }
        // Each tab passes its own TYPE flag from 0 to 6. The complete tab sends 5 and the over tab
        // sends 6.
        ll_project_count.rxClick { openProjectList(0) }
        ll_prepare_count.rxClick { openProjectList(1) }
        ll_construction_count.rxClick { openProjectList(2) }
        ll_stop_count.rxClick { openProjectList(3) }
        ll_finished_count.rxClick { openProjectList(4) }
        ll_complete_count.rxClick { openProjectList(5) }
        ll_over_count.rxClick { openProjectList(6) }
        // Whole-card clicks cast the card data to WorkbenchItem. Type 1 opens the labor page and
        // type 2 opens IoT monitoring with the current title and permission flag; any other type
        // does nothing.
        workbenchAdapter.setOnItemClickListener { _, _, position ->
            workbenchAdapter.getItem(position)?.let {
                val item = it.data as WorkbenchItem
                when (item.type) {
                    1 -> {
                        Router.with(mContext).host("labor").path("presentEnterprise")
                            .forward()
                    }
                    2 -> {
                        Router.with(mContext).host("home").path("iotMonitor")
                            .putString("TITLE", tv_title.text.toString())
                            .putBoolean("STATUS", isPermissionStatus)
                            .forward()
                    }
                }
            }
        }
        // Handles clicks on entries inside a card, where itemType identifies which kind of card
        // holds the entry.
        workbenchAdapter.setOnCustomItemClickListener(object : OnCustomItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, itemType: Int) {
                val data = adapter.getItem(position) as WorkbenchDataItem
                // An entry of type 1 always opens the conference index with TYPE 2, whatever card
                // it sits in.
                if (data.type == 1) {
                    // 视频会议
                    Router.with(mContext).host("conference").path("index")
                        .putInt("TYPE", 2)
                        .forward()
                } else {
                    when (itemType) {
                        1 -> {
                            // In cards of itemType 1, an entry without a URL falls back to the
                            // labor page. Otherwise the URL goes through formatToken and is opened
                            // only if that returns non-null.
                            if (data.url.isNullOrEmpty()) {
                                Router.with(mContext).host("labor")
                                    .path("presentEnterprise")
                                    .forward()
                            } else {
                                val url = formatToken(data.url)
                                if (url != null) {
                                    X5WebViewActivity.start(mContext, url, data.title ?: "")
                                }
                            }
                        }
                        else -> {
                            // In every other card, entries without a URL are ignored.
                            if (!data.url.isNullOrEmpty()) {
                                val url = formatToken(data.url)
                                if (url != null) {
                                    X5WebViewActivity.start(mContext, url, data.title ?: "")
                                }
                            }
                        }
                    }
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, itemType: Int) {

            }

        })
    }

    override fun onRefresh() {
        // A pull-to-refresh reloads every section through the presenter.
        mPresenter.requestEnterpriseIndex()
    }

    override fun showError(code: Int, msg: String) {
        // The message is shown through the list's error display; the cards already shown are not
        // cleared here.
        recyclerView.showListError(workbenchAdapter, msg)
    }


    @SuppressLint("SetTextI18n")
    override fun switchTeamSuccess() {
        // After a team switch, clearing dataLoad lets the next response post the load event again.
        // The counts are reset to "-", but the cards keep their old content until new data
        // replaces them.
        dataLoad = false
        tv_title.text = getString(R.string.home_title_home_index)
        tv_project_count.text = "-"
        tv_prepare_count.text = "-"
        tv_construction_count.text = "-"
        tv_stop_count.text = "-"
        tv_finished_count.text = "-"
        tv_over_count.text = "-"
        tv_complete_count.text = "-"
    }

    @SuppressLint("SetTextI18n")
    override fun setEnterpriseGeneral(general: EnterpriseGeneral) {
        sendLoadSuccess()
        tv_title.text = general.enterpriseName
        tv_project_count.text = general.totalProject.toString()
        tv_prepare_count.text = general.preparingProject.toString()
        tv_construction_count.text = general.constructingProject.toString()
        tv_stop_count.text = general.stoppedProject.toString()
        tv_finished_count.text = general.finishedProject.toString()
        tv_over_count.text = general.doneProject.toString()
        tv_complete_count.text = general.completedProject.toString()

        // This flag is read later on clicks, so tabs clicked before this response arrive pass
        // false.
        isPermissionStatus = general.projectAccessible
        // Publishes the AI chat availability from the same response on RxBus.
        postAiChatService(general.aiChatServiceAccess)
    }

    override fun setEnterpriseRoster(roster: EnterpriseRoster) {
        sendLoadSuccess()
        // The roster card (type 1) is only ever replaced. If it is missing from the list, the new
        // roster is dropped.
        val old = workbenchAdapter.data.firstOrNull {
            it.data.type == 1
        }
        // Builds a new roster object from the same three fields before conversion.
        val data = EnterpriseRoster(roster.lastUpdateTime,roster.roster,roster.jumpList)
        val new = DataUtil.convertRoster(data,1)
        old?.let {
            val index: Int = workbenchAdapter.data.indexOf(it)
            workbenchAdapter.data[index] = new
            workbenchAdapter.notifyItemChanged(index)
        }
    }

    override fun setEnterpriseIot(iot: EnterpriseIot) {
        sendLoadSuccess()
        // As with the roster card, the IoT card (type 2) is replaced only when it already exists.
        val old = workbenchAdapter.data.firstOrNull {
            it.data.type == 2
        }
        val new = DataUtil.convertIot(iot,1)
        old?.let {
            val index: Int = workbenchAdapter.data.indexOf(it)
            workbenchAdapter.data[index] = new
            workbenchAdapter.notifyItemChanged(index)
        }
    }

    override fun setEnterpriseInspection(inspection: MutableList<EnterpriseInspectionItem>) {
        sendLoadSuccess()
        val old = workbenchAdapter.data.firstOrNull {
            it.data.type == 3
        }
        // An empty inspection list removes the type 3 card entirely; a later non-empty response
        // inserts a new one at position 2.
        if (inspection.isEmpty()) {
            if (old != null) {
                val indexOf = workbenchAdapter.data.indexOf(old)
                workbenchAdapter.remove(indexOf)
            }
            return
        }
        val new = DataUtil.convertInspection(inspection,1)
        old?.let {
            val index: Int = workbenchAdapter.data.indexOf(it)
            workbenchAdapter.data[index] = new
            workbenchAdapter.notifyItemChanged(index)
        } ?: workbenchAdapter.addData(2, new)
    }

    override fun setEnterpriseConference(count: ConferenceCount) {
        sendLoadSuccess()
        conferenceCount = count
        // Assumes the comprehensive card is last and the list is non-empty. The video entry is
        // found by its exact title and updated in place, so the title must match the one DataUtil
        // produces.
        val old = workbenchAdapter.data.size - 1
        val data = workbenchAdapter.data[old].data
        val video = data.items?.firstOrNull { it.title == "视频会议" }
        if (video != null) {
            video.value = count.historyCount.toString()
            workbenchAdapter.notifyItemChanged(old)
        }
    }

    override fun setEnterpriseComprehensive(comprehensive: List<EnterpriseInspectionItem>) {
        sendLoadSuccess()
        val old = workbenchAdapter.data.size - 1
        // Rebuilds the last card, including the cached conference and supplier values, so data
        // from earlier responses carries over into the new card.
        val new = DataUtil.convertComprehensive(comprehensive, conferenceCount, supplierIndex)
        workbenchAdapter.data[old] = new
        workbenchAdapter.notifyItemChanged(old)
    }

    override fun setEnterpriseSupplierCount(index: SupplierIndex?) {
        // Unlike the other callbacks, this one does not call sendLoadSuccess. It edits the last
        // card's item list in place.
        supplierIndex = index
        val old = workbenchAdapter.data.size - 1
        val data = workbenchAdapter.data[old].data
        val items = data.items ?: return
        val supplier = items.firstOrNull { it.title == "供应商" }
        // Captured before any removal; a last item with an empty title acts as a filler slot.
        val digital = items.last()
        if (index == null) {
            // A null supplier index removes the entry, and the filler slot is not put back.
            supplier?.let { items.remove(it) }
        } else {
            if (supplier == null) {
                val newItem = WorkbenchDataItem(
                    value = supplierIndex?.count.toString(),
                    title = "供应商",
                    url = supplierIndex?.url
                )
                // Example: the items [A, B, C, ""] lose the empty filler and then gain the
                // supplier, giving [A, B, C, 供应商], so the item count stays the same.
                if (digital.title.isNullOrEmpty()) {
                    items.remove(digital)
                }
                items.add(newItem)
            } else {
                // When the entry already exists, only its value and URL are refreshed.
                supplier.value = index.count.toString()
                supplier.url = index.url
            }
        }
        workbenchAdapter.notifyItemChanged(old)
    }

    override fun setEnterpriseManagement(list: MutableList<EnterpriseInspectionItem>) {
        sendLoadSuccess()
        // The project management card is type 8. An empty list removes it; otherwise it is
        // replaced in place or inserted.
        val old = workbenchAdapter.data.firstOrNull { it.data.type == 8 }
        if (list.isEmpty()) {
            if (old != null) {
                val index = workbenchAdapter.data.indexOf(old)
                workbenchAdapter.remove(index)
            }
            return
        }
        val new = DataUtil.convertProjectManagement(list, 1)
        if (old != null) {
            val index = workbenchAdapter.data.indexOf(old)
            workbenchAdapter.data[index] = new
            workbenchAdapter.notifyItemChanged(index)
        } else {
            // Inserting at size - 1 places the card just before the last one, so the comprehensive
            // card stays at the end.
            val index: Int = workbenchAdapter.data.size - 1
            workbenchAdapter.addData(index, new)
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests data only while the fragment is visible, passing true until the first data
        // callback has run.
        if (!isHidden) {
            mPresenter.requestEnterpriseIndex(!dataLoad)
        }
    }


    // 调用 hide 或者 show 的时候调用此方法
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Reloads each time the fragment is shown again, with the same flag as onResume.
            mPresenter.requestEnterpriseIndex(!dataLoad)
        }
    }

    override fun setEnterpriseLeader(leader: EnterpriseLeadIndex) {
        sendLoadSuccess()
        // The leader card is type 7. An empty or null list removes it.
        val old = workbenchAdapter.data.firstOrNull { it.data.type == 7 }
        val isEmpty = leader.list.isNullOrEmpty()
        if (!isEmpty) {
            val new = DataUtil.convertLeader(leader, 1)
            if (old != null) {
                val index = workbenchAdapter.data.indexOf(old)
                workbenchAdapter.data[index] = new
                workbenchAdapter.notifyItemChanged(index)
            } else {
                // A new leader card goes in front of the management card when one exists, and
                // otherwise just before the last card. This keeps the order leader, management,
                // comprehensive.
                val management = workbenchAdapter.data.firstOrNull { it.data.type == 8 }
                val index: Int = if (management != null) {
                    workbenchAdapter.data.indexOf(management)
                } else {
                    workbenchAdapter.data.size - 1
                }
                workbenchAdapter.addData(index, new)
            }
        } else {
            if (old != null) {
                val indexOf = workbenchAdapter.data.indexOf(old)
                workbenchAdapter.remove(indexOf)
            }
        }
    }

    /**
     * 发送事件
     */
    private fun sendLoadSuccess() {
        // Posts event 1003 at most once per load cycle; only switchTeamSuccess re-arms it.
        if (!dataLoad) {
            RxBus.post(BaseEvent(1003L, null))
            dataLoad = true
        }
    }

    private fun openProjectList(flag: Int) {
        // Opens the project list with the current title text, the tab's flag and the permission
        // status.
        Router.with(mContext).host("home").path("projectList")
            .putString("TITLE", tv_title.text.toString())
            .putInt("TYPE", flag)
            .putBoolean("STATUS", isPermissionStatus)
            .forward()
    }

    override fun setRosterInfo(info: RosterBaseInfo) {
        // This override and the similar ones below only forward to the interface defaults.
        super.setRosterInfo(info)
    }


    override fun showProgressLoading() {
        super.showProgressLoading()
    }

    override fun addModuleRecordSuccess(item: AppItem) {
        super.addModuleRecordSuccess(item)
    }

    private fun postAiChatService(serviceAccess: AiChatServiceAccess?) {
        // Posts event 1007 with null when access is missing, unsupported or has an empty URL, so
        // listeners can hide the AI chat entry. Otherwise the access object itself is posted.
        if (serviceAccess == null || !serviceAccess.isSupportAiChatService || serviceAccess.aiChatUrl.isNullOrEmpty()) {
            RxBus.post(BaseEvent(1007L, null))
            return
        }
        RxBus.post(BaseEvent(1007L, serviceAccess))
    }

    override fun setPdfFile(file: File) {
        super.setPdfFile(file)
    }

    override fun setHomeIndex(second: Boolean, index: HomeIndex) {
        super.setHomeIndex(second, index)
    }

    override fun setBadgeCount(position: Int, count: Int) {
        super.setBadgeCount(position, count)
    }

    private fun updateMaxScrollRange() {
        // 总内容的宽度
        val totalContentWidth = clHeaderTab.getChildAt(0).width
        // 可视区域的宽度
        val visibleContentWidth = clHeaderTab.width
        // 可滑动的最大范围和可视区域的距离差
        maxScrollRange = totalContentWidth - visibleContentWidth
    }

}
