/*
 * Shows a paged list of attendance records with an attended/total counter, a type filter, avatar
 * zoom and a popup for truncated text. onCreate reads TYPE and ID, and initEventAndData wires
 * refresh and load-more and then calls onRefresh, which goes to presenter.getData and then
 * setData. Scrolling to the end calls getMoreData, which leads to setMoreData. The filter options
 * are fetched on the first tap of the type view, cached by setTypeDictionary and shown in a lazily
 * built picker. Choosing a different option refreshes the list, and back presses close an open
 * image viewer first.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.getSafe
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.isEllipsis
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.showPopAutoDismiss
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborAttendanceRecordTabContract
import com.pelnevik.building.labor.data.protocol.DictionaryItem
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordIndex
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem
import com.pelnevik.building.labor.presenter.LaborAttendanceRecordTabPresenter
import com.pelnevik.building.labor.ui.adapter.LaborAttendanceRecordAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LaborAttendanceTabFragment : Hilt_LaborAttendanceTabFragment<LaborAttendanceRecordTabPresenter>(), LaborAttendanceRecordTabContract.View, BaseQuickAdapter.RequestLoadMoreListener,
  SwipeRefreshLayout.OnRefreshListener {

  private var type: String? = null
  private var id: String? = null
  /**
   * Stays null until setTypeDictionary stores a non-empty list.
   */
  private var typeOptions: List<DictionaryItem>? = null
  /**
   * A null value sends no type code to the presenter, the same as the prepended catch-all entry.
   */
  private var selectedType: DictionaryItem? = null

  private val adapter by lazy { LaborAttendanceRecordAdapter(null) }
  private val swipeRefresh by lazy { mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
  private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }
  private val typeView by lazy { mRootView.findViewById<TextView>(R.id.tv_type) }
  private val countView by lazy { mRootView.findViewById<TextView>(R.id.tv_count) }
  private val imageWatcher: ImageWatcherHelper by lazy {
    WatcherHelper.init(mActivity)
  }

  /**
   * The picker's item texts are taken from typeOptions when it is first built, and both callers
   * only show it once typeOptions is non-empty. Re-picking the current option does nothing: at
   * start selectedType is null, so choosing the catch-all entry gives null == null and no reload.
   */
  private val typePicker by lazy {
    mContext.createOptionsPicker(items = typeOptions?.map { it.value }) { i, v ->
      typeOptions?.getSafe(i)?.also {
        if (it.code == selectedType?.code) return@createOptionsPicker
        selectedType = it
        (v as TextView).text = it.value
        onRefresh()
      }
    }
  }

  override fun getLayoutId() = R.layout.labor_fragment_attendance_tab

  override fun initEventAndData() {
    SwipeRefreshHelper.init(swipeRefresh, this)
    // Registers this fragment as the load-more listener.
    RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
    // Binding lets getViewByPosition find row views in the child click handler below.
    adapter.bindToRecyclerView(recyclerView)

    recyclerView.noAnimation()
    // The counter reads 0/0 until the first response arrives.
    countView.text = formatCount(0, 0)

    onRefresh()
  }

  override fun initListeners() {
    typeView.rxClick {
      when {
        // With nothing cached, the options are fetched first. An empty response is never cached,
        // so the next tap requests them again.
        typeOptions == null || typeOptions!!.isEmpty() -> mPresenter.requestType(type, id)
        else -> typePicker.show(typeView)
      }
    }
    adapter.setOnItemChildClickListener { baseAdapter, view, position ->
      when (view.id) {
        R.id.iv_avatar -> {/* 放大查看 头像 */
          // Assumes every adapter row is a LaborAttendanceRecordItem.
          val data = baseAdapter.getItem(position) as LaborAttendanceRecordItem
          val avatarView = baseAdapter.getViewByPosition(position, R.id.iv_avatar) as ImageView
          if (!data.avatar.isNullOrEmpty())
            WatcherHelper.easyShow(imageWatcher, avatarView, data.avatar)
        }
        R.id.tv_organization, R.id.tv_work_type -> {/* 是否显示省略号气泡 */
          val textView = baseAdapter.getViewByPosition(position, view.id) as TextView
          // The popup is shown only from inside the isEllipsis callback for this row's text view.
          textView.isEllipsis {
            textView.showPopAutoDismiss(Gravity.CENTER)
          }
        }
        else -> {

        }
      }
    }
  }

  /**
   * When the image viewer consumes the back press, the fragment stops there; otherwise the default
   * handling runs.
   */
  override fun onBackPressedSupport(): Boolean {
    return when {
      imageWatcher.handleBackPressed() -> true
      else -> super.onBackPressedSupport()
    }
  }

  private fun formatCount(cur: Int, total: Int): String {
    return getString(R.string.user_attendance_count_format, cur, total)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    type = arguments?.getString("TYPE")
    id = arguments?.getString("ID")
  }

  /**
   * No filter arguments are passed here; paging state lives in the presenter.
   */
  override fun onLoadMoreRequested() {
    mPresenter.getMoreData()
  }

  override fun onRefresh() {
    mPresenter.getData(type, (selectedType)?.code, id)
  }

  override fun setData(data: LaborAttendanceRecordIndex?) {
    // A null response resets the counter to 0/0.
    countView.text = formatCount(data?.attendanceCount ?: 0, data?.totalCount ?: 0)
    recyclerView.setListData(data?.attendanceInfo, adapter)
  }

  override fun setMoreData(data: LaborAttendanceRecordIndex) {
    // The position is taken before appending, so it points just past the old rows plus headers.
    // For example, with 1 header and 10 rows it is 11, and the row at adapter position 10, the
    // last old item, is rebound after the new rows are added.
    var position = adapter.data.size + adapter.headerLayoutCount
    recyclerView.setMoreData(data.attendanceInfo, adapter)
    adapter.notifyItemChanged(position - 1)
  }

  override fun setTypeDictionary(list: MutableList<DictionaryItem>) {
    if (list.isEmpty()) {
      toast("没有符合条件的选项")
      return
    } else {
      // Changes the caller's list in place by putting a null-code catch-all entry at index 0, so
      // choosing it clears the filter.
      list.add(0, DictionaryItem(code = null, value = "全部"))
      // 缓存刚请求到的数据
      typeOptions = list
      typePicker.show(typeView)
    }
  }

  override fun showError(code: Int, msg: String) {
    // The error code is not used; the message is shown in the list.
    recyclerView?.showListError(adapter as BaseQuickAdapter<*, *>, msg)
  }

  override fun showProgress() {
    swipeRefresh.show()
  }

  override fun showProgressLoading() {
    // This is a blocking loading dialog, separate from the swipe indicator; hideProgress dismisses
    // both.
    mActivity.showLoading()
  }

  override fun hideProgress() {
    swipeRefresh.hide()
    mActivity.dismissLoading()
  }
}
