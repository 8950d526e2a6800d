/*
 * Shows a list of agreement documents for one roster entry and opens an item's PDF attachment when
 * it is tapped. The type, key and roster id come from the fragment arguments in onCreate, which
 * the fragment lifecycle runs before the view exists. initEventAndData then triggers the first
 * load through onRefresh. The presenter answers through setData or showError, and drives the swipe
 * indicator with showProgress and hideProgress.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ui.activity.PdfReaderActivity
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborAgreementContract
import com.pelnevik.building.labor.data.protocol.LaborAgreementItem
import com.pelnevik.building.labor.presenter.LaborAgreementPresenter
import com.pelnevik.building.labor.ui.adapter.LaborAgreementTypeAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LaborAgreementTabFragment : Hilt_LaborAgreementTabFragment<LaborAgreementPresenter>(), LaborAgreementContract.View, SwipeRefreshLayout.OnRefreshListener {

  /**
   * Picks both the reader title used on click and the type sent to loadData.
   */
  private var type = 1

  private var key: String? = null

  /**
   * Set in onCreate, falling back to an empty string when there is no ID argument, so it must not
   * be read before onCreate.
   */
  private lateinit var rosterUuid: String

  /**
   * These lookups go through mRootView, so their first access must come after the root view is
   * inflated.
   */
  private val swipeRefresh by lazy { mRootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
  private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recycler_view) }
  /**
   * Starts with no data; rows arrive only through setData.
   */
  private val adapter by lazy { LaborAgreementTypeAdapter(null) }

  override fun getLayoutId() = R.layout.labor_fragment_agreement_tab

  override fun initListeners() {
    adapter.setOnItemClickListener { _, _, position ->
      val data = adapter.getItem(position)
      // Rows without an attachment URL ignore the tap, and type values outside 1 to 3 open
      // nothing. For example, type 2 with a URL opens the reader with the exit-agreement title.
      data?.apply {
        when (type) {
          1 -> {
            if (!attachmentUrl.isNullOrEmpty()) // 进场承诺书（进场协议）
              PdfReaderActivity.start(mContext, attachmentUrl, "进场承诺书（进场协议）")
          }
          2 -> {
            if (!attachmentUrl.isNullOrEmpty()) // 出场承诺书（出场协议）
              PdfReaderActivity.start(mContext, attachmentUrl, "出场承诺书（出场协议）")
          }
          3 -> {
            if (!attachmentUrl.isNullOrEmpty()) // 劳动合同（用工协议）
              PdfReaderActivity.start(mContext, attachmentUrl, "劳动合同（用工协议）")
          }
          else -> {
          }
        }
      }

    }
  }

  override fun initEventAndData() {
    SwipeRefreshHelper.init(swipeRefresh, this)
    RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)

    // The first load goes through the same path as a pull-to-refresh.
    onRefresh()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Bundle.getInt returns 0 for a missing key, so the fallback of 1 only applies when there are
    // no arguments at all; a 0 makes every item click do nothing.
    type = arguments?.getInt("TYPE") ?: 1
    key = arguments?.getString("KEY")
    rosterUuid = arguments?.getString("ID") ?: ""
  }

  override fun onRefresh() {
    mPresenter.loadData(type, rosterUuid, key)
  }

  override fun setData(list: List<LaborAgreementItem>) {
    recyclerView.setListData(list, adapter)
  }

  override fun showError(code: Int, msg: String) {
    // The error code is not used; only the message is shown inside the list.
    recyclerView.showListError(adapter, msg)
  }

  override fun showProgress() {
    swipeRefresh.show()
  }

  override fun hideProgress() {
    swipeRefresh.hide()
  }
}
