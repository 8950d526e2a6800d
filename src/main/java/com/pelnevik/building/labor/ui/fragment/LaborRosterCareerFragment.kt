/*
 * Shows a roster person's career entries as a pull-to-refresh list of LaborCareerGroup sections,
 * with a sticky header that keeps the current section's project name pinned at the top. onCreate
 * reads ID and KEY. initEventAndData wires refresh, the sticky decoration and the list, then
 * starts the first load through onRefresh. The presenter answers with setData, which flattens the
 * LaborCareer result through DataUtil.transferCareer into multi-item rows. The sticky decoration
 * reports which header row is pinned, and onHeaderChanged reads that row to fill the pinned
 * header's title.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.invisible
import com.pelnevik.building.common.ext.isVisible
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.widget.stickyitemdecoration.OnStickyChangeListener
import com.pelnevik.building.common.widget.stickyitemdecoration.StickyHeadContainer
import com.pelnevik.building.common.widget.stickyitemdecoration.StickyItemDecoration
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRosterCareerContract
import com.pelnevik.building.labor.data.protocol.LaborCareer
import com.pelnevik.building.labor.data.protocol.LaborCareerGroup
import com.pelnevik.building.labor.presenter.LaborRosterCareerPresenter
import com.pelnevik.building.labor.ui.adapter.LaborCareerItemAdapter
import com.pelnevik.building.labor.util.DataUtil
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import dagger.hilt.android.AndroidEntryPoint

/**
 * 人员工种
 *
 */
@AndroidEntryPoint
class LaborRosterCareerFragment : Hilt_LaborRosterCareerFragment<LaborRosterCareerPresenter>(),
    LaborRosterCareerContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 人员 id
     */
    private var rosterId: String? = null

    /**
     * Key
     */
    private var filterKey: String? = null

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }

    private val recyclerView: RecyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }

    private val stickyHeadContainer: StickyHeadContainer by lazy { mRootView.findViewById<StickyHeadContainer>(R.id.shc) }

    /**
     * Both this title and the top line below live inside the sticky container, not in the list
     * rows.
     */
    private val titleView: TextView by lazy { stickyHeadContainer.findViewById<TextView>(R.id.tv_title) }

    private val topLine: View by lazy { stickyHeadContainer.findViewById<View>(R.id.v_line_top) }

    private val adapter: LaborCareerItemAdapter by lazy { LaborCareerItemAdapter(null) }

    /**
     * 当前位置 position
     */
    private var currentPosition: Int = -1

    /**
     * 悬停布局偏移量
     */
    private var stickyOffset: Int = -1

    override fun getLayoutId(): Int = R.layout.labor_fragment_career_list

    override fun initEventAndData() {
        SwipeRefreshHelper.init(swipeRefreshLayout, this)

        // Creating the decoration also registers the header callback on the container, so it is
        // done before any data is loaded.
        val stickyDecoration = createStickyDecoration()
        recyclerView.addItemDecoration(stickyDecoration)

        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        // The first load goes through the same path as a pull-to-refresh.
        onRefresh()
    }

    override fun initListeners() {
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both values stay null when the arguments lack them, and they are passed to the presenter
        // as they are.
        rosterId = arguments?.getString("ID")
        filterKey = arguments?.getString("KEY")
    }

    override fun setData(index: LaborCareer) {
        // The flattened rows are what onHeaderChanged later indexes into, so each section header
        // row must wrap a LaborCareerGroup.
        val list = DataUtil.transferCareer(index)
        recyclerView.setListData(list, adapter, false, null, 0, true)
    }

    override fun onRefresh() {
        mPresenter.loadData(rosterId, filterKey)
    }

    /**
     * 创建悬停
     */
    private fun createStickyDecoration(): StickyItemDecoration {
        // The container reports the adapter position of the pinned header row, which is handled in
        // onHeaderChanged.
        stickyHeadContainer.setDataCallback {
            onHeaderChanged(it)
        }

        return StickyItemDecoration(stickyHeadContainer, 0).also {
            it.setSameHeight(false)
            it.setOnStickyChangeListener(object : OnStickyChangeListener {
                override fun onInVisible() {
                    // When no header needs pinning, the container's child is reset before the
                    // container is hidden.
                    stickyHeadContainer.reset()
                    stickyHeadContainer.invisible()
                }

                override fun onScrollable(offset: Int) {
                    // stickyOffset starts at -1, so the first report is applied; after that, the
                    // child moves only when the offset actually changes.
                    if (offset != stickyOffset) {
                        stickyOffset = offset
                        stickyHeadContainer.scrollChild(offset)
                    }

                    // Restores visibility after onInVisible hid the container, without calling
                    // visible() again when it is already shown.
                    if (!stickyHeadContainer.isVisible()) {
                        stickyHeadContainer.visible()
                    }
                }
            })
        }
    }

    /**
     * 悬停头布局改变
     */
    private fun onHeaderChanged(p: Int) {
        // currentPosition starts at -1, so the first pinned header is always filled; repeated
        // reports for the same header skip the lookup and the fade.
        if (p != currentPosition) {
            currentPosition = p
            // p counts header views, so headerLayoutCount is subtracted to index the data list;
            // with one header view, p 1 reads data[0]. The row must be a BaseMultiItemBean
            // wrapping a LaborCareerGroup, or the cast throws.
            val model = (adapter.data[p - adapter.headerLayoutCount] as BaseMultiItemBean<*>)
                .data as LaborCareerGroup
            titleView.text = model.projectName
            // The top divider's visibility depends on whether the pinned header sits at
            // firstIndexPosition (1).
            topLine.invisible {
                p != firstIndexPosition
            }
            // The container is made fully transparent and restored after 50 ms, so the new title
            // only shows once that pause has passed.
            stickyHeadContainer.alpha = 0f
            delay(50) {
                stickyHeadContainer.alpha = 1f
            }
        }
    }

    /**
     * firstIndexPosition is compared against adapter positions in onHeaderChanged, which include
     * header views.
     */
    companion object {
        /**
         * first index
         */
        const val firstIndexPosition = 1

    }

}
