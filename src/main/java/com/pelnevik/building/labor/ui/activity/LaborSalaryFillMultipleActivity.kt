/*
 * Lists salary payroll records with search, pull-to-refresh and paged loading, and routes each
 * tapped record to the single-record form. Every fresh load goes through loadData, which sends the
 * search text (null when empty), the "ID" extra and a refresh flag to LaborSalaryFillPresenter.
 * Load-more asks the presenter only for the next page. The presenter reports back through setData,
 * setMoreData, showError and deleteSuccess, which update the adapter and RecyclerView. The menu's
 * add action opens the labor/salaryFillPerson route.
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
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.widget.CleanActionEditText
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborSalaryFillContract
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.pelnevik.building.labor.presenter.LaborSalaryFillPresenter
import com.pelnevik.building.labor.ui.adapter.LaborSalaryFillAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(
    host = "labor",
    path = "salaryFillMultiple",
    desc = "劳务-工资管理-工资填报"
)
@AndroidEntryPoint
class LaborSalaryFillMultipleActivity : Hilt_LaborSalaryFillMultipleActivity<LaborSalaryFillPresenter>(),
    LaborSalaryFillContract.View, SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read once from the launching intent and sent with every refresh; it is null when the caller
     * passes no "ID".
     */
    private val extraId: String? by lazy {
        intent.getStringExtra("ID")
    }

    /**
     * Guards the keyboard search action: an empty box shows the field's hint as a toast and blocks
     * the search.
     */
    private fun verify(): Boolean {
        if (searchEditText.text.isNullOrEmpty()) {
            toast(searchEditText.hint)
            return false
        }
        return true
    }

    private val adapter by lazy { LaborSalaryFillAdapter(null) }

    private val searchEditText by lazy { findViewById<CleanActionEditText>(R.id.et_search) }

    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }


    override fun getLayout() = R.layout.labor_activity_salary_fill_multiple

    override fun initEventAndData() {
        super.initEventAndData()
        // Null-safe call because mAppBarLine may be null.
        mAppBarLine?.invisible()

        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        loadData(true)
    }

    /**
     * An empty box becomes a null query, so the presenter never receives an empty string as a
     * filter.
     */
    private fun loadData(isRefresh: Boolean) {
        val query = searchEditText.text.toString().let {
            if (it.isEmpty()) {
                null
            } else {
                it
            }
        }
        mPresenter.loadData(query, extraId, isRefresh)
    }

    /**
     * Unlike loadData, this passes neither query nor id to the presenter.
     */
    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun onRefresh() {
        loadData(true)
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        // Only IME_ACTION_SEARCH is consumed; other editor actions return false and keep their
        // default handling.
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    performSearch()
                    true
                }

                else -> false
            }
        }
        // After the clear button, focus is dropped and the keyboard hidden 50 ms later instead of
        // right away.
        searchEditText.setOnCleanClickListener {
            delay(50L) {
                searchEditText.clearFocus()
                InputMethodUtil.hiddenInputMethod(mContext)
            }
        }
        // Every text change, including clearing, reloads from the first page with 200 ms as the
        // delay argument, and this path does not go through verify.
        searchEditText.afterTextChangeEvents(200L) {
            loadData(true)
        }
        adapter.setOnItemClickListener { _, _, position ->
            (adapter.getItem(position) as LaborSalaryPayroll).let {
                // Sends the tapped record under "DATA", the key LaborSalaryFillActivity reads, so
                // the form opens with that record.
                Router.with(mContext)
                    .host("labor")
                    .path("salaryFill")
                    .putParcelable("DATA", it)
                    .forward()
            }
        }
    }

    private fun performSearch() {
        if (verify()) {
            loadData(true)
            InputMethodUtil.hiddenInputMethod(mContext)
        }
    }

    /**
     * Blocking loading dialog, a separate progress style from the swipe-refresh spinner used by
     * showProgress.
     */
    override fun showProgressLoading() {
        showLoading()
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    /**
     * Dismisses both progress styles, since the caller may have started either one.
     */
    override fun hideProgress() {
        dismissLoading()
        swipeRefreshLayout.hide()
    }

    /**
     * Replaces the whole list and passes a hint message for use when the list is empty.
     */
    override fun setData(list: List<LaborSalaryPayroll>) {
        recyclerView.setListData(
            list, adapter , hintMsg = "暂无记录"
        )
    }

    override fun setMoreData(list: List<LaborSalaryPayroll>) {
        recyclerView.setMoreData(list, adapter)
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    /**
     * Removes the row at the presenter-given position, and if that empties the adapter, calls
     * setData with an empty list to show the empty state.
     */
    override fun deleteSuccess(position: Int) {
        adapter.remove(position)

        if (adapter.data.size == 0) {
            setData(ArrayList())
        }
    }

    override fun getDarkTheme() = R.style.DarkTheme_WhiteToolBar

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_salary_fill_multiple, menu)
        return true
    }


    /**
     * Opens labor/salaryFillPerson with no extras, so the "ID" extra is not forwarded.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                Router.with(mContext)
                    .host("labor")
                    .path("salaryFillPerson")
                    .forward()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

}
