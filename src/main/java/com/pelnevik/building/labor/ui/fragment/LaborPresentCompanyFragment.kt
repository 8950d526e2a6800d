/*
 * Shows one list of attendance groups for the type and ID taken from the fragment arguments,
 * loaded once through the presenter when the view is set up. A tap on a group opens a screen
 * chosen by the group's own type: 1 opens the present screen with its uuid and name, and 2 opens
 * present/list with this fragment's type and id and the group itself. It has no paging or progress
 * display: setMoreData defers to the contract's default body and both progress methods are empty.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle

import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborPresentListContract
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup
import com.pelnevik.building.labor.data.protocol.LaborPresentList
import com.pelnevik.building.labor.presenter.LaborPresentListPresenter
import com.pelnevik.building.labor.ui.adapter.LaborPresentIndexAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

/**
 * 单位出勤
 */
@AndroidEntryPoint
class LaborPresentCompanyFragment : Hilt_LaborPresentCompanyFragment<LaborPresentListPresenter>(), LaborPresentListContract.View {

    /**
     * Both fields are set in onCreate from the arguments; type stays 0 when they are missing and
     * id stays null.
     */
    private var type: Int = 0

    private var id: String? = null

    private val adapter: LaborPresentIndexAdapter by lazy { createAdapter() }

    private val recyclerView: androidx.recyclerview.widget.RecyclerView by lazy { findRecyclerView() }

    override fun getLayoutId(): Int = R.layout.labor_fragment_present

    override fun initEventAndData() {
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        // The middle argument is always null from this screen, and the request uses the type and
        // id that onCreate stored.
        mPresenter.loadData(type, null, id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("TYPE") ?: 0
        id = arguments?.getString("ID")
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, _, position ->
            val it = adapter.getItem(position) as LaborPresentGroup
            // Groups whose type is neither 1 nor 2 do nothing when tapped.
            when (it.type) {
                1 -> {
                    Router.with(mContext).host("labor").path("present").putString("ID", it.uuid)
                        .putString("TITLE", it.name).forward()
                }
                2 -> {
                    Router.with(mContext).host("labor").path("present/list")
                        .putInt("TYPE", type).putString("ID", id)
                        .putParcelable("DATA", it).forward()
                }
            }
        }
    }

    override fun setData(list: LaborPresentList) {
        // Only the groups of the result are shown; the other parts of LaborPresentList are not
        // used here.
        recyclerView.setListData(list.groups, adapter)
    }

    override fun setMoreData(list: LaborPresentList) {
        // The explicit super call is needed because the interface provides the body and this class
        // adds nothing to it.
        super<LaborPresentListContract.View>.setMoreData(list)
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    /**
     * Intentionally empty, so loading shows no indicator on this screen.
     */
    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    private fun createAdapter(): LaborPresentIndexAdapter = LaborPresentIndexAdapter(null)

    private fun findRecyclerView(): androidx.recyclerview.widget.RecyclerView = mRootView.findViewById(R.id.recyclerView)
}
