/*
 * Shows one roster member's header (avatar, name, work type, organisation) above that member's
 * salary records for one selected year. onCreate reads the ID and KEY arguments, and
 * initEventAndData sets up the list, attaches the header and loads the current year through
 * updatePeriod. The shared calendar holds the chosen period. The picker writes to it through
 * onDateSelected, and loadRoster reads its year for every request, including swipe refreshes. The
 * presenter answers through setData, showError and the progress callbacks.
 */
package com.pelnevik.building.labor.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.view.TimePickerView
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.contract.LaborRosterSalaryContract
import com.pelnevik.building.labor.data.protocol.LaborRosterSalary
import com.pelnevik.building.labor.presenter.LaborRosterSalaryPresenter
import com.pelnevik.building.labor.ui.adapter.LaborRosterSalaryAdapter
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Date

/**
 * 工友档案-工友工资
 */
@AndroidEntryPoint
@SuppressLint("InflateParams")
class LaborRosterSalaryFragment : Hilt_LaborRosterSalaryFragment<LaborRosterSalaryPresenter>(),
  LaborRosterSalaryContract.View, SwipeRefreshLayout.OnRefreshListener {

  /**
   * Lazy lookups through mRootView only work once the root view exists, so their first use must
   * come after inflation, as in initEventAndData.
   */
  private val swipeRefresh by lazy {
    mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
  }
  private val headerView by lazy {
    // Inflated without a parent and built once per fragment instance, so the same header view and
    // its child lookups below are reused for every load.
    layoutInflater.inflate(R.layout.labor_layout_item_roster_salary_header, null)
  }
  private val avatarView by lazy { headerView.findViewById<ImageView>(R.id.iv_avatar) }
  private val nameView by lazy { headerView.findViewById<TextView>(R.id.tv_name) }
  private val typeNameView by lazy { headerView.findViewById<TextView>(R.id.tv_type_name) }
  private val companyView by lazy { headerView.findViewById<TextView>(R.id.tv_company) }
  private val accountPeriodView by lazy { headerView.findViewById<TextView>(R.id.tv_account_period) }
  private val recyclerView by lazy {
    mRootView.findViewById<RecyclerView>(R.id.recyclerView)
  }
  private val adapter by lazy { createAdapter() }

  /**
   * Lower bound for the picker. Month index 0 is January, so the earliest selectable period is
   * 2022.
   */
  private val startCalendar: Calendar by lazy { createStartCalendar() }
  /**
   * The selected period. The same object is given to the picker as both its current value and its
   * end bound.
   */
  private val calendar: Calendar by lazy { createCalendar() }
  private val periodPicker: TimePickerView by lazy { createPeriodPicker() }

  //工友id,秘钥
  private var rosterId: String? = null
  /**
   * Both stay null when the argument is missing and are passed to the presenter unchanged.
   */
  private var rosterKey: String? = null

  override fun getLayoutId() = R.layout.common_layout_recycler_view

  override fun initEventAndData() {
    SwipeRefreshHelper.init(swipeRefresh, this)
    RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)

    // The lazy adapter outlives a single call here, so the count check keeps a repeated
    // initEventAndData from adding the header a second time.
    adapter.setHeaderAndEmpty(true)
    if (adapter.headerLayoutCount == 0) {
      adapter.addHeaderView(headerView)
    }

    // The first load uses the current time, so the current year is requested.
    updatePeriod(System.currentTimeMillis())
  }

  override fun initListeners() {
    accountPeriodView.rxClick(::onPeriodClick)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    rosterId = arguments?.getString("ID")
    rosterKey = arguments?.getString("KEY")
  }

  /**
   * 更新账期
   */
  private fun updatePeriod(timeMillis: Long) {
    // This must happen before loadRoster, which reads the year from calendar. For example, picking
    // a date in 2023 sets the year to 2023, and the request then carries "2023".
    calendar.timeInMillis = timeMillis

    //更新时间
    val periodText = TimeFormatUtils.DATE_FORMAT_CHINA_YEAR.timeFormat(timeMillis)
    accountPeriodView.text = periodText

    //重新加载数据
    loadRoster()
  }

  /**
   * 点击选择账期
   */
  private fun onPeriodClick(view: View) {
    periodPicker.show(view)
  }

  private fun createCalendar() = Calendar.getInstance()
  /**
   * set(2022, 0, 1) changes only the date fields; the time of day stays at the moment of creation.
   */
  private fun createStartCalendar() = Calendar.getInstance().apply { set(2022, 0, 1) }
  private fun createAdapter() = LaborRosterSalaryAdapter(null)
  /**
   * Only the first of the six type flags is true, which in the picker library's column order
   * leaves just the year column.
   */
  private fun createPeriodPicker() = mContext.createDatePicker(
    title = "账期选择",
    current = calendar,
    start = startCalendar,
    end = calendar,
    type = booleanArrayOf(true, false, false, false, false, false),
    callback = ::onDateSelected
  )

  /**
   * 选择账期
   */
  private fun onDateSelected(date: Date, @Suppress("UNUSED_PARAMETER") v: View) {
    //更新账期
    updatePeriod(date.time)
  }

  /**
   * A refresh reloads the year already in calendar without changing it.
   */
  override fun onRefresh() {
    loadRoster()
  }

  /**
   * 加载工人信息及工资
   */
  private fun loadRoster() {
    // Only YEAR is used, so the month and day of the picked date do not affect the request.
    val year = calendar[Calendar.YEAR]
    mPresenter.loadData(rosterId, year.toString(), rosterKey)
  }

  override fun setData(index: LaborRosterSalary) {
    //头像
    val placeHolder = LaborConstant.PersonType.placeHolder(index.personType)
    avatarView.loadRound(index.avatar, mContext.dp2px(6f), placeHolder)
    //工种
    val typeName = LaborConstant.PersonType.typeNameDefault(index.personType, index.workType)
    // The type is shown only when personType is non-empty and is either not "20" or has a
    // non-empty workType. For example, personType "20" with a null workType hides it, while "10"
    // with a null workType shows it.
    val showType = index.personType.isNullOrEmpty().not() && (index.personType != "20" || index.workType.isNullOrEmpty().not())

    nameView.text = index.personName
    typeNameView.text = typeName
    typeNameView.visible { showType }
    companyView.text =index.orgName

    // The third argument is false here, while the paged training list passes true.
    recyclerView.setListData(index.recordList, adapter, false, "暂无记录", R.layout.common_layout_no_data_small)
  }

  /**
   * The code is ignored; only msg reaches the list's error display.
   */
  override fun showError(code: Int, msg: String) {
    recyclerView.showListError(adapter, msg)
  }

  override fun hideProgress() {
    swipeRefresh.hide()
  }

  override fun showProgress() {
    swipeRefresh.show()
  }
}
