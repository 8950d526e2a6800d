/*
 * Shows the signed documents for one pay-out record, with a header built from the record passed in
 * the intent and a list loaded by the presenter. Startup wires the refresh layout and list, fills
 * the header, then triggers the first load. The presenter reports back through showProgress,
 * hideProgress, showError and setData. Tapping an item's preview opens PDFs in the app and any
 * other file type in the browser.
 */
package com.pelnevik.building.labor.ui.activity

import android.graphics.Color
import android.os.Build
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnevik.building.common.ext.fileName
import com.pelnevik.building.common.ext.fileType
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ui.activity.PdfReaderActivity
import com.pelnevik.building.common.utils.OpenUrlUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborEnterpriseSalarySignedContract
import com.pelnevik.building.labor.data.protocol.LaborPresentSalaryItem
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.pelnevik.building.labor.presenter.LaborEnterpriseSalarySignedPresenter
import com.pelnevik.building.labor.ui.adapter.LaborEnterpriseSalarySignedAdapter
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * 已签字材料页。
 *
 * 使用发放记录中的 `salaryFormUuid` 查询签字材料，列表数据为 `LaborSalaryDocument`。
 */
@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "enterpriseSalarySigned",
    desc = "劳务-企业-工资-签字材料",
)
/**
 * Also acts as the swipe refresh listener, so a pull on the layout runs the same load as the first
 * one.
 */
class LaborEnterpriseSalarySignedActivity : Hilt_LaborEnterpriseSalarySignedActivity<LaborEnterpriseSalarySignedPresenter>(),
    LaborEnterpriseSalarySignedContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    /** 记录 id。 */
    private val recordId by lazy { intent.getStringExtra("ID") }
    /** 当前发放记录，用于页头展示和列表查询。 */
    private val salaryItem by lazy {
        // From API 33 the typed getParcelableExtra is used. Older versions use the untyped call
        // with a safe cast. Either way the result is null when the extra is missing or of another
        // type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("DATA", LaborPresentSalaryItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("DATA") as? LaborPresentSalaryItem
        }
    }
    private val companyNameView: TextView by lazy { findViewById(R.id.tv_company_name) }
    private val accountPeriodView: TextView by lazy { findViewById(R.id.tv_account_period) }
    private val progressView: TextView by lazy { findViewById(R.id.tv_progress) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipe_refresh_layout) }
    /**
     * Created without data; rows arrive only through setData.
     */
    private val salaryAdapter by lazy { LaborEnterpriseSalarySignedAdapter(null) }

    override fun getLayout(): Int = R.layout.labor_activity_enterprise_salary_signed

    /**
     * Order matters: the refresh layout and list are set up before onRefresh starts the first
     * load, so results have an attached adapter to land in.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, salaryAdapter)
        bindHeader()
        onRefresh()
    }

    private fun bindHeader() {
        companyNameView.text = salaryItem?.companyName
        accountPeriodView.text = salaryItem?.accountPeriod
        // State 1 uses the theme icon; 2 to 7, 10, 12 and 13 use yellow. Every other value,
        // including 8, 9, 11 and a null record, falls to green. For example, state 8 gets green.
        val stateIcon = when (salaryItem?.state) {
            1 -> R.drawable.labor_ic_salary_item_index_point_theme
            in 2..7,
            in 12..13,
            10 -> R.drawable.labor_ic_salary_item_index_point_yellow
            9,
            11 -> R.drawable.labor_ic_salary_item_index_point_green
            else -> R.drawable.labor_ic_salary_item_index_point_green
        }
        // Uses the same state groups as the icon, so the text colour matches the icon for every
        // state.
        val colorHex = when (salaryItem?.state) {
            1 -> "#0071F7"
            in 2..7,
            in 12..13,
            10 -> "#FF943D"
            9,
            11 -> "#12C361"
            else -> "#12C361"
        }
        // Builds the progress text as the icon, a 4dp gap, then the state label. A missing label
        // gives an icon with no text.
        progressView.text = SpanUtils()
            .appendImage(stateIcon, 2)
            .appendSpace(dp2px(this, 4f))
            .append(salaryItem?.stateValue.orEmpty())
            .create()
        progressView.setTextColor(Color.parseColor(colorHex))
    }

    override fun initListeners() {
        salaryAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as LaborSalaryDocument
            when (view.id) {
                R.id.tv_preview -> {
                    // A null or empty path shows a toast and opens nothing.
                    if (bean.documentPath.isNullOrEmpty()) {
                        toast(R.string.labor_salary_preview_empty)
                        return@setOnItemChildClickListener
                    }
                    // The type comes from the file name in the path and is compared in lower case.
                    // So "a.PDF" opens in the PDF reader, while "a.docx" goes to the browser.
                    val fileType = fileName(bean.documentPath, true).fileType(false)
                    // 优先使用应用内 PDF 预览；其他类型继续交给系统浏览器打开。
                    when (fileType.lowercase()) {
                        "pdf" -> PdfReaderActivity.start(mContext, bean.documentPath, bean.documentName)
                        else -> OpenUrlUtil.openBrowser(mContext, bean.documentPath)
                    }
                }
            }
        }
    }

    /**
     * Runs on first load and on every pull. A missing record passes a null form uuid to the
     * presenter.
     */
    override fun onRefresh() {
        mPresenter.loadDocument(salaryItem?.salaryFormUuid, recordId)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    /**
     * The error code is ignored; only the message is shown, inside the list area.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(salaryAdapter, msg)
    }

    /**
     * Replaces the list contents with the loaded documents and passes "暂无记录" as the hint text.
     */
    override fun setData(list: MutableList<LaborSalaryDocument>) {
        recyclerView.setListData(
            list,
            salaryAdapter,
            false,
            hintMsg = "暂无记录",
        )
    }
}
