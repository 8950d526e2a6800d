/*
 * Shows one roster member's header above that member's training records, which load page by page
 * and open a detail screen on tap. onCreate reads the ID and KEY arguments. initEventAndData
 * registers this fragment for swipe refresh and load-more, attaches the header once and starts the
 * first load through onRefresh. The presenter returns the first page to setData and later pages to
 * setMoreData. After a control action it calls controlSuccess, which reloads quietly. Swipe and
 * dialog progress are both cleared by hideProgress.
 */
package com.pelnevik.building.labor.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.contract.LaborRosterTrainingContract
import com.pelnevik.building.labor.data.protocol.LaborRosterTraining
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.pelnevik.building.labor.presenter.LaborRosterTrainingPresenter
import com.pelnevik.building.labor.ui.adapter.LaborRosterTrainingAdapter
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 工友档案-培训记录
 */
@AndroidEntryPoint
@SuppressLint("InflateParams")
class LaborRosterTrainingFragment : Hilt_LaborRosterTrainingFragment<LaborRosterTrainingPresenter>(),
  LaborRosterTrainingContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  private val swipeRefresh by lazy {
    mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
  }
  private val headerView by lazy {
    layoutInflater.inflate(R.layout.labor_layout_item_roster_training_header, null)
  }
  private val avatarView by lazy { headerView.findViewById<ImageView>(R.id.iv_avatar) }
  private val nameView by lazy { headerView.findViewById<TextView>(R.id.tv_name) }
  private val typeNameView by lazy { headerView.findViewById<TextView>(R.id.tv_type_name) }
  private val companyView by lazy { headerView.findViewById<TextView>(R.id.tv_company) }
  private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }
  private val adapter by lazy { createAdapter() }

  private val kvStore by lazy { createKvStore() }
  /**
   * Backed by the default MMKV store under "kv_user_permissions". An empty set is returned when
   * nothing is stored. The first access also creates kvStore.
   */
  var userPermission by kvStore.stringSet("kv_user_permissions", emptySet())

  //工友id,秘钥
  private var rosterId: String? = null
  /**
   * Both stay null when the argument is missing and are passed to the presenter unchanged.
   */
  private var rosterKey: String? = null

  override fun getLayoutId() = R.layout.common_layout_recycler_view

  override fun initEventAndData() {
    SwipeRefreshHelper.init(swipeRefresh, this)
    // Passing this registers the fragment as the load-more listener, so scrolling to the end
    // reaches onLoadMoreRequested.
    RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)

    adapter.setHeaderAndEmpty(true)
    // The count check stops the reused header from being added twice if this method runs again for
    // the same adapter.
    if (adapter.headerLayoutCount == 0) {
      adapter.addHeaderView(headerView)
    }

    // The first load takes the same path as a swipe refresh, with the progress flag at its default
    // of true.
    onRefresh()
  }

  override fun initListeners() {
    adapter.setOnItemClickListener(::onItemClick)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    rosterId = arguments?.getString("ID")
    rosterKey = arguments?.getString("KEY")
  }

  private fun createKvStore() = MMKV.defaultMMKV()

  private fun createAdapter() = LaborRosterTrainingAdapter(null)

  private fun onItemClick(adapter: BaseQuickAdapter<*, *>, @Suppress("UNUSED_PARAMETER") view: View, position: Int) {
    // The cast assumes every item in this adapter is a LaborTrainingRecord. The record is then
    // sent as the parcelable DATA argument, with TYPE set to 1.
    val item = adapter.getItem(position) as LaborTrainingRecord

    Router.with(mContext)
      .host("labor")
      .path("trainingDetail")
      .putInt("TYPE", 1)
      .putParcelable("DATA", item)
      .forward()
  }

  override fun onRefresh() {
    loadRoster()
  }

  //加载更多触发
  override fun onLoadMoreRequested() {
    // No id or key is passed here, unlike loadData.
    mPresenter.loadMoreData()
  }

  /**
   * 加载培训记录
   */
  private fun loadRoster(showProgress : Boolean = true) {
    // showProgress is true for refreshes and false only when controlSuccess reloads.
    mPresenter.loadData(rosterId, rosterKey, showProgress)
  }

  override fun setData(index: LaborRosterTraining) {
    //头像
    val placeHolder = LaborConstant.PersonType.placeHolder(index.personType)
    avatarView.loadRound(index.avatar, mContext.dp2px(6f), placeHolder)
    //工种
    val typeName = LaborConstant.PersonType.typeNameDefault(index.personType, index.workType)
    val showType = index.personType.isNullOrEmpty().not() && (index.personType != "20" || index.workType.isNullOrEmpty().not())

    nameView.text = index.personName
    typeNameView.text = typeName
    typeNameView.visible { showType }
    companyView.text = index.orgName

    // True here, matching the paged list that setMoreData extends.
    recyclerView.setListData(index.recordList, adapter, true, "暂无记录", R.layout.common_layout_no_data_small)
  }

  override fun setMoreData(index: LaborRosterTraining) {
    // Appends the next page's recordList to the adapter rather than replacing the list.
    recyclerView.setMoreData(index.recordList, adapter, true)
  }

  override fun showError(code: Int, msg: String) {
    recyclerView.showListError(adapter, msg)
  }

  override fun hideProgress() {
    swipeRefresh.hide()
    // One call ends both the swipe indicator and the activity loading dialog, so progress started
    // by either showProgress or showProgressLoading is cleared.
    mActivity.dismissLoading()
  }

  override fun showProgress() {
    swipeRefresh.show()
  }

  override fun showProgressLoading() {
    mActivity.showLoading()
  }

  override fun controlSuccess(position: Int) {
    // The position is ignored; the whole list reloads from the first page without the progress
    // flag.
    loadRoster(showProgress = false)
  }
}
