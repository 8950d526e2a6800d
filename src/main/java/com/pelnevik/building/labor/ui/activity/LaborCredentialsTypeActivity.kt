/*
 * Lets the user drill down through a tree of credential types, pick one leaf, and return it
 * together with its path. The presenter's result reaches setData, which makes the loaded list the
 * root of childStack. Tapping a node that has children pushes its child list and records the node
 * in selectedTypes, and back pops both. Tapping a leaf toggles the adapter's single checked type.
 * Submit appends the checked leaf to the path and returns it as DATA, with the slash-joined names
 * as TITLE, while pull-to-refresh is turned off below the root level because a refresh reloads
 * only the root.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.enable
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.unable
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborCredentialsTypeContract
import com.pelnevik.building.labor.data.protocol.LaborCredentialsType
import com.pelnevik.building.labor.presenter.LaborCredentialsTypePresenter
import com.pelnevik.building.labor.ui.adapter.LaborCredentialsTypeAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "credentialsType",
    desc = "资格证书-类型页面"
)
class LaborCredentialsTypeActivity :
    Hilt_LaborCredentialsTypeActivity<LaborCredentialsTypePresenter>(),
    LaborCredentialsTypeContract.View, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val PRE_ELEMENT = 1
        const val MIN_SIZE = 1
    }

    /**
     * Read from the launching intent; when it is missing or null, onRefresh falls through to load
     * parameter 0.
     */
    private val typeExtra: String? by lazy { intent.getStringExtra("TYPE") }

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val swipeRefresh: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }

    private val adapter: LaborCredentialsTypeAdapter by lazy { LaborCredentialsTypeAdapter(null) }

    private val selectedTypes by lazy { mutableListOf<LaborCredentialsType>() }

    /**
     * Index 0 holds the root list and each later entry holds the children of a node that was
     * entered, so while navigating its size is one more than the size of selectedTypes.
     */
    private val childStack = mutableListOf<List<LaborCredentialsType>>()

    override fun getLayout(): Int {
        return R.layout.labor_activity_organization
    }

    override fun initEventAndData() {
        SwipeRefreshHelper.init(swipeRefresh, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        recyclerView.noAnimation()

        onRefresh()
    }

    override fun initListeners() {
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_cb) {
                selectItem(adapter, position)
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            selectItem(adapter, position)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_organization_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_submit -> {
                submitResult(adapter.checkedType())
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onRefresh() {
        // 将传入的证书类型代码转换为加载参数
        val type = when (typeExtra) {
            "10" -> 1
            "20", "30" -> 2
            else -> 0
        }
        // For example, TYPE "30" loads with 2, and an absent or unrecognised TYPE loads with 0.
        mPresenter.loadData(type)
    }

    override fun setData(list: List<LaborCredentialsType>) {
        recyclerView.setListData(list, adapter)
        // An empty result is shown in the list but leaves childStack as it was.
        if (list.isNotEmpty()) {
            childStack.clear()
            // Replacing the whole stack resets navigation to the root level.
            childStack.add(0, list)
        }
    }

    /**
     * 选中一个证书类型
     */
    private fun selectItem(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // The cast assumes every adapter item is a LaborCredentialsType.
        val item = adapter.getItem(position) as LaborCredentialsType
        val children = item.children
        if (children.isNullOrEmpty()) {
            toggleChecked(item)
        } else {
            enterChildren(item)
        }
    }

    /**
     * 选择或取消一个证书类型
     */
    private fun toggleChecked(organization: LaborCredentialsType) {
        val checked = adapter.checkedType()
        // Matching is by code, so tapping the currently checked leaf unchecks it, and at most one
        // type is checked at a time.
        if (checked?.code == organization.code) {
            adapter.checkType(null)
        } else {
            adapter.checkType(organization)
        }
    }

    /**
     * 进入下级类型
     */
    private fun enterChildren(organization: LaborCredentialsType) {
        // Clears any check made at the parent level so it is not carried into the child list.
        adapter.checkType(null)
        val children = organization.children
        if (null != children) {
            selectedTypes.add(organization)
            childStack.add(childStack.size, children)
            // For example, after entering one level the stack size is 2, which is greater than 1,
            // so refresh is disabled until back returns to the root.
            if (childStack.size > MIN_SIZE) {
                swipeRefresh.unable()
            }
        }
        recyclerView.setListData(children, adapter)
    }

    override fun onBackPressedSupport() {
        // For a stack [root, children of A], lastIndex is 1. The root at index 0 is shown again,
        // index 1 and A are removed, and the size returns to 1, which re-enables refresh. At the
        // root lastIndex is 0, so normal back handling runs.
        val lastIndex = childStack.size - PRE_ELEMENT
        if (lastIndex >= MIN_SIZE) {
            adapter.checkType(null)
            recyclerView.setListData(childStack[lastIndex - PRE_ELEMENT], adapter)
            childStack.removeAt(lastIndex)
            selectedTypes.removeAt(selectedTypes.size - PRE_ELEMENT)
            if (childStack.size == MIN_SIZE) {
                swipeRefresh.enable()
            }
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * 提交结果
     */
    private fun submitResult(checkedOrganization: LaborCredentialsType?) {
        if (null == checkedOrganization) {
            toast("请选择证书类型")
        } else {
            // Appending the leaf to the entered parents makes TITLE the full path, so parent "X"
            // and leaf "Y" give "X/Y".
            selectedTypes.add(checkedOrganization)
            val intent = Intent().apply {
                putExtra("DATA", checkedOrganization)
                putExtra("TITLE", selectedTypes.map { it.name }.joinToString(separator = "/"))
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun showProgress() {
        swipeRefresh.show()
    }

    override fun hideProgress() {
        swipeRefresh.hide()
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

}
