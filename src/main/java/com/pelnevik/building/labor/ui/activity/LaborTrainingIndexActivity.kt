/*
 * Shows a searchable, filterable, paged list of labor training records and hands every load to
 * LaborTrainingIndexPresenter. loadData gathers the search text and the type id kept in the type
 * label's tag, and the presenter is called with them. The view callbacks setData, setMoreData and
 * showError then fill or fail the list. All views, the adapter and MMKV are resolved lazily on
 * first access, so nothing should read them before the layout from getLayout is in place. The
 * options menu toggles a popup layer, which is built once and then reused.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.afterTextChangeEvents
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.invisible
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.common.widget.CleanActionEditText
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborTrainingIndexContract
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.pelnevik.building.labor.presenter.LaborTrainingIndexPresenter
import com.pelnevik.building.labor.ui.adapter.LaborTrainingRecordAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.dialog.DialogLayer
import per.goweii.anylayer.popup.PopupLayer

/**
 * Registers this screen with the router under host "labor" and path "training", the same route
 * scheme this class uses to open the type picker, the detail screen and the statistics screen.
 */
@RouterAnno(
    host = "labor", path = "training",
    desc = "劳务-教育培训-首页界面"
)
@AndroidEntryPoint
@SuppressLint("InflateParams")
class LaborTrainingIndexActivity :
    Hilt_LaborTrainingIndexActivity<LaborTrainingIndexPresenter>(),
    LaborTrainingIndexContract.View,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Uses the default MMKV instance, created on first access, to back userPermission, which falls
     * back to an empty set when the key is absent.
     */
    private val mmkvLazy = lazy { createMmkv() }
    private val mmkv: MMKV by mmkvLazy

    // 用户权限
    private var userPermission: Set<String> by mmkv.stringSet("kv_user_permissions", setOf())

    /**
     * Stays null until the first menu tap, when toggleMenuLayer builds the popup; later taps reuse
     * it.
     */
    private var popupLayer: DialogLayer? = null
    /**
     * Inflated with a null parent, which is why the class suppresses InflateParams; reading
     * manageText or addText forces this inflation.
     */
    private val menuViewLazy = lazy { inflateMenuView() }
    private val menuView: View by menuViewLazy
    private val manageTextLazy = lazy { findManageText() }
    private val manageText: TextView by manageTextLazy
    private val addTextLazy = lazy { findAddText() }
    private val addText: TextView by addTextLazy

    /**
     * These views are found with findViewById on first use, so their first read must come after
     * the content view is set.
     */
    private val recyclerViewLazy = lazy { findRecyclerView() }
    private val recyclerView: RecyclerView by recyclerViewLazy
    private val swipeRefreshLazy = lazy { findSwipeRefreshLayout() }
    private val swipeRefresh: SwipeRefreshLayout by swipeRefreshLazy
    private val adapterLazy = lazy { createAdapter() }
    private val adapter: LaborTrainingRecordAdapter by adapterLazy
    private val searchEditLazy = lazy { findSearchEdit() }
    private val searchEdit: CleanActionEditText by searchEditLazy
    private val filterButtonLazy = lazy { findFilterButton() }
    private val filterButton: ImageButton by filterButtonLazy
    private val typeTextLazy = lazy { findTypeText() }
    private val typeText: TextView by typeTextLazy


    override fun getLayout(): Int = R.layout.labor_activity_training_index

    /**
     * The refresh helper and the RecyclerView wiring come before the first loadData(true), so the
     * first result has an adapter and listeners ready.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        // mAppBarLine is also the anchor for the popup in toggleMenuLayer, which dereferences it
        // with !!.
        mAppBarLine?.invisible()
        SwipeRefreshHelper.init(swipeRefresh, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        loadData(true)
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        // Only the IME search action is consumed, by returning true; any other action returns
        // false and falls through.
        searchEdit.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                return@setOnEditorActionListener true
            }
            false
        }
        // Focus is cleared and the keyboard hidden 50 ms after the clean button is tapped, not
        // right away.
        searchEdit.setOnCleanClickListener {
            delay(50) {
                searchEdit.clearFocus()
                InputMethodUtil.hiddenInputMethod(mContext)
            }
        }
        // Edits to the search text reload the first page with loading shown, so the list follows
        // the keyword without a search tap.
        searchEdit.afterTextChangeEvents(200) {
            loadData(true)
        }
        // Opens the type picker with TYPE true and the current label as TITLE; only a RESULT_OK
        // intent reaches the success lambda, and errors go to the empty handler.
        filterButton.rxClick {
            Router.with(mContext)
                .host("labor")
                .path("trainingType")
                .putBoolean("TYPE", true)
                .putString("TITLE", typeText.text.toString())
                .requestCodeRandom()
                .intentResultCodeMatchCall(Activity.RESULT_OK)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On API 33 and up the typed getParcelableExtra is used; older versions use
                    // the deprecated form with a safe cast, so a missing or mismatched extra
                    // yields null and leaves the filter unchanged.
                    val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelableExtra("DATA", LaborTrainingType::class.java)
                    } else {
                        @Suppress("DEPRECATION") it.getParcelableExtra<Parcelable>("DATA") as? LaborTrainingType
                    }
                    if (data != null) {
                        typeText.text = data.typeName
                        // loadData reads this tag back with as? String, so a typeId that is not a
                        // String sends no type filter.
                        typeText.tag = data.typeId
                        loadData(true)
                    }
                }, {})
        }
        // The cast assumes every adapter item is a LaborTrainingRecord; the detail screen is
        // opened with TYPE 0 and the record as DATA.
        adapter.setOnItemClickListener { adapter, _, position ->
            val record = adapter.getItem(position) as LaborTrainingRecord
            Router.with(mContext)
                .host("labor")
                .path("trainingDetail")
                .putInt("TYPE", 0)
                .putParcelable("DATA", record) // 数据
                .forward()
        }
    }

    override fun getDarkTheme(): Int = R.style.DarkTheme_WhiteToolBar

    /**
     * A pull-to-refresh reloads from the first page with the current keyword and type.
     */
    override fun onRefresh() {
        loadData(true)
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun showProgress() {
        swipeRefresh.show()
    }

    /**
     * Both progress styles are cleared here, the loading dialog from showProgressLoading and the
     * refresh spinner from showProgress.
     */
    override fun hideProgress() {
        dismissLoading()
        swipeRefresh.hide()
    }

    override fun showProgressLoading() {
        showLoading()
    }

    /**
     * Replaces the list contents and passes the hint "暂无记录" for the empty state.
     */
    override fun setData(list: List<LaborTrainingRecord>) {
        recyclerView.setListData(
            list,
            adapter,
            hintMsg = "暂无记录"
        )
    }

    override fun setMoreData(list: List<LaborTrainingRecord>) {
        recyclerView.setMoreData(list, adapter)
    }

    /**
     * The error code is ignored; only msg is handed to the list's error display.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    /**
     * The row is removed at once for quick feedback, then a reload with showLoading false syncs
     * the list with the server without a loading dialog.
     */
    override fun controlSuccess(position: Int) {
        adapter.remove(position)
        loadData(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_training_index, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The add action opens the popup menu instead of acting directly; any other item goes to
        // the superclass.
        if (item.itemId == R.id.action_add) {
            toggleMenuLayer()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    // 切换弹层菜单
    private fun toggleMenuLayer() {
        // The popup is built only on the first tap, anchored right-aligned below mAppBarLine,
        // offset 15 dp left and 8 dp up, and dismissed by outside touches.
        if (popupLayer == null) {
            popupLayer = AnyLayer.popup(mAppBarLine!!)
                .setAlign(
                    PopupLayer.Align.Direction.VERTICAL,
                    PopupLayer.Align.Horizontal.ALIGN_RIGHT,
                    PopupLayer.Align.Vertical.BELOW,
                    true
                )
                .setOffsetXdp(-15f)
                .setOffsetYdp((-8).toFloat())
                .setAnimStyle(DialogLayer.AnimStyle.ALPHA)
                .setBackgroundDimDefault()
                .setOutsideTouchToDismiss(true)
                .setOutsideInterceptTouchEvent(true)
                .setContentView(menuView)?.apply {
                    // Statistics opens the labor "present" route with POSITION 3; a click on any
                    // of the three listed ids dismisses the layer 200 ms later.
                    addOnClickListener({ layer, v ->
                        when (v.id) {
                            R.id.tv_manage -> {
                                // 管理
                            }
                            R.id.tv_add -> {
                                // 创建
                            }
                            R.id.tv_statistics -> {
                                // 统计查询
                                Router.with(mContext)
                                    .host("labor")
                                    .path("present")
                                    .putInt("POSITION", 3)
                                    .forward()
                            }
                        }
                        delay(200) {
                            layer.dismiss()
                        }
                    }, R.id.tv_manage, R.id.tv_add, R.id.tv_statistics)
                }
            (popupLayer as? PopupLayer)?.setBackgroundAlign(false)
        }
        // Each tap flips the popup between shown and dismissed.
        popupLayer?.apply {
            if (isShown) {
                this.dismiss()
            } else {
                this.show()
            }
        }
    }

    private fun findTypeText(): TextView = findViewById(R.id.tv_training_type)
    private fun createMmkv(): MMKV = MMKV.defaultMMKV()
    private fun createAdapter(): LaborTrainingRecordAdapter {
        return LaborTrainingRecordAdapter(null, 0f, 12f, 0f)
    }

    private fun inflateMenuView(): View =
        this.layoutInflater.inflate(R.layout.labor_layout_training_index_menu, null)

    private fun findSwipeRefreshLayout(): SwipeRefreshLayout {
        return this.findViewById(R.id.swipe_refresh_layout)
    }

    private fun findRecyclerView(): RecyclerView {
        return this.findViewById(R.id.recycler_view)
    }

    private fun findSearchEdit(): CleanActionEditText = this.findViewById(R.id.et_search)

    private fun findFilterButton(): ImageButton = this.findViewById(R.id.ib_filter)

    private fun findManageText(): TextView = this.menuView.findViewById(R.id.tv_manage)

    private fun findAddText(): TextView = this.menuView.findViewById(R.id.tv_add)

    /**
     * An empty keyword only shows the search hint as a toast; a non-empty keyword reloads the list
     * and hides the keyboard.
     */
    private fun search() {
        if (searchEdit.text?.toString().isNullOrEmpty()) {
            toast(searchEdit.hint)
        } else {
            loadData(true)
            InputMethodUtil.hiddenInputMethod(mContext)
        }
    }

    /**
     * Empty text becomes null, so the presenter gets no keyword instead of an empty string; for
     * example, with text "" and no type chosen yet, both keyWord and typeId are null.
     */
    private fun loadData(showLoading: Boolean) {
        val keyWord = searchEdit.text.toString().ifEmpty { null }
        val typeId = typeText.tag as? String
        mPresenter.loadData(
            keyWord,
            typeId,
            showLoading
        )
    }
}
