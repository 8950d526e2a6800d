/*
 * Lets the user drill down through a tree of training organizations, each with child organizations
 * and a roster of workers, and hands one organization back to the caller. The start node comes
 * from the "DATA" extra; if there is none, the presenter is asked to load with null and answers
 * through setData. setData pushes the shown node onto selectedStack when next is true. Back
 * navigation redisplays the previous stack entry with next false and pops the top. Roster check
 * marks are flipped in place on the adapter's items, and the select-all box is recomputed after
 * every change, so it ends up checked whenever the roster is empty.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Space

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.enable
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.unable
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborTrainingOrganizationContract
import com.pelnevik.building.labor.data.protocol.LaborTrainingLaborItem
import com.pelnevik.building.labor.data.protocol.LaborTrainingOrganization
import com.pelnevik.building.labor.presenter.LaborTrainingOrganizationPresenter
import com.pelnevik.building.labor.ui.adapter.LaborTrainingOrganizationAdapter
import com.pelnevik.building.labor.ui.adapter.LaborTrainingRosterAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * 劳务-教育培训-组织机构界面
 */
@RouterAnno(
    desc = "劳务-教育培训-组织机构界面",
    host = "labor",
    path = "trainingOrganization"
)
/**
 * The generic Hilt base supplies mPresenter and mContext and calls the initEventAndData and
 * initListeners overrides below.
 */
@AndroidEntryPoint
class LaborTrainingOrganizationActivity :
    Hilt_LaborTrainingOrganizationActivity<LaborTrainingOrganizationPresenter>(),
    LaborTrainingOrganizationContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both constants are used only by onBackPressedSupport, to turn the stack size into the index
     * of the organization to show again.
     */
    companion object {
        /**
         * 上一步已选项的数量
         */
        const val PRE_ELEMENT: Int = 1

        /**
         * 最小已选中元素个数
         */
        const val MIN_SIZE = 1
    }

    /**
     * 父组织机构列表
     */
    private val selectedStack: MutableList<LaborTrainingOrganization> = ArrayList()

    /**
     * 组织机构
     */
    private val organization: LaborTrainingOrganization? by lazy { parseOrganizationExtra() }

    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar;
    }

    /**
     * 分组刷新控件
     */
    private val swipeRefresh: SwipeRefreshLayout by lazy { findSwipeRefresh() }

    /**
     * 占位
     */
    private val spaceGroup: Space by lazy { findSpaceGroup() }

    /**
     * 分组
     */
    private val rvGroup: RecyclerView by lazy { findRvGroup() }

    /**
     * 分组适配器
     */
    private val orgAdapter: LaborTrainingOrganizationAdapter by lazy {
        // The adapter starts with no data; setData fills it through setListData each time a node
        // is shown.
        LaborTrainingOrganizationAdapter(
            null
        )
    }

    /**
     * 全选容器
     */
    private val llCheck: LinearLayout by lazy { findLlCheck() }

    /**
     * 全选
     */
    private val tvCheckAll: AppCompatCheckedTextView by lazy { findTvCheckAll() }

    /**
     * 名单
     */
    private val rvLabor: RecyclerView by lazy { findRvLabor() }

    /**
     * 名单适配器
     */
    private val rosterAdapter: LaborTrainingRosterAdapter by lazy { LaborTrainingRosterAdapter(null) }

    override fun getLayout(): Int {
        return R.layout.labor_activity_training_organization
    }

    /**
     * init
     */
    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        // 刷新控件初始化
        SwipeRefreshHelper.init(swipeRefresh, this)
        // 关闭手动刷新下拉刷新
        swipeRefresh.unable()
        // 初始化分组列表
        RecyclerViewHelper.initRecyclerViewV(mContext, rvGroup, orgAdapter)
        // 初始化名单
        RecyclerViewHelper.initRecyclerViewV(mContext, rvLabor, rosterAdapter)
        // 关闭加载动画
        rvGroup.noAnimation()
        // With item animations off, the notifyItemChanged calls made when toggling check marks
        // redraw rows without animation.
        rvLabor.noAnimation()
        // 组织机构，初始页面
        val firstOrNull = organization
        // An organization handed in by the caller is shown directly, without any load. Otherwise
        // the presenter loads with a null argument.
        when {
            firstOrNull == null -> {
                mPresenter.loadData(null)
            }
            else -> {
                // This call passes no next argument, so whether the start node is pushed depends
                // on the contract's default for next.
                setData(firstOrNull)
            }
        }
    }

    /**
     * 查找、监听
     */
    override fun initListeners() {
        // 全选
        tvCheckAll.rxClick {
            // 新状态
            val state = !tvCheckAll.isChecked
            // 遍历，改变状态
            rosterAdapter.data.forEach { it.isChecked = state }
            // 刷新
            rosterAdapter.notifyItemRangeChanged(0, rosterAdapter.data.size)
            // 改变状态
            tvCheckAll.isChecked = state
        }
        // 名单点击事件
        rosterAdapter.setOnItemClickListener { adapter, _, position ->
            // 名单条目
            val rosterItem = adapter.getItem(position) as LaborTrainingLaborItem
            // 改变名单状态
            rosterItem.isChecked = rosterItem.isChecked.not()
            // 刷新
            adapter.notifyItemChanged(position)
            // 是否全部选中
            val isEmpty = rosterAdapter.data.firstOrNull { it.isChecked.not() } == null
            // 设置全选状态
            tvCheckAll.isChecked = isEmpty
        }
        // 组织机构点击事件
        orgAdapter.setOnItemClickListener { adapter, _, position ->
            // 分组
            val org = adapter.getItem(position) as LaborTrainingOrganization
            // 分组数据
            setData(org)
        }
    }

    /**
     * 创建菜单
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Reuses the shared training menu and renames its action_add item into the confirm button.
        menuInflater.inflate(R.menu.labor_menu_training_index, menu)
        // 更改标题
        menu.changeTitle(title = "确定")
        return true
    }

    /**
     * 点击菜单
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> {
                // Returns selectedStack[0], the first organization pushed, rather than the one now
                // on screen. For a stack [A, B, C] the result is A. With an empty stack the screen
                // finishes without setting a result.
                if (selectedStack.size > 0) {
                    returnResult(selectedStack[0])
                } else {
                    finish()
                }
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // This is reachable only after showError re-enables swiping, because initEventAndData and
        // setData both disable it. It reloads with null and leaves selectedStack as it is.
        mPresenter.loadData(null)
    }

    /**
     * 返回
     */
    override fun onBackPressedSupport() {
        // 组织机构列表 - 长度 - PRE_ELEMENT
        val stackIndex = selectedStack.size - PRE_ELEMENT
        // 当前长度
        when (stackIndex) {
            in MIN_SIZE..Int.MAX_VALUE -> {
                // 倒数第二位
                val organization = selectedStack[stackIndex - PRE_ELEMENT]
                // 展示数据
                setData(organization, false)
                // 删除
                selectedStack.removeAt(stackIndex)
            }
            else -> {
                // This runs when stackIndex is below MIN_SIZE, that is, when the stack holds zero
                // or one entries, so the screen closes. For [A, B, C], stackIndex is 2, so B is
                // shown again with next = false and index 2 (C) is removed, leaving [A, B].
                super.onBackPressedSupport()
            }
        }
    }

    /**
     * 返回列表展示数据
     */
    private fun returnResult(organization: LaborTrainingOrganization) {
        // 结果
        val result = Intent()
        // 组织机构
        result.putExtra("DATA", organization)
        // 返回结果
        setResult(Activity.RESULT_OK, result)
        // 结束界面
        finish()
    }

    /**
     * 从前一个界面，解析组织机构信息
     */
    private fun parseOrganizationExtra(): LaborTrainingOrganization? {
        // 意图
        val newCreatedIntent = intent
        // 组织机构
        val newCreatedOrganization = when {
            // Android T
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // On API 33 and later, the typed overload returns null if "DATA" is missing or
                // holds another class.
                newCreatedIntent.getParcelableExtra(
                    "DATA",
                    LaborTrainingOrganization::class.java
                )
            }
            // 低版本
            else -> {
                // The untyped overload is used on older releases; it is deprecated from API 33 on.
                val tmpOrganization: Parcelable? =
                    newCreatedIntent.getParcelableExtra("DATA")
                // The safe cast turns a missing or foreign extra into null, which makes
                // initEventAndData call loadData(null).
                tmpOrganization as? LaborTrainingOrganization
            }
        }
        // 组织机构信息
        return newCreatedOrganization
    }

    /**
     * 查找控件：全选
     */
    private fun findTvCheckAll(): AppCompatCheckedTextView {
        // Runs once, on first use of its lazy property, so the layout from getLayout must already
        // be inflated; the same holds for every other find method here.
        return findViewById(R.id.tv_check_all)
    }

    /**
     * 查找控件：全选容器
     */
    private fun findLlCheck(): LinearLayout {
        return findViewById(R.id.ll_check)
    }

    /**
     * 查找控件：组织机构名单
     */
    private fun findRvLabor(): RecyclerView {
        return findViewById(R.id.rv_labor)
    }

    /**
     * 查找控件：分组
     */
    private fun findRvGroup(): RecyclerView {
        return findViewById(R.id.rv_group)
    }

    /**
     * 查找控件：刷新
     */
    private fun findSwipeRefresh(): SwipeRefreshLayout {
        return findViewById(R.id.swipe_refresh_layout)
    }

    /**
     * 查找控件：占位
     */
    private fun findSpaceGroup(): Space {
        return findViewById(R.id.space_group)
    }

    /**
     * 隐藏刷新
     */
    override fun hideProgress() {
        // Called by the presenter when a load ends; it stops the swipe spinner even while swiping
        // is disabled.
        swipeRefresh.hide()
    }

    /**
     * 展示刷新
     */
    override fun showProgress() {
        swipeRefresh.show()
    }

    /**
     * 设置数据
     */
    override fun setData(index: LaborTrainingOrganization, next: Boolean) {
        // 关闭下拉刷新
        swipeRefresh.unable()
        // 有分组的布尔标记
        val anyTask = !(index.orgList.isNullOrEmpty())
        // 展示分组
        rvGroup.visible { anyTask }
        // 展示占位符
        spaceGroup.visible { anyTask }
        // 有名单的布尔标记
        val anyRoster = !(index.rosterList.isNullOrEmpty())
        // 设置全选容器
        llCheck.visible { anyRoster }
        // The group list and spacer are shown only when there are child organizations, and the
        // check bar and roster only when there are roster entries. If both are empty, the roster
        // list is shown anyway so that the screen is not blank.
        rvLabor.visible { anyRoster }
        // 两者都没有，直接展示
        if (anyTask.not() && anyRoster.not()) rvLabor.visible()
        // 设置分组数据
        rvGroup.setListData(index.orgList?.let { ArrayList(it) }, orgAdapter)
        // 设置名单数据
        rvLabor.setListData(index.rosterList?.let { ArrayList(it) }, rosterAdapter)

        // 入栈
        if (next) selectedStack.add(index)

        // 是否全部选中
        val isEmpty = rosterAdapter.data.firstOrNull { it.isChecked.not() } == null
        // 设置全选状态
        tvCheckAll.isChecked = isEmpty
    }

    /**
     * 错误消息
     */
    override fun showError(code: Int, msg: String) {
        // The full-screen error appears only when neither list has data. It re-enables swiping so
        // that onRefresh can retry, while a toast leaves the lists already on screen untouched.
        if (orgAdapter.data.size == 0 && rosterAdapter.data.size == 0) {
            // 设置可刷新
            swipeRefresh.enable()
            // 组织机构列表隐藏
            rvGroup.gone()
            // 空间占位符
            spaceGroup.gone()
            // 全选组件
            llCheck.gone()
            // 名单列表
            rvLabor.visible()
            // 展示错误
            rvLabor.showListError(rosterAdapter, msg)
        } else {
            // Toast提示消息
            toast(msg)
        }
    }
}
