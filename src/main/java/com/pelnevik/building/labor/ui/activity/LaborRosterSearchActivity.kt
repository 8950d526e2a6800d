/*
 * Runs a keyword search over the labor roster and shows organization rows and person rows in one
 * list, with a status filter. Typing plus the IME search key, choosing a status, and
 * pull-to-refresh all go through triggerSearch. That method shows the hint layout when the keyword
 * is blank and otherwise asks the presenter to load. The presenter answers through setData,
 * setMoreData, showError and setLaborBlacklistInfo. mStatus is the shared filter state, handed to
 * the presenter both through initStatus and through loadData. A long press on a person row, with
 * the right permission, leads to the add-blacklist screen, and an OK result marks that row as
 * black.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.createItemsDialog
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.createPositiveDialog
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRosterSearchContract
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.data.protocol.LaborRosterOrganizationItem
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.presenter.LaborRosterSearchPresenter
import com.pelnevik.building.labor.ui.adapter.LaborRosterIndexAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.ext.textChanges
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.dortanor.base.core.widgets.CleanableEditText
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.collections.emptySet

/**
 * 劳动力人员搜索界面
 *
 */
@RouterAnno(
    desc = "劳务-人员-搜索界面",
    host = "labor",
    path = "roster/search"
)
@AndroidEntryPoint
class LaborRosterSearchActivity : Hilt_LaborRosterSearchActivity<LaborRosterSearchPresenter>(), SwipeRefreshLayout.OnRefreshListener, LaborRosterSearchContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read once from the launching intent and passed unchanged to the presenter's initStatus; it
     * is null when the caller put no "KEY" extra.
     */
    private val mExtraKey by lazy { intent.getStringExtra("KEY") }
    private val mSearchEditText: CleanableEditText by lazy { findViewById(R.id.searchInput) }
    private val mStateTextView: TextView by lazy { findViewById(R.id.stateName) }
    private val mSearchTextView: TextView by lazy { findViewById(R.id.searchText) }
    private val mCancelButton: TextView by lazy { findViewById(R.id.cancelBtn) }
    private val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val mSwipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    /**
     * Built with no initial data. The click listeners below expect view type 0 rows to hold
     * LaborRosterOrganizationItem and view type 2 rows to hold LaborRosterPersonItem, both inside
     * BaseMultiItemBean.
     */
    private val mAdapter: LaborRosterIndexAdapter by lazy { LaborRosterIndexAdapter(null, true) }

    /**
     * 状态筛选
     * 全部、在岗、离岗、待岗
     */
    private val mStatusTitles = mutableListOf("全部", "在岗", "离岗", "待岗")
    /**
     * Null means "全部" (all); otherwise it is the picker index 1 to 3 into mStatusTitles, for
     * example 2 after choosing "离岗".
     */
    private var mStatus: Int? = null

    /**
     * Default MMKV instance; its permission set falls back to an empty set, so with no stored
     * permissions the long-press action is never offered.
     */
    private val mKVStore by lazy { MMKV.defaultMMKV() }
    private val userPermission by stringSet(
        mKVStore,
        "kv_user_permissions",
        emptySet()
    )

    /**
     * 人员操作弹框
     */
    private fun showPersonActionDialog(item: LaborRosterPersonItem?, actions: MutableList<String?>) {
        // Every choice in the dialog goes to addToBlacklist, which ignores any entry whose text is
        // not "加入黑名单".
        createItemsDialog("操作", actions) { dialog, view, which, text -> addToBlacklist(item, dialog, view, which, text) }
            .show()
    }

    /**
     * Built lazily on the first tap of the state label; the chosen index goes to onStatusSelected.
     */
    private val mStatusPicker: OptionsPickerView<*> by lazy {
        createOptionsPicker("请选择", mStatusTitles, mStatus) { options1: Int, view: View ->
            onStatusSelected(
                options1,
                view
            )
        }
    }

    /**
     * The loading indicator is toggled before the null check, so a call with showLoading true and
     * null info only shows loading without opening a dialog.
     */
    override fun setLaborBlacklistInfo(showLoading: Boolean, info: LaborBlacklistItem?) {
        if (showLoading) {
            showLoading()
        } else {
            dismissLoading()
        }
        if (info == null) {
            return
        }
        val date = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(info.recordDate)
        val name = info.name
        // A null or empty reason is shown as "无".
        val reason = if (info.reason.isNullOrEmpty()) "无" else info.reason

        createPositiveDialog(
            "黑名单提示",
            "姓名：$name\n\n拉黑时间：$date\n\n拉黑原因：$reason",
            GravityEnum.START
        ).show()
    }

    override fun getLayout(): Int = R.layout.labor_activity_roster_search

    /**
     * The pull-to-refresh spinner doubles as this screen's progress indicator.
     */
    override fun showProgress() {
        SwipeRefreshHelper.controlRefresh(mSwipeRefreshLayout, true)
    }

    override fun hideProgress() {
        SwipeRefreshHelper.controlRefresh(mSwipeRefreshLayout, false)
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        // Switches the header into input mode: editable field and cancel button shown, static
        // search text hidden, then focus and keyboard go to the field.
        mSearchEditText.visibility = View.VISIBLE
        mSearchTextView.visibility = View.GONE
        mCancelButton.visibility = View.VISIBLE
        mSearchEditText.requestFocus()
        InputMethodUtil.showInputMethod(mContext, mSearchEditText)

        // 初始化 refresh layout
        SwipeRefreshHelper.init(mSwipeRefreshLayout, this)
        // 初始化 recycler view
        RecyclerViewHelper.initRecyclerViewV(mContext, mRecyclerView, mAdapter, this)
        // No status has been picked yet at this point, so the presenter starts with mStatus null
        // (all).
        mPresenter.initStatus(mStatus, mExtraKey, mSearchEditText)
    }

    override fun initListeners() {
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            val multiItemBean = item as? BaseMultiItemBean<*>
            // Type 0 opens the organization's roster list by orgId. Type 2 opens person info with
            // laborId as "ID" and projectId as "KEY". Any other type is ignored.
            when (adapter.getItemViewType(position)) {
                0 -> {
                    // 查看班组花名册
                    (multiItemBean?.data as? LaborRosterOrganizationItem)?.let {
                        Router.with(mContext)
                            .host("labor")
                            .path("roster/list")
                            .putString("ID", it.orgId)
                            .forward()
                    }
                }

                2 -> {
                    // 查看人员信息
                    (multiItemBean?.data as? LaborRosterPersonItem)?.let {
                        Router.with(mContext)
                            .host("labor")
                            .path("roster/info")
                            .putString("ID", it.laborId)
                            .putString("KEY", it.projectId)
                            .forward()
                    }
                }
            }
        }

        mAdapter.setOnItemLongClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            val multiItemBean = item as? BaseMultiItemBean<*>
            // The returned value tells the adapter whether the long press was consumed. It is true
            // only for a person row when the permission code is present.
            var forward = false
            when (adapter.getItemViewType(position)) {
                2 -> {
                    // 人员操作
                    val personItem = multiItemBean?.data as? LaborRosterPersonItem
                    if (userPermission.contains("20120302")) {
                        forward = true
                        personItem?.also {

                            val list = mutableListOf<String?>()
                            // Only a person who is not yet black gets the add-to-blacklist action.
                            // An empty list opens no dialog, but the press is still consumed.
                            if (!it.isBlack) {
                                list.add("加入黑名单")
                            }
                            if (list.isNotEmpty()) {
                                showPersonActionDialog(it, list)
                            }
                        }
                    }
                }
            }
            forward
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            val multiItemBean = item as? BaseMultiItemBean<*>
            when (view.id) {
                R.id.iv_blacklist -> {
                    val personItem = multiItemBean?.data as? LaborRosterPersonItem
                    // The blacklist icon asks the presenter for the record; the result comes back
                    // through setLaborBlacklistInfo.
                    personItem?.also { mPresenter.requestBlacklistDetail(it.laborId, it.projectId) }
                }
            }
        }

        mStateTextView.rxViewClick {
            // 状态切换
            InputMethodUtil.hiddenInputMethod(mContext, mSearchEditText)
            // The keyboard is hidden before the status picker is shown.
            mStatusPicker.show(mStateTextView)
        }

        // Any non-empty edit drops the previous results and shows the hint layout until a search
        // runs again; clearing the field does nothing here.
        mSearchEditText.textChanges {
            // 搜索文本改变
            if (it.isNotEmpty()) {
                // 切换状态显示为空的 empty view
                showEmptyState(false)
            }
        }

        mCancelButton.rxClick {
            // 取消点击
            val text = mSearchEditText.text?.toString()?.trim()
            // With text present, the first tap clears the text and returns to the hint state. With
            // the field blank, the tap leaves the screen, so exiting after typing takes two taps.
            if (!text.isNullOrEmpty()) {
                mSearchEditText.setText(null)
                InputMethodUtil.hiddenInputMethod(mContext)
                // 切换状态显示为空的 empty view
                showEmptyState(false)
            } else {
                onBackPressedSupport()
            }
        }

        mSearchEditText.setOnEditorActionListener { _, actionId, _ ->
            // 点击搜索键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchIfValid()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        mPresenter.addSearchEvent()
    }

    /**
     * Like onRefresh, this reloads page one through triggerSearch, so a blank keyword shows the
     * hint layout instead of sending a request.
     */
    override fun onEventRefresh() {
        // 重新加载数据
        triggerSearch()
    }

    override fun onRefresh() {
        // 刷新请求第一页
        triggerSearch()
    }

    /**
     * The next page comes back through setMoreData.
     */
    override fun onLoadMoreRequested() {
        // 加载更多
        mPresenter.loadMoreData()
    }

    override fun setData(index: LaborRosterIndex?) {
        // Null is also what triggerSearch passes for a blank keyword. No request was made in that
        // case, so the refresh spinner is stopped here.
        if (index == null) {
            // 切换状态显示为空的 empty view
            showEmptyState(false)
            SwipeRefreshHelper.controlRefresh(mSwipeRefreshLayout, false)
            return
        }
        // An empty result list from a real search gets the no-data layout, not the hint layout.
        if (index.data.isEmpty()) {
            // 判断数据是否为空
            // 切换状态显示为空的 empty view
            showEmptyState(true)
        } else {
            // 设置数据
            mRecyclerView.setListData(index.data, mAdapter)
        }
    }

    override fun setMoreData(index: LaborRosterIndex?) {
        mRecyclerView.setMoreData(index?.data, mAdapter)
    }

    /**
     * The error code is not used; only msg is shown in the list.
     */
    override fun showError(code: Int, msg: String) {
        // 显示列表错误
        mRecyclerView.showListError(mAdapter, msg)
    }

    /**
     * Clears the adapter data and swaps its empty view: true gives the no-result layout after a
     * search found nothing, false gives the search hint layout. The adapter is then set on the
     * RecyclerView again.
     */
    private fun showEmptyState(hasResult: Boolean) {
        // 清空数据
        mAdapter.data.clear()
        // 初始化 recycler view
        val emptyLayoutResId = if (hasResult) {
            R.layout.labor_layout_no_data_roster_search
        } else {
            R.layout.labor_layout_roster_search_hint
        }
        val parent = mRecyclerView.parent as ViewGroup
        mAdapter.setEmptyView(emptyLayoutResId, parent)
        mRecyclerView.adapter = mAdapter
    }

    /**
     * 点击状态选项
     */
    private fun onStatusSelected(options1: Int, view: View) {
        // Index 0 ("全部") maps to null; any other index is kept as the status, for example 3 for
        // "待岗".
        mStatus = if (options1 == 0) {
            null
        } else {
            options1
        }
        (view as TextView).text = mStatusTitles[options1]
        // The presenter is re-initialized with the new status before the search runs.
        mPresenter.initStatus(mStatus, mExtraKey, mSearchEditText)
        // 触发搜索
        triggerSearch()
    }

    /**
     * 触发搜索
     */
    private fun triggerSearch() {
        // A blank or whitespace-only keyword goes to setData(null), which shows the hint layout
        // with no request sent.
        if (mSearchEditText.text?.toString()?.trim().isNullOrEmpty()) {
            setData(null)
        } else {
            mPresenter.loadData(mStatus, mSearchEditText.text.toString().trim())
        }
    }

    /**
     * 校验关键词并搜索
     */
    private fun searchIfValid() {
        // Unlike triggerSearch, an explicit search with a blank keyword shows a toast and leaves
        // the current list as it is.
        if (mSearchEditText.text?.toString()?.trim().isNullOrEmpty()) {
            toast("请输入姓名或手机号")
            return
        }

        // 触发搜索
        triggerSearch()
    }

    /**
     * Reacts only to the "加入黑名单" entry. It opens the add-blacklist screen with the person as a
     * parcelable under "DATA", and the subscriber below runs only when that screen returns
     * RESULT_OK.
     */
    private fun addToBlacklist(personItem: LaborRosterPersonItem?, dialog: MaterialDialog?, view: View?, which: Int, text: CharSequence?) {
        // 拉黑，跳转添加黑名单界面
        if ("加入黑名单" != text) {
            return
        }
        Router.with(mContext)
            .host("labor")
            .path("roster/addBlacklist")
            .putParcelable("DATA", personItem)
            // 生成一个随机的 requestCode
            .requestCodeRandom()
            .intentResultCodeMatchCall(Activity.RESULT_OK) // 配合 observeOn 方法，数据回调到主线程
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) // 只有 requestCode 和 resultCode 匹配是才回调这里
            .subscribe(Consumer { intent ->
                // 更新中间状态
                personItem?.isBlack = true
                // The local flag is set and the whole list redrawn, so the row updates without a
                // reload, and a later long press no longer offers the action.
                mAdapter.notifyDataSetChanged()
            }, Consumer { t -> })
    }
}
