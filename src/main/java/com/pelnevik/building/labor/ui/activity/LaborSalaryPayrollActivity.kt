/*
 * Shows one month's payroll list for a salary record, filterable by a search keyword and an
 * organization. The activity reads a LaborSalaryPayrollIntent from the "DATA" extra. It builds
 * each query from the search text, the intent's salaryId and the organization id kept in the
 * filter view's tag, then hands that query to the presenter. The contract's view callbacks fill,
 * extend or fail the list and toggle the refresh spinner. Picking an organization reopens the
 * query, and tapping a row opens its detail screen.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Parcelable
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.afterTextChangeEvents
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.widget.CleanActionEditText
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborSalaryPayrollContract
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayrollIntent
import com.pelnevik.building.labor.presenter.LaborSalaryPayrollPresenter
import com.pelnevik.building.labor.ui.adapter.LaborSalaryPayrollAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * des:劳务-工资管理-查看工资表
 * */
@RouterAnno(
    host = "labor",
    path = "salaryPayroll",
    desc = "劳务-工资管理-查看工资表"
)
@AndroidEntryPoint
class LaborSalaryPayrollActivity : Hilt_LaborSalaryPayrollActivity<LaborSalaryPayrollPresenter>(),
    LaborSalaryPayrollContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    override fun getLayout(): Int = R.layout.labor_activity_salary_payroll

    // 使用 lazy 代理，首次访问时创建
    private val intentData by lazy {
        // API 33+ uses the typed overload, while older versions use the deprecated one with a safe
        // cast, so a missing or mismatched extra gives null on both paths. That is why every later
        // read goes through ?.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("DATA", LaborSalaryPayrollIntent::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("DATA") as? LaborSalaryPayrollIntent
        }
    }

    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }

    private val swipeRefreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }

    private val adapter by lazy {
        LaborSalaryPayrollAdapter(null)
    }

    private val searchEditText by lazy {
        findViewById<CleanActionEditText>(R.id.et_search)
    }

    private val trainingTypeView by lazy {
        findViewById<TextView>(R.id.tv_training_type)
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        setTitle("${intentData?.year}年${intentData?.month}月工资表")
        // 初始化SwipeRefresh
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        // 初始化RecyclerView
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)

        // Only the label comes from the intent here, and the tag stays unset, so the first query
        // sends a null organization id. Only a result from the organization picker sets the tag.
        trainingTypeView.text = intentData?.orgName ?: "全部"

        loadData()
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        // 搜索
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }

        searchEditText.setOnCleanClickListener {
            // Clearing focus and hiding the keyboard run 50 ms after the clean click rather than
            // inside it.
            delay(50L) {
                searchEditText.clearFocus()
                // 隐藏键盘
                InputMethodUtil.hiddenInputMethod(mContext)
            }
        }
        // Every text change reloads, including clearing the box. Since loadData turns empty text
        // into null, clearing drops the keyword filter.
        searchEditText.afterTextChangeEvents(200) {
            loadData()
        }

        // Opens the organization picker with the salary id, the intent's orgUuid and TYPE 1 under
        // a random request code. Only RESULT_OK results reach the success lambda, and errors fall
        // into the empty handler.
        trainingTypeView.rxClick {
            Router.with(mContext)
                .host("labor")
                .path("salaryOrganization")
                .putString("ID", intentData?.salaryId)
                .putString("ORGANIZATION", intentData?.orgUuid)
                .putInt("TYPE", 1)
                .requestCodeRandom()
                .intentResultCodeMatchCall(RESULT_OK)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val ids = it.getParcelableExtra(
                            "ORGANIZATION",
                            LaborSalaryOrganization::class.java
                        )

                        // loadData reads this tag with as? String. A null organization clears the
                        // tag and resets the label to "全部", so the list is no longer filtered by
                        // organization.
                        trainingTypeView.tag = ids?.orgId
                        trainingTypeView.text = ids?.orgName ?: "全部"
                    } else {
                        @Suppress("DEPRECATION")
                        val ids = it.getParcelableExtra<Parcelable>("ORGANIZATION") as? LaborSalaryOrganization

                        trainingTypeView.tag = ids?.orgId
                        trainingTypeView.text = ids?.orgName ?: "全部"
                    }
                    // Reloads so the new organization filter applies.
                    onRefresh()
                }, {})
        }


        // Each row is assumed to be a LaborSalaryPayroll and is forwarded whole as the "DATA"
        // parcelable to salaryDetail.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data: LaborSalaryPayroll = adapter.getItem(position) as LaborSalaryPayroll
            Router.with(mContext)
                .host("labor")
                .path("salaryDetail")
                .putParcelable("DATA", data)
                .forward()
        }

    }

    private fun search() {
        // With an empty box the hint is shown as a toast and nothing loads, and the keyboard stays
        // open in that case.
        if (searchEditText.text?.toString().isNullOrEmpty()) {
            toast(searchEditText.hint)
            return
        }
        loadData()
        // 隐藏键盘
        InputMethodUtil.hiddenInputMethod(mContext)
    }

    private fun loadData(showVisible: Boolean = true) {
        // Empty search text is sent as null so no keyword applies. showVisible is passed through,
        // and every caller in this class uses the default true.
        mPresenter.loadData(
            searchEditText.text.toString().ifEmpty { null },
            intentData?.salaryId,
            trainingTypeView.tag as? String,
            showVisible
        )
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMoreRequested() {
        // Paging state lives in the presenter, and the activity only forwards the request.
        mPresenter.loadMoreData()
    }

    override fun setData(list: List<LaborSalaryPayroll>) {
        // Replaces the whole list and passes "暂无记录" (no records) as the hint text.
        recyclerView.setListData(
            list = list,
            adapter = adapter,
            hintMsg = "暂无记录"
        )
    }

    override fun setMoreData(list: List<LaborSalaryPayroll>) {
        // Appends a page to the adapter instead of replacing it.
        recyclerView.setMoreData(list, adapter)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun showError(code: Int, msg: String) {
        // The error code is ignored, and only msg is shown in the list area.
        recyclerView.showListError(adapter, msg)
    }

}
