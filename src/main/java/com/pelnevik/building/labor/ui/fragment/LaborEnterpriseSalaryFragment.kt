/*
 * Shows a paged, filterable list of salary records by project for one account period, where
 * tapping a row that has sub-items expands it. Three filters share one reload path: the month
 * picker goes through setPeriod, the status picker changes statusIndex, and the search box reloads
 * on text change or on the search key. Each path ends in requestData, which sends the current
 * values of all three to the presenter. The presenter answers through setData, setMoreData and
 * showError, and reaching the end of the list asks it for the next page.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.afterTextChangeEvents
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.isEllipsis
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.showPopAutoDismiss
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.CleanActionEditText
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborEnterpriseSalaryContract
import com.pelnevik.building.labor.data.protocol.LaborPresentSalary
import com.pelnevik.building.labor.data.protocol.LaborPresentSalaryItem
import com.pelnevik.building.labor.presenter.LaborEnterpriseSalaryPresenter
import com.pelnevik.building.labor.ui.adapter.LaborPresentSalaryAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

import java.util.Calendar
import java.util.Date

@AndroidEntryPoint
class LaborEnterpriseSalaryFragment : Hilt_LaborEnterpriseSalaryFragment<LaborEnterpriseSalaryPresenter>(),
  LaborEnterpriseSalaryContract.View, BaseQuickAdapter.RequestLoadMoreListener {

  private var type = 0
  private var projectId: String? = null

  /**
   * Created with no data; rows only arrive through setData and setMoreData.
   */
  private val salaryAdapter: LaborPresentSalaryAdapter by lazy { LaborPresentSalaryAdapter(null) }
  private val recyclerView: RecyclerView by lazy { mRootView.findViewById(R.id.recyclerView) }
  private val accountPeriodView: TextView by lazy { mRootView.findViewById(R.id.tv_account_period) }
  private val filterStateView: TextView by lazy { mRootView.findViewById(R.id.tv_filter_state) }
  private val searchInput: CleanActionEditText by lazy { mRootView.findViewById(R.id.input) }

  /** 默认上个月的时间，记录选择的时间戳 */
  private val periodCalendar: Calendar by lazy { Calendar.getInstance().apply { add(Calendar.MONTH, -1) } }
  /**
   * Passed as the picker's end, so dates after the current moment are not offered.
   */
  private val nowCalendar: Calendar by lazy { Calendar.getInstance() }

  /** 日期选择器 */
  private val datePicker: TimePickerView by lazy { mContext.createDatePicker("账期选择", periodCalendar, end = nowCalendar, type = booleanArrayOf(true, true, false, false, false, false)) { date: Date, _: View ->
    setPeriod(date.time)
  } }

  /**
   * Starts at 1, the second option; initEventAndData pushes this index into the picker so the
   * picker and the first query agree.
   */
  private var statusIndex = 1
  private val statusOptions = mutableListOf("未编制项目", "已编制项目")
  private val statusPicker: OptionsPickerView<String> by lazy {
    // The callback writes the chosen label into the view that opened the picker and reloads only
    // when the index changed, so picking the same option again sends no request.
    mContext.createOptionsPicker("项目状态", statusOptions) { index, view ->
      (view as TextView).text = statusOptions[index]
      if (statusIndex != index) {
        statusIndex = index
        requestData()
      }
    }
  }

  /**
   * This is the single entry for period changes. It stores the millis in periodCalendar, which
   * requestData reads, shows them formatted in the period view, then reloads.
   */
  private fun setPeriod(timeZone: Long) {
    periodCalendar.timeInMillis = timeZone
    accountPeriodView.text = TimeFormatUtils.DATE_FORMAT_YEAR_CHINA.timeFormat(timeZone)
    requestData()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Arguments are optional; without them type stays 0 and projectId stays null.
    arguments?.run {
      type = getInt("TYPE")
      projectId = getString("ID")
    }
  }

  override fun getLayoutId(): Int = R.layout.labor_fragment_enterprise_salary

  override fun initListeners() {
    searchInput.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        search()
        true
      } else {
        false
      }
    }
    searchInput.setOnCleanClickListener {
      // Runs 50 ms after the clean click rather than inside it, then drops focus and hides the
      // keyboard.
      delay(50) {
        searchInput.clearFocus()
        InputMethodUtil.hiddenInputMethod(mContext)
      }
    }
    // Every text change, including a clear, reloads with the current keyword; 200 is handed to the
    // helper as its wait.
    searchInput.afterTextChangeEvents(200) { requestData() }
    filterStateView.rxClick { statusPicker.showPicker(mContext, filterStateView) }
    accountPeriodView.rxClick { v ->
      InputMethodUtil.hiddenInputMethod(mContext, v)
      datePicker.show(v)
    }

    // Rows whose list is null or empty are ignored; otherwise expanded flips and only that row is
    // rebound, so it can show or hide its items.
    salaryAdapter.setOnItemClickListener { adapter, _, position ->
      val dataItem = adapter.getItem(position)!! as LaborPresentSalary
      if (dataItem.list.isNullOrEmpty()) return@setOnItemClickListener
      dataItem.expanded = !dataItem.expanded
      adapter.notifyItemChanged(position)
    }
    salaryAdapter.setOnCustomItemClickListener(object : OnCustomItemClickListener {
      override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, itemType: Int) {
        // Here itemType carries the parent row's index in salaryAdapter, while position indexes
        // the child adapter, so two separate lookups are needed.
        val dataItem = salaryAdapter.getItem(itemType)!! as LaborPresentSalary
        if (view.id == R.id.tv_document) {
          val bean = adapter.getItem(position)!! as LaborPresentSalaryItem

          // Opens the signed-document screen with the parent's projectUuid as ID and the tapped
          // child record as DATA.
          Router.with(mContext)
            .host("labor")
            .path("enterpriseSalarySigned")
            .putString("ID", dataItem.projectUuid)
            .putParcelable("DATA", bean)
            .forward()
          return
        }

        if (view.id == R.id.tv_process) {
          val processView = adapter.getViewByPosition(position, R.id.tv_process) as TextView
          // The popup appears only when the text is ellipsized, so tapping fully visible text does
          // nothing.
          processView.isEllipsis(
            yes = {
              processView.showPopAutoDismiss(Gravity.CENTER)
            }
          )
          return
        }
      }

      override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, itemType: Int) {
      }
    })
  }

  override fun initEventAndData() {
    // Passing this registers the fragment as the load-more listener, which leads to
    // onLoadMoreRequested.
    RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, salaryAdapter, this)
    recyclerView.noAnimation()

    statusPicker.setSelectOptions(statusIndex)
    // Applies the default last-month period and triggers the first load.
    setPeriod(periodCalendar.timeInMillis)
  }

  override fun onLoadMoreRequested() {
    mPresenter.loadMoreData()
  }

  private fun search() {
    val keyword = searchInput.text?.toString()
    // An empty box shows the hint as a toast instead of querying; otherwise it reloads and closes
    // the keyboard.
    if (keyword.isNullOrEmpty()) {
      toast(searchInput.hint)
    } else {
      requestData()
      InputMethodUtil.hiddenInputMethod(mContext)
    }
  }

  private fun requestData() {
    // The keyword is sent as null when the box is empty. The period uses DATE_FORMAT_YEAR, not the
    // format that setPeriod displays.
    mPresenter.loadData(
      accountPeriod = TimeFormatUtils.DATE_FORMAT_YEAR.timeFormat(periodCalendar.timeInMillis),
      projectState = statusIndex,
      keyword = searchInput.text.toString().run { if (isEmpty()) null else this }
    )
  }

  override fun setData(list: MutableList<LaborPresentSalary>) {
    recyclerView.setListData(list, salaryAdapter)
  }

  override fun setMoreData(list: MutableList<LaborPresentSalary>) {
    recyclerView.setMoreData(list, salaryAdapter)
  }

  override fun showError(code: Int, msg: String) {
    recyclerView.showListError(salaryAdapter, msg)
  }

  override fun showProgress() {
  }

  override fun hideProgress() {
  }
}
