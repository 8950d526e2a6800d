/*
 * Lets the user walk down an organization tree and check one organization, then returns it as the
 * activity result. The presenter loads the root level for the TYPE extra, and setData filters it
 * and makes it the bottom of listStack. Opening a row filters and pushes its children while
 * recording the row in selectedOrganizations. Back pops both and shows the parent level, and
 * pull-to-refresh works only at the root. The single checked organization lives in the adapter,
 * and the submit menu item returns it with a slash-joined path title.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.pelnevik.building.common.ext.enable
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.unable
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborOrganizationContract
import com.pelnevik.building.labor.data.protocol.LaborOrganization
import com.pelnevik.building.labor.presenter.LaborOrganizationPresenter
import com.pelnevik.building.labor.ui.adapter.LaborOrganizationAdapter
import com.pelnevik.building.labor.util.OrganizationFilterUtil
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(
    desc = "劳务-组织机构",
    host = "labor",
    path = "organization"
)
@AndroidEntryPoint
class LaborOrganizationActivity :
    Hilt_LaborOrganizationActivity<LaborOrganizationPresenter>(),
    LaborOrganizationContract.View,
    OnRefreshListener
{
    companion object {
        const val MIN_SIZE = 1
        const val PRE_ELEMENT = 1
    }

    private lateinit var mAdapter: LaborOrganizationAdapter

    // Read once from the launching intent and may be null. The same value goes to the adapter, to
    // every filter call and to every load request.
    private val listType: String? by lazy {
        this.intent.getStringExtra("TYPE")
    }

    private val recyclerView: RecyclerView by lazy {
        this.findViewById<RecyclerView>(R.id.recyclerView)
    }

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        this.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    }

    // Organizations entered so far, used to build the result title path
    private val selectedOrganizations: MutableList<LaborOrganization> by lazy {
        mutableListOf()
    }

    // One list per displayed level; the last entry is the level currently shown
    private val listStack = mutableListOf<List<LaborOrganization>>()

    override fun getLayout(): Int {
        return R.layout.labor_activity_organization
    }

    override fun initEventAndData() {
        mAdapter = LaborOrganizationAdapter(this.listType, null)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, mAdapter)
        recyclerView.noAnimation()
        // Starts the first load. Results arrive through setData or showError, and onRefresh
        // repeats the same request.
        mPresenter.loadData(this.listType)
    }

    override fun initListeners() {
        // The checkbox always goes to selectOrganization, so a row with children can be checked
        // without opening it.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_cb) {
                val organization = adapter.getItem(position) as LaborOrganization
                selectOrganization(organization)
            }
        }
        // A plain row tap opens the row when the adapter reports children and otherwise tries to
        // check it.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val organization = adapter.getItem(position) as LaborOrganization
            if (mAdapter.hasChild(organization)) {
                expandOrganization(organization)
            } else {
                selectOrganization(organization)
            }
        }
    }

    private fun selectOrganization(organization: LaborOrganization) {
        // Check rules for list types 20 and 30. Rows with orgType 2 or 4 are refused with a toast
        // naming the group, and the check stays unchanged.
        if (this.listType == "20" || this.listType == "30") {
            var groupName = ""
            if (this.listType == "30") {
                groupName = "班组长"
            } else if (this.listType == "20") {
                groupName = "建筑工人"
            }
            if (organization.orgType == 2) {
                toast("$groupName\u4e0d\u80fd\u6302\u5230\u90e8\u95e8\u4e0b")
                return
            } else if (organization.orgType == 4) {
                toast( "$groupName\u4e0d\u80fd\u6302\u5230\u9879\u7ba1\u90e8\u4e0b")
                return
            } else if (organization.orgType == 1) {
                if (!mAdapter.hasChild(organization)) {
                    toast( "\u8be5\u7ec4\u7ec7\u4e0b\u6ca1\u6709\u73ed\u7ec4\uff0c\u8bf7\u5148\u5efa\u7acb")
                    return
                }
            }
            // Only orgType 1 rows that have children get here. For types 20 and 30 every orgType 1
            // row is therefore refused, and only the toast differs.
            if (organization.orgType == 1) {
                toast("$groupName\u53ea\u80fd\u6302\u5728\u73ed\u7ec4\u4e0b")
                return
            }
        } else if (organization.orgType == 3) {
            toast("\u7ba1\u7406\u4eba\u5458\u4e0d\u80fd\u6302\u5230\u73ed\u7ec4\u4e0b")
            return
        }
        // Tapping the already checked organization unchecks it
        val checkedOrganization = mAdapter.checkedOrganization()
        // Rows are matched by orgId, so tapping the checked row again clears the check.
        if (checkedOrganization?.orgId == organization.orgId) {
            mAdapter.checkOrganization(null)
        } else {
            mAdapter.checkOrganization(organization)
        }
    }

    private fun expandOrganization(organization: LaborOrganization) {
        // Clears the check so that a row checked on the parent level is not still checked after
        // the level changes.
        mAdapter.checkOrganization(null)
        val filterOrganizations = OrganizationFilterUtil.filter(organization.children, this.listType)
        // When the filter returns null, the stack and the path stay unchanged, but the list is
        // still set to that null result.
        if (filterOrganizations != null) {
            selectedOrganizations.add(organization)
            // Inserting at index size appends, so the new level becomes the last entry, which is
            // the one shown.
            listStack.add(listStack.size, filterOrganizations)
            // Example: opening a root row takes the stack from 1 to 2 entries, so refresh is
            // turned off until back returns to the root.
            if (listStack.size > 1) {
                swipeRefreshLayout.unable()
            }
        }
        recyclerView.setListData(filterOrganizations, mAdapter)
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(mAdapter, msg)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun onRefresh() {
        mPresenter.loadData(this.listType)
    }

    override fun setData(list: List<LaborOrganization>) {
        val filterOrganizations = OrganizationFilterUtil.filter(list, this.listType)
        recyclerView.setListData(filterOrganizations, mAdapter)
        // Only a non-empty result resets the stack to the new root. A null or empty result is
        // displayed, but the previous levels are kept.
        if (filterOrganizations != null) {
            if (!filterOrganizations.isEmpty()) {
                listStack.clear()
                listStack.add(0, filterOrganizations)
            }
        }
    }

    override fun onBackPressedSupport() {
        // Example: with 3 levels, back shows listStack[1], then drops the last level and the last
        // path entry. One more back reaches 1 level and turns refresh on again.
        if (listStack.size > 1) {
            mAdapter.checkOrganization(null)
            // The parent level is displayed before the current level is removed, so index size - 2
            // still points at the parent.
            recyclerView.setListData(listStack[listStack.size - 2], mAdapter)
            listStack.removeAt(listStack.size - 1)
            selectedOrganizations.removeAt(selectedOrganizations.size - 1)
            if (listStack.size == 1) {
                swipeRefreshLayout.enable()
            }
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_organization_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_submit) {
            finishWithSelection(mAdapter.checkedOrganization())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // With nothing checked, a toast is shown and the activity stays open.
    private fun finishWithSelection(checkedOrganization: LaborOrganization?) {
        if (checkedOrganization == null) {
            toast("\u8bf7\u9009\u62e9\u7ec4\u7ec7\u673a\u6784")
            return
        }
        // The checked row is appended to the opened ancestors. Example: after opening A and then B
        // and checking C, the title is "A/B/C".
        selectedOrganizations.add(checkedOrganization)
        val intent = Intent()
        intent.putExtra("DATA", checkedOrganization)
        val title = selectedOrganizations.map { it.orgName }.joinToString("/")
        intent.putExtra("TITLE", title)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
