/*
 * Shows the training types loaded by the presenter, in one of two modes chosen by the boolean
 * "TYPE" extra. In choose mode, tapping a row sends that type back as the "DATA" result and closes
 * the screen. Otherwise, the tap routes to the detail screen carrying the type. Loading starts
 * from initEventAndData through onRefresh. The presenter answers through setData, setMoreData,
 * controlSuccess or showError, and drives both the swipe spinner and a loading dialog.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.hideAll
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborTrainingTypeContract
import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.pelnevik.building.labor.presenter.LaborTrainingTypePresenter
import com.pelnevik.building.labor.ui.adapter.LaborTrainingTypeAdapter
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

/**
 * 劳务 -> 教育培训 -> 管理培训类型界面
 */
@RouterAnno(
    desc = "劳务-教育培训-管理培训类型界面",
    host = "labor",
    path = "trainingType"
)
/**
 * The generic Hilt base supplies mPresenter, mContext, showLoading and dismissLoading.
 */
@AndroidEntryPoint
class LaborTrainingTypeActivity :
    Hilt_LaborTrainingTypeActivity<LaborTrainingTypePresenter>(),
    LaborTrainingTypeContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 获取变量：是否选择模式
     */
    private val chooseMode: Boolean by lazy { readChooseMode() }

    /**
     * 获取变量：标题字符串
     */
    private val titleExtra: String? by lazy { readTitleExtra() }

    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar;
    }

    /**
     * 主体列表
     */
    private val recyclerView: RecyclerView by lazy { findRecyclerView() }

    /**
     * 刷新控件
     */
    private val swipeRefresh: SwipeRefreshLayout by lazy { findSwipeRefresh() }

    /**
     * 培训类型适配器
     */
    private val typeAdapter: LaborTrainingTypeAdapter by lazy {
        // The adapter receives chooseMode, so creating it is what first reads the "TYPE" extra.
        LaborTrainingTypeAdapter(
            null,
            chooseMode
        )
    }

    /**
     * MMKV
     */
    private val mmkv: MMKV by lazy { createMmkv() }

    /**
     * 用户权限
     */
    private var userPermission: Set<String> by mmkv.stringSet(
        "kv_user_permissions",
        emptySet()
    )

    override fun getLayout(): Int {
        return R.layout.labor_activity_training_type
    }

    /**
     * 初始化
     */
    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        // Only choose mode replaces the title; browse mode keeps the default.
        if (chooseMode) {
            // 设置标题
            setTitle(R.string.labor_title_activity_training_choose)
        }
        // 刷新控件初始化
        SwipeRefreshHelper.init(swipeRefresh, this)
        // 初始化
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, typeAdapter)
        // The first load goes through the same path as pull-to-refresh.
        onRefresh()
    }

    /**
     * 监听
     */
    override fun initListeners() {
        // 点击列表条目
        typeAdapter.setOnItemClickListener { adapter, _, position ->
            // 项目
            val type = adapter.getItem(position) as LaborTrainingType
            // In choose mode the tap ends the screen with a result, and the return skips the
            // routing below.
            if (chooseMode) {
                // 返回结果
                returnSelectedType(type)
                return@setOnItemClickListener
            }
            // 路由
            Router.with(mContext)
                // 标识
                .host("labor")
                // 地址
                .path("trainingTypeDetail")
                // 自定义携带参数
                .putParcelable("DATA", type)
                // 跳转
                .forward()
        }
    }

    /**
     * 创建菜单
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The shared menu's add item is retitled and then hidden by hideAll, so the branch in
        // onOptionsItemSelected runs only if something shows the item again.
        menuInflater.inflate(R.menu.labor_menu_training_index, menu)
        // 更改标题
        menu.changeTitle(title = "新增")
        // 隐藏菜单项
        menu.hideAll()
        return true
    }

    /**
     * 点击菜单
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> {
                // 路由
                Router.with(mContext)
                    // 标识
                    .host("labor")
                    // 地址
                    .path("trainingTypeAdd")
                    // 跳转
                    .forward()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * 刷新列表
     */
    override fun onRefresh() {
        // No paging arguments are passed here; how pages are picked is left to the presenter.
        mPresenter.loadData()
    }

    /**
     * 设置数据
     */
    override fun setData(list: List<LaborTrainingType>) {
        // Copies into a mutable list so that the prepend below does not touch the presenter's
        // list. In choose mode with TITLE "安全", a "全部" row is inserted at index 0. A TITLE that is
        // null, empty or already "全部" adds nothing.
        val list = list.toMutableList()
        // 全部
        if (chooseMode && titleExtra.isNullOrEmpty().not() && titleExtra != "全部") {
            // 添加到首位
            list.add(0, LaborTrainingType(typeName = "全部"))
        }
        // 列表填充
        recyclerView.setListData(list, typeAdapter, loadMore = true)
    }

    /**
     * 展示更多
     */
    override fun setMoreData(list: List<LaborTrainingType>) {
        // Appends the next page, passing true for the same load-more flag that setData turns on.
        recyclerView.setMoreData(list, typeAdapter, true)
    }

    /**
     * 操作成功
     */
    override fun controlSuccess(position: Int) {
        // 删除数据
        typeAdapter.remove(position)
        // rxBus发送
        RxBus.post(BaseEvent<Any?>(8007L, null))
        // 数据是否为空
        if (typeAdapter.data.isEmpty()) {
            // 回显数据
            setData(ArrayList())
        }
    }

    /**
     * 错误提示
     */
    override fun showError(code: Int, msg: String) {
        // Replaces the list with the error message even when rows are already shown.
        recyclerView.showListError(typeAdapter, msg)
    }

    /**
     * 隐藏刷新
     */
    override fun hideProgress() {
        // Closes both the dialog from showProgressLoading and the swipe spinner, since either may
        // be up.
        dismissLoading()
        swipeRefresh.hide()
    }

    /**
     * 展示刷新
     */
    override fun showProgress() {
        swipeRefresh.show()
    }

    /**
     * 展示加载框
     */
    override fun showProgressLoading() {
        showLoading()
    }

    /**
     * 返回选中的数据信息
     */
    private fun returnSelectedType(item: LaborTrainingType) {
        // 意图
        val intent = Intent()
        // 放入需要返回的参数
        intent.putExtra("DATA", item)
        // 设置结果
        setResult(Activity.RESULT_OK, intent)
        // 结束
        finish()
    }

    /**
     * 获取变量：是否为选择模式
     */
    private fun readChooseMode(): Boolean {
        // A missing extra means browse mode.
        return intent.getBooleanExtra("TYPE", false)
    }

    /**
     * 获取变量：标题
     */
    private fun readTitleExtra(): String? {
        return intent.getStringExtra("TITLE")
    }

    /**
     * 查找控件：刷新
     */
    private fun findSwipeRefresh(): SwipeRefreshLayout {
        return findViewById(R.id.swipe_refresh_layout)
    }

    /**
     * 查找控件：主体列表
     */
    private fun findRecyclerView(): RecyclerView {
        return findViewById(R.id.recycler_view)
    }

    /**
     * 获取变量：MMKV
     */
    private fun createMmkv(): MMKV {
        // Needs MMKV to have been initialized in the process beforehand; userPermission reads and
        // writes its "kv_user_permissions" set through this instance.
        return MMKV.defaultMMKV()
    }
}
