/*
 * Shows a paged list of salary process records for one account period and lets the user act on
 * each record. initEventAndData reads the "KEY" extra as a timestamp and passes it to
 * setAccountPeriod, which updates the label and calendars and asks the presenter to load. The
 * presenter answers through setData, setMoreData, controlSuccess and deleteSuccess, which wrap
 * each record in a multi-item bean typed by its state. Row buttons show a toast, confirm and then
 * call the presenter, or route to other labor screens. The two calendars are shared state: the
 * date picker writes them through setAccountPeriod, and loadData reads currentCalendar on every
 * refresh.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.createDatePicker as createOptionsDatePicker
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborSalaryIndexContract
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayrollIntent
import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess
import com.pelnevik.building.labor.presenter.LaborSalaryIndexPresenter
import com.pelnevik.building.labor.ui.adapter.LaborSalaryIndexAdapter
import com.pelnevik.building.labor.util.SalarySheetUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortanor.base.core.common.BaseMultiItemBean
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

import java.util.Calendar

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.dialog.DialogLayer
import per.goweii.anylayer.popup.PopupLayer

@AndroidEntryPoint
@RouterAnno(
    desc = "劳务-工资管理-首页界面",
    host = "labor",
    path = "salaryIndex"
)
@SuppressLint("InflateParams")
class LaborSalaryIndexActivity :
    Hilt_LaborSalaryIndexActivity<LaborSalaryIndexPresenter>(),
    LaborSalaryIndexContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Parsed with DATE_FORMAT_YEAR in initEventAndData, and the result becomes the first account
     * period shown.
     */
    private val keyExtra: String? by lazy { intent.getStringExtra("KEY") }
    /**
     * Passed unchanged as the first argument of every presenter load.
     */
    private val idExtra: String? by lazy { intent.getStringExtra("ID") }
    /**
     * Constant second argument of every presenter load.
     */
    private val rootId: String = "root"

    private val kvStore: MMKV by lazy { MMKV.defaultMMKV() }
    private var userPermission by kvStore.stringSet("kv_user_permissions", emptySet())


    /**
     * Built on the first toggleMenu call and reused afterwards, so the popup and its click
     * listeners are set up only once.
     */
    private var menuLayer: DialogLayer? = null

    private val menuView: View by lazy {
        val menuView = layoutInflater.inflate(R.layout.labor_layout_salary_index_menu, null)
        return@lazy menuView
    }

    private val organizationLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_organization) }
    private val accountPeriodLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_account_period) }

    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val swipeRefresh: SwipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    private val adapter: LaborSalaryIndexAdapter by lazy {
        LaborSalaryIndexAdapter(null)
    }

    private val organizationText: TextView by lazy { findViewById<TextView>(R.id.tv_organization) }
    private val monthText: TextView by lazy { findViewById<TextView>(R.id.tv_month) }
    /**
     * Changed only by positive timestamps and passed to the date picker. A zero or negative period
     * leaves the last real date in place.
     */
    private val accountPeriodCalendar: Calendar by lazy { Calendar.getInstance() }
    /**
     * Always takes the latest period, even zero or negative. This is the value loadData formats,
     * so it decides what the list shows.
     */
    private val currentCalendar: Calendar by lazy { Calendar.getInstance() }
    /**
     * When a date is picked, its millis go through setAccountPeriod, which relabels the month and
     * reloads the list from the first page.
     */
    private val datePicker: TimePickerView by lazy {
        createOptionsDatePicker(
            "账期选择",
            accountPeriodCalendar,
            type = booleanArrayOf(true, true, false, false, false, false),
        ) { date, _ ->
            setAccountPeriod(date.time)
        }
    }

    override fun getLayout(): Int = R.layout.labor_activity_salary_index

    override fun getDarkTheme(): Int = R.style.DarkTheme_WhiteToolBar

    /**
     * Swipe refresh and the RecyclerView helper are set up before setAccountPeriod, because
     * setAccountPeriod starts a load right away. The organization selector is hidden here, so its
     * click handler cannot be reached from this screen.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefresh, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        recyclerView.noAnimation()
        organizationLayout.gone()
        val timeStamp = TimeFormatUtils.convertTime(keyExtra, TimeFormatUtils.DATE_FORMAT_YEAR)
        setAccountPeriod(timeStamp)
    }

    /**
     * Holds the sheet that is currently open for the document action. A second tap closes the old
     * sheet before opening a new one, and the dismissAndOpen helpers close it after routing.
     */
    private var bottomSheet: BottomSheetDialog? = null

    @SuppressLint("CheckResult")
    override fun initListeners() {
        // Each item is a BaseMultiItemBean around a LaborSalaryProcess. The row position is passed
        // to the presenter so the success callbacks can update or remove that same row.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            @Suppress("UNCHECKED_CAST")
            val process = (quickAdapter.getItem(position) as BaseMultiItemBean<LaborSalaryProcess>).data
            when (view.id) {
                R.id.tv_fill -> {
                    // 填报
                    toast("请在Web端进行操作！")
                }
                R.id.tv_submit -> {
                    // 填报 - 提交
                    toast("请在Web端进行操作！")
                }
                R.id.tv_delete -> {
                    // 填报 - 删除
                    confirmThen("确认删除此次填报？") {
                        mPresenter.requestRecordDelete(position, process.uuid)
                    }
                }
                R.id.tv_document -> {
                    // 档案填写
                    val archiveStateDone = process.state in 3..9
                    val payroll = LaborSalaryPayrollIntent(
                        process.uuid,
                        process.orgUuid,
                        process.orgName,
                        process.year,
                        process.month
                    )
                    if (archiveStateDone) {
                        if (bottomSheet?.isShowing == true) bottomSheet?.dismiss()
                        // This local shadows the field. It is stored into the field on the next
                        // step so the sheet can be dismissed later.
                        val bottomSheet = SalarySheetUtil.createSheet(
                            mContext,
                            onPayroll = { dismissAndOpenPayroll(payroll) },
                            onSignedPayroll = { dismissAndOpenSigned(payroll) }
                        )
                        this.bottomSheet = bottomSheet
                        bottomSheet?.show()
                    } else {
                        routeToPayroll(payroll)
                    }
                }
                R.id.tv_pass -> {
                    // 审批 - 提交
                    confirmThen("确认通过此次填报？") {
                        // Approving sends the current state with the uuid. Returning a record
                        // below calls the same method without the state.
                        mPresenter.requestProcessControl(position, process.uuid, process.state)
                    }
                }
                R.id.tv_return -> {
                    // 审批 - 退回
                    confirmThen("确认退回此次填报？") {
                        mPresenter.requestProcessControl(position, process.uuid)
                    }
                }
                R.id.tv_download -> {
                    // 打印签署
                    Router.with(mContext)
                        .host("labor")
                        .path("salaryDownload")
                        .putString("ID", process.uuid)
                        .putString("ORGANIZATION", process.orgUuid)
                        .putString("KEY", "${process.year}/${process.month}")
                        .forward()
                }
                R.id.tv_upload -> {
                    // 扫描上传
                    Router.with(mContext)
                        .host("labor")
                        .path("salaryUpload")
                        .putString("ID", process.uuid)
                        .putString("ORGANIZATION", process.orgUuid)
                        .forward()
                }
            }
        }
        organizationLayout.rxClick {
            // A random request code ties the organization screen's result back to this
            // subscription. Only RESULT_OK results are delivered. The second observeOn moves the
            // callback to the main thread, so the TextView update is allowed. Errors are dropped.
            Router.with(mContext)
                .host("labor")
                .path("salaryOrganization")
                .requestCodeRandom()
                .intentResultCodeMatchCall(Activity.RESULT_OK)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ intent ->
                    val organization = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33 the typed overload is used. Older versions cast with as?, so
                        // an extra of the wrong type becomes null and the label falls back to
                        // "全部".
                        intent.getParcelableExtra("ORGANIZATION", LaborSalaryOrganization::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        (intent.getParcelableExtra("ORGANIZATION") as? LaborSalaryOrganization)
                    }
                    // Only the label is changed. The organization is not among the arguments
                    // loadData sends.
                    organizationText.text = organization?.orgName ?: "全部"
                }, {
                    // Do Nothing
                })
        }
        accountPeriodLayout.rxClick {
            datePicker.show(monthText)
        }
    }

    /**
     * members runs only from the positive button. Cancel or dismissing the dialog does nothing.
     */
    private fun confirmThen(content: String, members: () -> Unit) {
        createDialog(
            "提示", content,
            positiveText = "确认", onPositive = { members.invoke() },
            negativeText = "取消"
        ).show()
    }

    override fun showProgressLoading() {
        showLoading()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumes the add action by toggling the popup menu. Other items go to the default
        // handling.
        if (item.itemId == R.id.action_add) {
            toggleMenu()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun toggleMenu() {
        if (menuLayer == null) {
            // The popup is anchored to the app bar line, right-aligned below it and shifted -15dp
            // horizontally and -8dp vertically. A touch outside it closes it.
            menuLayer = AnyLayer.popup(mAppBarLine!!)
                .setAlign(
                    PopupLayer.Align.Direction.VERTICAL,
                    PopupLayer.Align.Horizontal.ALIGN_RIGHT,
                    PopupLayer.Align.Vertical.BELOW,
                    true,
                )
                .setOffsetXdp(-15f)
                .setOffsetYdp(-8f)
                .setAnimStyle(DialogLayer.AnimStyle.ALPHA)
                .setBackgroundDimDefault()
                .setOutsideTouchToDismiss(true)
                .setOutsideInterceptTouchEvent(true)
                .setContentView(menuView)
            menuLayer?.addOnClickListener({ layer, view ->
                when (view.id) {
                    R.id.tv_table_generation -> {
                        // 表单生成
                    }
                    R.id.tv_history_query -> {
                    }
                    R.id.tv_card_manage -> {
                        // 表单管理
                    }
                    R.id.tv_reporter_manage -> {
                        // 上报人设置
                    }
                    R.id.tv_process_manage -> {
                        // 流程设置
                    }
                }
                // Every listed menu entry closes the popup 200 ms after the tap.
                delay(200L) { layer.dismiss() }
            }, R.id.tv_table_generation, R.id.tv_history_query, R.id.tv_card_manage, R.id.tv_reporter_manage, R.id.tv_process_manage)
            (menuLayer as? PopupLayer)?.setBackgroundAlign(false)
        }
        // Shows the popup if it is hidden and hides it if it is shown.
        menuLayer?.let<Layer, Unit> {
            if (it.isShown) it.dismiss() else it.show()
        }
    }

    private fun routeToPayroll(payroll: LaborSalaryPayrollIntent) {
        Router.with(mContext)
            .host("labor")
            .path("salaryPayroll")
            .putParcelable("DATA", payroll)
            .forward()
    }

    /**
     * The signed-payroll screen gets only the salary id, not the full payroll intent.
     */
    private fun routeToPayrollSigned(payroll: LaborSalaryPayrollIntent) {
        Router.with(mContext)
            .host("labor")
            .path("salaryPayrollSigned")
            .putString("ID", payroll.salaryId)
            .forward()
    }

    /**
     * Routes first, then dismisses the sheet, if there is one.
     */
    private fun dismissAndOpenPayroll(payroll: LaborSalaryPayrollIntent) {
        routeToPayroll(payroll)
        bottomSheet?.dismiss()
    }

    private fun dismissAndOpenSigned(payroll: LaborSalaryPayrollIntent) {
        routeToPayrollSigned(payroll)
        bottomSheet?.dismiss()
    }

    override fun onRefresh() {
        loadData()
    }

    private fun setAccountPeriod(accountPeriod: Long) {
        // If formatting gives an empty string, the label shows "全部".
        val expression = TimeFormatUtils.DATE_FORMAT_YEAR_CHINA.timeFormat(accountPeriod).let {
            if (it.isNotEmpty()) it else "全部"
        }
        monthText.text = expression
        if (accountPeriod > 0L) {
            accountPeriodCalendar.timeInMillis = accountPeriod
        }
        // Set before loadData, because loadData reads this calendar.
        currentCalendar.timeInMillis = accountPeriod
        loadData()
    }

    /**
     * The default true shows progress. deleteSuccess passes false so the quiet reload after a
     * delete shows no loading dialog.
     */
    private fun loadData(withProgress: Boolean = true) {
        // An empty formatted period is sent to the presenter as null instead of an empty string.
        val timeStamp = TimeFormatUtils.DATE_FORMAT_YEAR.timeFormat(currentCalendar.timeInMillis)
        mPresenter.loadData(idExtra, rootId, timeStamp.ifEmpty { null }, withProgress)
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun setData(list: List<LaborSalaryProcess>) {
        // Each record's item type is computed from its state, so the adapter picks the row layout
        // per record.
        val data = list.map { BaseMultiItemBean(mapStateToItemType(it.state), it) }
        // The "暂无记录" hint is passed for the empty-list case.
        recyclerView.setListData(data, adapter, hintMsg = "暂无记录")
    }

    override fun setMoreData(list: List<LaborSalaryProcess>) {
        val data = list.map { BaseMultiItemBean(mapStateToItemType(it.state), it) }
        recyclerView.setMoreData(data, adapter)
    }

    override fun showProgress() {
        swipeRefresh.show()
    }

    override fun hideProgress() {
        dismissLoading()
        swipeRefresh.hide()
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    /**
     * The row at the same position is replaced with a recomputed item type, so a record whose
     * state changed gets the matching layout.
     */
    override fun controlSuccess(position: Int, process: LaborSalaryProcess) {
        adapter.setData(
            position, BaseMultiItemBean(
                mapStateToItemType(process.state), process
            )
        )
    }

    override fun deleteSuccess(position: Int) {
        // The row is removed at once so the list reacts immediately, then the data is reloaded
        // quietly.
        adapter.remove(position)
        loadData(false) // 删除后，刷新页面
    }

    // 根据流程状态确定列表项类型
    private fun mapStateToItemType(state: Int) = when (state) {
        // State 1 maps to type 0, 10 to type 2, and 9 or 11 to type 3. Every other state,
        // including 3 to 8, falls to type 1. For example, state 9 gives type 3 and still opens the
        // document sheet.
        1 -> 0
        10 -> 2
        9, 11 -> 3
        else -> 1
    }
}
