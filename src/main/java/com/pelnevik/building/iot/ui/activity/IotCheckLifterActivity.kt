/*
 * Lists lifter monitoring records with a search box, pull-to-refresh and paged loading, and opens
 * a detail screen for a tapped row. Setup wires the refresh layout and the list, hands the search
 * field to CheckLifterPresenter, then loads the first page. Afterwards, initListeners lets the
 * presenter attach its search handling. The presenter reports back through setData for a fresh
 * list and setMoreData for added pages, and uses the same error and progress callbacks as the
 * other list screens.
 */
package com.pelnevik.building.iot.ui.activity

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.CheckLifterContract
import com.pelnevik.building.iot.data.protocol.CheckLifterItem
import com.pelnevik.building.iot.presenter.CheckLifterPresenter
import com.pelnevik.building.iot.ui.adapter.CheckLifterAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 物联-监测-升降机界面
 */
@RouterAnno(host = "iot", path = "check/lifter", desc = "物联-监测-升降机界面")
@AndroidEntryPoint
class IotCheckLifterActivity : Hilt_IotCheckLifterActivity<CheckLifterPresenter>(), CheckLifterContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private val searchText: EditText by lazy { findViewById(R.id.searchText) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    private val adapter: CheckLifterAdapter by lazy { CheckLifterAdapter(null) }

    override fun getLayout(): Int {
        return R.layout.iot_activity_check_lifter
    }

    override fun initEventAndData() {
        super.initEventAndData()

        // 隐藏ActionBar底部分割线
        setAppBarLineVisibility(false)

        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        // Passing this activity as the load-more listener makes the list call onLoadMoreRequested
        // when more rows are wanted.
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)

        // The search field is handed to the presenter here, and addSearchEvent attaches its
        // handling later in initListeners.
        mPresenter.initSearchView(searchText)
        mPresenter.loadData()
    }

    override fun initListeners() {
        mPresenter.addSearchEvent()

        // 设置列表Item点击事件
        adapter.setOnItemClickListener { adapter, view, position ->
            onListItemClick(adapter, view, position)
        }
    }

    private fun onListItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The nullable cast means a position with no item gives null, and the tap is then ignored
        // instead of routing.
        val data = adapter.getItem(position) as CheckLifterItem?
        data?.let {
            // The whole row travels to the detail route as a Parcelable extra under the key DATA.
            Router.with(mContext)
                    .host("iot")
                    .path("check/lifterDetail")
                    .putParcelable("DATA", data)
                    .forward()
        }
    }

    /**
     * Paging goes through loadMoreData, and its results come back through setMoreData rather than
     * setData.
     */
    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    /**
     * A refresh starts again from loadData, the same call as the first load.
     */
    override fun onRefresh() {
        mPresenter.loadData()
    }

    override fun setData(list: List<CheckLifterItem>?) {
        recyclerView.setListData(list, adapter)
    }

    override fun setMoreData(list: List<CheckLifterItem>?) {
        recyclerView.setMoreData(list, adapter)
    }

    override fun showError(code: Int, msg: String) {
        // Errors are drawn inside the list area through the adapter, not shown as a toast.
        recyclerView.showListError(adapter, msg)
    }

    override fun showProgress() {
        // The swipe refresh spinner doubles as the progress indicator for every presenter load.
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }
}
