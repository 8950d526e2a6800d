/*
 * Shows one labor unit's roster of organizations and people, filtered by a status picker, with
 * pull-to-refresh and paging handled by the presenter. initEventAndData reads the intent extras
 * and sets up the refresh and list helpers, then calls selectStatus, which triggers onRefresh and
 * the first load. The presenter answers through setData, setMoreData, showError and the progress
 * callbacks. Tapping rows either reopens this screen for a child organization or opens a person's
 * details. Long-press and the blacklist icon lead to blacklist actions and dialogs. statusIndex is
 * the shared state that the picker, reloads and nested navigation all read.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.GravityEnum
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.createItemsDialog
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.createPositiveDialog
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRosterListContract
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.data.protocol.LaborRosterOrganizationItem
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.presenter.LaborRosterListPresenter
import com.pelnevik.building.labor.ui.adapter.LaborRosterIndexAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 劳务-花名册-信息界面
 */
@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "roster/list",
    desc = "劳务-花名册-信息界面"
)
@SuppressLint("NotifyDataSetChanged")
class LaborRosterListActivity : Hilt_LaborRosterListActivity<LaborRosterListPresenter>(), LaborRosterListContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recyclerView)
    }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        findViewById(R.id.swipeRefreshLayout)
    }
    private val countView: TextView by lazy {
        findViewById(R.id.tv_count)
    }
    private val stateNameView: TextView by lazy {
        findViewById(R.id.stateName)
    }

    private val adapter by lazy { LaborRosterIndexAdapter(null) }

    /**
     * The picker labels; the chosen position is the status index sent to the presenter, so the
     * order of these entries matters.
     */
    private val strings = mutableListOf("全部", "在岗", "离岗", "待岗")

    private val laborId: String? by lazy {
        intent.getStringExtra("ID")
    }
    /**
     * Defaults to 1 when the extra is missing; the value must lie in 0..3, or strings[position] in
     * selectStatus throws.
     */
    private val initialStatusIndex by lazy {
        intent.getIntExtra("STATUS", 1)
    }
    private val title: String? by lazy {
        intent.getStringExtra("TITLE")
    }
    private val projectId: String? by lazy {
        intent.getStringExtra("KEY")
    }

    /**
     * Overwritten from the intent in initEventAndData before any load, so the initial 1 only
     * matters if something reads it earlier.
     */
    private var statusIndex = 1

    /**
     * Built lazily on first access, which happens in initEventAndData after statusIndex is
     * assigned, so the picker starts at the intent's status. Every selection goes through
     * selectStatus and therefore reloads the list.
     */
    private val statusPicker by lazy {
        this.createOptionsPicker(items = strings, option = statusIndex) { options1, view ->
            selectStatus(options1, view as TextView)
        }
    }
    private val mmkv: MMKV by lazy {
        MMKV.defaultMMKV()
    }

    /**
     * Read from MMKV, defaulting to an empty set; with no stored permissions the long-press
     * blacklist menu is never offered.
     */
    private val userPermission by mmkv.stringSet("kv_user_permissions", setOf())

    override fun getLayout(): Int = R.layout.labor_activity_roster_list

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        recyclerView.noAnimation()

        countView.text = title
        // Must be set before the picker is first touched on the next line, since the lazy picker
        // captures statusIndex as its starting option.
        statusIndex = initialStatusIndex
        statusPicker.setPicker(strings)
        statusPicker.setSelectOptions(statusIndex)
        // This call is the screen's only initial load: it sets the label and runs onRefresh.
        selectStatus(statusIndex, stateNameView)
    }

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    override fun initListeners() {
        // View type 0 is an organization row and 2 a person row; other types do nothing. For
        // example, tapping an organization opens this same route with the current statusIndex, the
        // org name as TITLE, the org id as ID and the same project KEY, giving a drill-down.
        adapter.setOnItemClickListener { adpt, _, position ->

            val item = adpt.getItem(position)
            val multiItem: BaseMultiItemBean<*>? = item as? BaseMultiItemBean<*>
            when(adpt.getItemViewType(position)) {
                0 -> {
                    // 跳组织
                    val data = multiItem?.data as? LaborRosterOrganizationItem
                    if (data != null) {
                        Router.with(mContext)
                            .host("labor")
                            .path("roster/list")
                            .putInt("STATUS", statusIndex)
                            .putString("TITLE", data.orgName)
                            .putString("ID", data.orgId)
                            .putString("KEY", projectId)
                            .forward()
                    }
                }
                2 -> {
                    // 跳个人信息
                    // 判断管理状态则进行勾选操作
                    val data = multiItem?.data as? LaborRosterPersonItem
                    if (data != null) {
                        // In modify mode, a tap toggles the person's check flag in place and
                        // redraws only that row instead of navigating.
                        if (adapter.isModify) {
                            data.isChecked = !data.isChecked
                            adapter.notifyItemChanged(position)
                        } else {
                            Router.with(mContext)
                                .host("labor")
                                .path("roster/info")
                                .putString("ID", data.laborId)
                                .putString("KEY", data.projectId)
                                .forward()
                        }
                    }
                }
            }
        }
        // Returns false for non-person rows and when the permission code is absent, so those
        // presses are not consumed.
        adapter.setOnItemLongClickListener { adpt, _, position ->
            val item = adpt.getItem(position)
            val multiItem: BaseMultiItemBean<*>? = item as? BaseMultiItemBean<*>
            if (adpt.getItemViewType(position) == 2) {
                val data = multiItem?.data as? LaborRosterPersonItem
                if (!userPermission.contains("20120302")) {
                    return@setOnItemLongClickListener false
                }
                val titles = mutableListOf<String>()
                if (data != null) {
                    // The menu holds only the blacklist entry, and only for people not yet
                    // blacklisted. For someone already blacklisted no dialog appears, but the
                    // press is still consumed by the true return below.
                    if (!data.isBlack) {
                        titles.add("加入黑名单")
                    }
                }
                if (titles.isNotEmpty()) {
                    createItemsDialog("操作", titles) { _, _, _, text ->
                        // @formatter:off
                        when {
                            // This branch is checked before the chosen text, so whenever projectId
                            // is non-empty the user gets a refusal dialog instead of the blacklist
                            // screen.
                            projectId.isNullOrEmpty().not() -> {
                                createPositiveDialog(
                                    title = "提示",
                                    content = "【${data?.personName}】为子项目人员，您暂无操作权限。",
                                    positiveText = "确定"
                                ).show()
                            }
                            "加入黑名单" == text -> {
                                // 加入黑名单
                                Router.with(mContext)
                                    .host("labor")
                                    .path("roster/addBlacklist")
                                    .putParcelable("DATA", data)
                                    .requestCodeRandom()
                                    .intentResultCodeMatchCall(Activity.RESULT_OK)
                                    .observeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // Runs only when the add-blacklist screen finishes with
                                        // RESULT_OK. It marks the local item as blacklisted and
                                        // redraws the list; errors fall into the empty handler.
                                        data?.isBlack = true
                                        adapter.notifyDataSetChanged()
                                    }, {})
                            }
                        }
                        // @formatter:on
                    }.show()
                }
                return@setOnItemLongClickListener true
            }
            return@setOnItemLongClickListener false
        }
        adapter.setOnItemChildClickListener { adpt, view, position ->
            val item = adpt.getItem(position)
            val multiItem: BaseMultiItemBean<*>? = item as? BaseMultiItemBean<*>
            when (view.id) {
                R.id.iv_blacklist -> {
                    // 拉黑信息
                    val data = multiItem?.data as? LaborRosterPersonItem
                    data?.let {
                        // Asks the presenter for this person's blacklist record; the reply arrives
                        // in setLaborBlacklistInfo.
                        mPresenter.requestBlacklistDetail(it.laborId, projectId)
                    }
                }
            }
        }
        rxViewClick(stateNameView) {
            statusPicker.show(stateNameView)
        }
    }

    /**
     * Shared by the picker callback and initialization. It updates the label, stores the index and
     * reloads from the first page.
     */
    private fun selectStatus(position: Int, statusView: TextView) {
        statusView.text = strings[position]
        statusIndex = position
        onRefresh()
    }

    override fun setModifyState(toModify: Boolean) {
        super<LaborRosterListContract.View>.setModifyState(toModify)
    }

    override fun onRefresh() {
        // Each reload sends the current statusIndex along with the laborId and projectId taken
        // from the intent.
        mPresenter.loadData(statusIndex, laborId, projectId)
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    @SuppressLint("SetTextI18n")
    override fun setData(index: LaborRosterIndex) {
        // For example, a title of "Team A" with a total of 12 shows "Team A 12人".
        countView.text = "$title ${index.currentOrganization?.total}人"
        // Replaces the list contents, while setMoreData below appends a page. Both work through
        // the adapter's list helpers.
        recyclerView.setListData(index.data, adapter)
    }

    override fun setMoreData(index: LaborRosterIndex) {
        recyclerView.setMoreData(index.data, adapter)
    }

    override fun showError(errorCode: Int, errorMsg: String) {
        recyclerView.showListError(adapter, errorMsg)
    }

    override fun setLaborBlacklistInfo(isCache: Boolean, result: LaborBlacklistItem?) {
        // When isCache is true a loading indicator is shown; when it is false the indicator is
        // dismissed. The dialog appears only for a non-null result.
        if (isCache) showLoading() else dismissLoading()
        if (result != null) {
            val date = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(result.recordDate)
            val name = result.name
            // A null or empty reason is shown as 无.
            val reason = result.reason.takeIf { it?.isNotEmpty() == true } ?: "无"
            createPositiveDialog(
                title = "黑名单提示",
                content = "姓名：${name}\n\n拉黑时间：${date}\n\n拉黑原因：${reason}",
                contentGravity = GravityEnum.START
            ).show()
        }
    }

}
