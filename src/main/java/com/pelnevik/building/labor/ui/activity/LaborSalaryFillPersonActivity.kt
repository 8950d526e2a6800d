/*
 * Shows a searchable, pull-to-refresh, paged list of labor items that the user can tick on and off
 * by tapping rows. Every reload goes through fetchData, which turns the search box text into the
 * presenter's key. The presenter answers through setData, setMoreData, showError and the progress
 * callbacks. Later pages come from onLoadMoreRequested. The ticked state is kept on the item
 * objects themselves rather than in a separate selection set.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.afterTextChangeEvents
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.invisible
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.widget.CleanActionEditText
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborSalaryFillPersonContract
import com.pelnevik.building.labor.data.protocol.LaborTrainingLaborItem
import com.pelnevik.building.labor.presenter.LaborSalaryFillPersonPresenter
import com.pelnevik.building.labor.ui.adapter.LaborSalaryFillPersonAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * 描述：工资管理-增补人员界面
 */
@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "salaryFillPerson",
    desc = "劳务-工资管理-增补人员"
)
class LaborSalaryFillPersonActivity :
    Hilt_LaborSalaryFillPersonActivity<LaborSalaryFillPersonPresenter>(),
    LaborSalaryFillPersonContract.View,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created with no data; rows arrive only through setData and setMoreData.
     */
    private val adapter by lazy { LaborSalaryFillPersonAdapter(null) }
    private val searchEditText by lazy { findViewById<CleanActionEditText>(R.id.et_search) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

    override fun getLayout(): Int {
        return R.layout.labor_activity_salary_fill_person
    }

    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar
    }

    /**
     * The refresh layout, recycler view and adapter are wired before the first fetchData, so the
     * first result has a list to fill and a load-more listener to page from.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        mAppBarLine?.invisible()
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        recyclerView.noAnimation()
        fetchData()
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        // On the keyboard's search action, non-empty text reloads and hides the keyboard, while
        // empty text toasts the field's hint; returning true consumes only the search action, and
        // returning false leaves other actions to default handling.
        searchEditText.setOnEditorActionListener { _, actionId: Int, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = searchEditText.text
                if (!text.isNullOrEmpty()) {
                    fetchData()
                    InputMethodUtil.hiddenInputMethod(mContext)
                } else {
                    toast(searchEditText.hint)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        searchEditText.setOnCleanClickListener {
            // The focus clear and keyboard hide after the clear button run 50 ms later instead of
            // inside the click itself.
            delay(50) {
                searchEditText.clearFocus()
                InputMethodUtil.hiddenInputMethod(mContext)
            }
        }
        // Any text edit, including clearing the box, reloads; an empty box then loads with a null
        // key, which is the unfiltered list.
        searchEditText.afterTextChangeEvents(200) {
            fetchData()
        }
        // The toggle writes isChecked straight onto the item and redraws only that row, so a
        // reload that brings fresh items shows them with whatever isChecked they carry.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as LaborTrainingLaborItem
            item.isChecked = !item.isChecked
            adapter.notifyItemChanged(position)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_salary_fill_person, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    /**
     * Closes the base loading dialog as well as the refresh indicator, so both end when a load
     * finishes.
     */
    override fun hideProgress() {
        dismissLoading()
        swipeRefreshLayout.hide()
    }

    override fun onRefresh() {
        fetchData()
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    /**
     * An empty search box becomes a null key, while typed text passes through as the key; for
     * example "ab" calls loadData("ab", true). Every caller in this class uses the default
     * showLoading of true.
     */
    private fun fetchData(showLoading: Boolean = true) {
        val key = searchEditText.text.toString()
        mPresenter.loadData(if (key.isEmpty()) null else key, showLoading)
    }

    /**
     * Replaces the whole list; "暂无记录" is the hint shown when the list is empty.
     */
    override fun setData(data: List<LaborTrainingLaborItem>) {
        recyclerView.setListData(data, adapter, hintMsg = "暂无记录")
    }

    override fun setMoreData(data: List<LaborTrainingLaborItem>) {
        recyclerView.setMoreData(data, adapter)
    }

    /**
     * Only the message reaches the list's error view, and errorCode is ignored.
     */
    override fun showError(errorCode: Int, errorMsg: String) {
        recyclerView.showListError(adapter, errorMsg)
    }
}
