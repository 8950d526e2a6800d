/*
 * Shows a searchable, paged list of enterprise groups. Each group has four tappable areas, one per
 * person category. The search text, passed as null when empty, goes to the presenter on start, on
 * every text change and on the keyboard's search action. Tapping a category asks the presenter for
 * a token. onTokenResult stores that token as the temporary token and routes to
 * labor/present/person with this fragment's group id. onResume removes the temporary token each
 * time the fragment becomes visible again.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.ext.afterTextChangeEvents
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.common.widget.CleanActionEditText
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborEnterpriseCompanyContract
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup
import com.pelnevik.building.labor.data.protocol.LaborPresentList
import com.pelnevik.building.labor.presenter.LaborEnterpriseCompanyPresenter
import com.pelnevik.building.labor.ui.adapter.LaborPresentCompanyAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 企业列表
 */
@AndroidEntryPoint
class LaborEnterpriseCompanyFragment : Hilt_LaborEnterpriseCompanyFragment<LaborEnterpriseCompanyPresenter>(), LaborEnterpriseCompanyContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    private var type = 0
    /**
     * Read from the "ID" argument and passed on unchanged as "ID" to the next screen.
     */
    private var groupId: String? = null

    private val adapter by lazy { createAdapter() }
    private val recyclerView: RecyclerView by lazy { findRecyclerView() }
    private val searchInput: CleanActionEditText by lazy { findSearchInput() }

    override fun getLayoutId(): Int = R.layout.labor_fragment_enterprise_company

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack "TYPE", getInt returns 0, which matches this default.
        type = arguments?.getInt("TYPE") ?: 0
        groupId = arguments?.getString("ID")
    }

    override fun initEventAndData() {
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        search()
    }

    override fun initListeners() {
        searchInput.setOnEditorActionListener { view, actionId, _ -> onEditorAction(view, actionId) }
        searchInput.setOnCleanClickListener { scheduleClearFocus() }
        // Every text change reruns search, clearing included, so an empty box reloads the list
        // with a null filter.
        searchInput.afterTextChangeEvents(200) { onSearchTextChanged(it) }
        adapter.setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun onResume() {
        super.onResume()
        // The temporary token saved in onTokenResult is removed here on every resume, including
        // the one after returning from the person screen.
        SpLoginManager.getInstance().removeTempToken()
    }

    private fun onEditorAction(view: TextView?, actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchAction()
            return true
        }
        return false
    }

    private fun onSearchAction() {
        // With an empty box the hint is shown as a toast instead of searching. The text-change
        // listener has already loaded the list for empty input.
        if (!searchInput.text?.toString().isNullOrEmpty()) {
            search()
            InputMethodUtil.hiddenInputMethod(mContext)
        } else {
            toast(searchInput.hint)
        }
    }

    private fun scheduleClearFocus() {
        // The clean button only schedules this step; the delay helper clears focus and hides the
        // keyboard 50 later.
        delay(50) { clearSearchFocus() }
    }

    private fun clearSearchFocus() {
        searchInput.clearFocus()
        InputMethodUtil.hiddenInputMethod(mContext)
    }

    private fun onSearchTextChanged(it: CharSequence) {
        search()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast relies on the adapter holding only LaborPresentGroup rows.
        val group = adapter.getItem(position) as LaborPresentGroup
        // Blacklist, expired, elderly and super-aged map to codes 0 to 3; taps on any other child
        // view do nothing.
        when (view.id) {
            R.id.cl_blacklist -> mPresenter.requestToken(0, group.uuid)
            R.id.cl_expired -> mPresenter.requestToken(1, group.uuid)
            R.id.cl_elderly -> mPresenter.requestToken(2, group.uuid)
            R.id.cl_super_aged -> mPresenter.requestToken(3, group.uuid)
        }
    }

    /**
     * Here type is this callback's parameter and shadows the field of the same name, so that
     * parameter is what is forwarded as "TYPE".
     */
    override fun onTokenResult(type: Int, tokenInfo: TokenInfo) {
        // The token is saved before routing so it is stored when the next screen opens.
        SpLoginManager.getInstance().saveTempToken(tokenInfo.accessToken, tokenInfo.refreshToken)
        Router.with(mContext)
            .host("labor")
            .path("present/person")
            .putInt("TYPE", type)
            .putString("ID", groupId)
            .forward()
    }

    /**
     * This screen has no progress indicator, so both progress calls do nothing.
     */
    override fun showProgress() = Unit

    override fun hideProgress() = Unit

    override fun showError(code: Int, msg: String) = showListError(recyclerView, adapter, msg)

    /**
     * Only the groups of the result reach the list.
     */
    override fun setData(list: LaborPresentList) = recyclerView.setListData(list.groups, adapter)

    override fun setMoreData(list: LaborPresentList) = recyclerView.setMoreData(list.groups, adapter)

    private fun createAdapter() = LaborPresentCompanyAdapter(null)

    private fun findRecyclerView(): RecyclerView = mRootView.findViewById(R.id.recyclerView)

    private fun findSearchInput(): CleanActionEditText = mRootView.findViewById(R.id.input)

    private fun search() {
        val input = searchInput.text.toString()
        // Empty input is sent as null, not as an empty string.
        mPresenter.loadData(if (input.isNullOrEmpty()) null else input)
    }

}
