/*
 * Lists attendance groups for one source and routes a tap to either an attendance detail screen or
 * a person list. onCreate reads TYPE and ID, and initEventAndData sets up a vertical RecyclerView
 * and asks the presenter to load the data. Results come back through setData or showError. The
 * destination of a tap is chosen from the tapped item's own type field.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborPresentListContract
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup
import com.pelnevik.building.labor.data.protocol.LaborPresentList
import com.pelnevik.building.labor.presenter.LaborPresentListPresenter
import com.pelnevik.building.labor.ui.adapter.LaborPresentListAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.impl.Call
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 工作班组
 *
 */
@AndroidEntryPoint
class LaborPresentWorkFragment : Hilt_LaborPresentWorkFragment<LaborPresentListPresenter>(), LaborPresentListContract.View {

    /**
     * 碎片类型
     */
    private var type: Int = 0

    /**
     * 单位 id
     */
    private var sourceId: String? = null

    /**
     * Created with null data, so rows only ever come from setData.
     */
    private val adapter: LaborPresentListAdapter by lazy { LaborPresentListAdapter(null) }

    private val recyclerView: RecyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }

    override fun getLayoutId(): Int = R.layout.labor_fragment_present

    override fun initEventAndData() {
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        // The middle argument is always passed as null here, and the result is delivered through
        // setData or showError.
        mPresenter.loadData(type, null, sourceId)
    }

    override fun initListeners() {
        // Every tapped item is cast to LaborPresentGroup, so the adapter must hold only that type;
        // an item whose type is neither 1 nor 2 does nothing.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as LaborPresentGroup
            when (bean.type) {
                1 -> {
                    // 点击后跳转考勤详情
                    Router.with(mContext)
                        .host("labor")
                        .path("present")
                        .putString("ID", bean.uuid)
                        .putString("TITLE", bean.name)
                        .forward()
                }
                // Passes this fragment's TYPE and ID rather than the item's, plus the whole group
                // as a Parcelable under DATA.
                2 -> {
                    // 点击后进入人员列表
                    Router.with(mContext)
                        .host("labor")
                        .path("present/list")
                        .putInt("TYPE", type)
                        .putString("ID", sourceId)
                        .putParcelable("DATA", bean)
                        .forward()
                }
            }
        }
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun showError(code: Int, msg: String) {
        // The error message is shown in the list area through the adapter instead of as a separate
        // dialog.
        recyclerView.showListError(adapter, msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // TYPE falls back to 0 when arguments is null or lacks it; ID stays null in either case.
        type = arguments?.getInt("TYPE") ?: 0
        sourceId = arguments?.getString("ID")
    }

    override fun setData(list: LaborPresentList) {
        // Only the groups of the response are shown; other fields of LaborPresentList are not used
        // here.
        recyclerView.setListData(list.groups, adapter)
    }

}
