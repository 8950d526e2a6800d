/*
 * Lets the user drill down an organization tree one level at a time and pick a single node, which
 * is returned to the caller. The TYPE, ID and ORGANIZATION intent extras drive the presenter's
 * load, and setData shows the root's children as the first level. Expanding a node pushes its
 * children onto childrenStack and the node onto selectedOrganizations, and back presses pop both
 * in step. Pull-to-refresh reloads the root, so it is allowed only at the top level. Submitting
 * appends the checked node to the path and returns it, along with a "/"-joined title, as the
 * activity result.
 */
package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnevik.building.common.ext.enable
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.unable
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborSalaryOrganizationContract
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization
import com.pelnevik.building.labor.presenter.LaborSalaryOrganizationPresenter
import com.pelnevik.building.labor.ui.adapter.LaborSalaryOrganizationAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * 描述：工资管理-组织机构筛选界面
 */
@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "salaryOrganization",
    desc = "劳务-工资管理-组织机构筛选界面"
)
class LaborSalaryOrganizationActivity :
    Hilt_LaborSalaryOrganizationActivity<LaborSalaryOrganizationPresenter>(),
    LaborSalaryOrganizationContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * COMPANY is the default TYPE. PRE_ELEMENT is the lowest index the top of childrenStack must
     * have for back to step up a level instead of leaving.
     */
    companion object {
        const val COMPANY = 0
        const val TEAM = 1
        const val PRE_ELEMENT = 1
        const val MIN_SIZE = 1
    }

    /**
     * Falls back to COMPANY when the caller passes no TYPE extra.
     */
    private val type by lazy { intent.getIntExtra("TYPE", COMPANY) }
    private val parentId by lazy { intent.getStringExtra("ID") }
    private val initialOrganization by lazy { intent.getStringExtra("ORGANIZATION") }
    private val adapter by lazy { LaborSalaryOrganizationAdapter(null) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    /**
     * The path of expanded nodes, one per level below the root. While the root is loaded it holds
     * one entry fewer than childrenStack, and it is empty at the top level.
     */
    private val selectedOrganizations =
        mutableListOf<LaborSalaryOrganization>()
    /**
     * The lists of each level, from the root's children to the level now shown, which is always
     * the last entry.
     */
    private val childrenStack =
        mutableListOf<List<LaborSalaryOrganization>?>()

    override fun getLayout(): Int {
        return R.layout.labor_activity_salary_organization
    }

    override fun initEventAndData() {
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        recyclerView.noAnimation()
        onRefresh()
    }

    override fun initListeners() {
        // The checkbox selects a row even when that row has children, whereas a tap on the row
        // itself would expand it.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_cb) {
                val organization = adapter.getItem(position) as LaborSalaryOrganization
                selectOrganization(organization)
            }
        }
        // A row with children opens its level, and a leaf row is selected instead.
        adapter.setOnItemClickListener { adapter, _, position ->
            val organization = adapter.getItem(position) as LaborSalaryOrganization
            if (this.adapter.hasChild(organization)) {
                expandOrganization(organization)
            } else {
                selectOrganization(organization)
            }
        }
    }

    /**
     * Single selection with toggle: tapping the node whose orgId is already checked clears the
     * check, and any other node replaces it.
     */
    private fun selectOrganization(organization: LaborSalaryOrganization) {
        adapter.checkOrganization(
            if (adapter.checkedOrganization()?.orgId == organization.orgId) {
                null
            } else {
                organization
            }
        )
    }

    /**
     * The check is cleared first because it belongs to the level being left. Null children push
     * nothing onto either list, yet the recycler is still given the null list.
     */
    private fun expandOrganization(organization: LaborSalaryOrganization) {
        adapter.checkOrganization(null)
        val children: List<LaborSalaryOrganization>? = organization.children
        if (children != null) {
            selectedOrganizations.add(organization)
            // Inserting at index size appends. Disabling refresh past the first level keeps a
            // reload, which reseeds the stack from the root, from running under a deeper view; for
            // example, root plus one expand gives a size of 2 and refresh is disabled.
            childrenStack.add(childrenStack.size, children)
            if (childrenStack.size > 1) {
                swipeRefreshLayout.unable()
            }
        }
        recyclerView.setListData(children, adapter)
    }

    /**
     * With a stack of root, A and B (size 3, last 2), the list shows entry 1, entry 2 is dropped
     * and the last path node is popped. Refresh comes back once the size reaches 1, and with a
     * size of 1 or 0 back leaves the activity.
     */
    override fun onBackPressedSupport() {
        val size = childrenStack.size
        val last = size - 1
        if (last >= PRE_ELEMENT) {
            adapter.checkOrganization(null)
            recyclerView.setListData(childrenStack[size - 2], adapter)
            childrenStack.removeAt(last)
            selectedOrganizations.removeAt(selectedOrganizations.size - 1)
            if (childrenStack.size == 1) {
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
        return when (item.itemId) {
            R.id.action_submit -> {
                val organization = adapter.checkedOrganization()
                if (organization == null) {
                    toast("请选择组织机构")
                } else {
                    returnResult(organization)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Appending the chosen node completes the path, so TITLE reads like "Company/Dept/Team", from
     * the root level's pick down to the chosen node.
     */
    private fun returnResult(organization: LaborSalaryOrganization) {
        selectedOrganizations.add(organization)
        val intent = Intent()
        intent.putExtra(
            "ORGANIZATION",
            organization
        )
        val title = selectedOrganizations.map {
            it.orgName
        }
        intent.putExtra("TITLE", title.joinToString("/"))
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    /**
     * Always reloads from the intent's root parameters, whatever level is currently shown.
     */
    override fun onRefresh() {
        mPresenter.loadData(type, initialOrganization, parentId)
    }

    /**
     * Only a non-empty child list resets the stack to a single root level. An empty or null result
     * is shown, but the stack is left as it was.
     */
    override fun setData(data: LaborSalaryOrganization) {
        recyclerView.setListData(data.children, adapter)
        if (!data.children.isNullOrEmpty()) {
            childrenStack.clear()
            childrenStack.add(0, data.children)
        }
    }

    /**
     * errorCode is ignored, and only the message is shown in the list.
     */
    override fun showError(errorCode: Int, errorMsg: String) {
        recyclerView.showListError(adapter, errorMsg)
    }
}
