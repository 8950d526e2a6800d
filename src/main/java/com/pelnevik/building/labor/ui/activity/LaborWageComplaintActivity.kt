/*
 * Shows one wage complaint's detail as a pull-to-refresh list and lets a user with a specific role
 * confirm or process it. onRefresh asks the presenter to load the detail, and the presenter calls
 * back setDetail with the result, or showError if it fails. setDetail fills the adapter, remembers
 * the state, and decides whether the footer input box and the submit menu item appear. Submitting
 * checks that the text is not empty, asks for confirmation in a dialog, and sends the text through
 * the presenter. confirmSuccess or handleSuccess then clears the box and reloads.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.hideAll
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.ComplaintState
import com.pelnevik.building.labor.contract.LaborWageComplaintContract
import com.pelnevik.building.labor.data.api.ApiWageComplaint
import com.pelnevik.building.labor.data.protocol.LaborWageComplaintDetail
import com.pelnevik.building.labor.data.protocol.LaborWageComplaintItem
import com.pelnevik.building.labor.presenter.LaborWageComplaintPresenter
import com.pelnevik.building.labor.ui.adapter.LaborWageComplaintDetailAdapter
import com.pelnevik.building.labor.util.DataTransferUtil
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.textChanges
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(
    host = "labor",
    path = "wageComplaintDetail",
    desc = "花名册-投诉详情"
)
@SuppressLint("InflateParams")
@AndroidEntryPoint
class LaborWageComplaintActivity : Hilt_LaborWageComplaintActivity<LaborWageComplaintPresenter>(),
    LaborWageComplaintContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read once, lazily; a null or empty ID makes onRefresh report an error instead of loading.
     */
    private val complaintId: String? by lazy { intent.getStringExtra("ID") }
    /**
     * State of the last loaded detail, read on submit to pick confirm or handle; while null,
     * isConfirm is false.
     */
    private var complaintState: Int? = null
    /**
     * Kept from onCreateOptionsMenu so setDetail can show or hide the items; the safe calls do
     * nothing while it is null.
     */
    private var menu: Menu? = null

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipe_refresh_layout) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }
    private val adapter: LaborWageComplaintDetailAdapter by lazy {
        LaborWageComplaintDetailAdapter(null)
    }
    /**
     * Inflated once with no parent and reused, so typed text survives refreshes until a success
     * callback clears it.
     */
    private val footerView: View by lazy {
        layoutInflater.inflate(R.layout.labor_layout_footer_wage_complaint, null)
    }
    private val titleView: TextView by lazy { footerView.findViewById(R.id.tv_title) }
    private val contentEditText: EditText by lazy { footerView.findViewById(R.id.et_content) }
    private val countView: TextView by lazy { footerView.findViewById(R.id.tv_count) }

    private val imageWatcher: ImageWatcherHelper by lazy { WatcherHelper.init(mContext) }

    override fun getLayout() = R.layout.labor_activity_wage_complaint_detail

    /**
     * The adapter is bound before the first onRefresh, so the loaded data has a list to fill.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        adapter.bindToRecyclerView(recyclerView)
        onRefresh()
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initListeners() {
        // Live counter, e.g. 12 typed characters show "12/500".
        contentEditText.textChanges { countView.text = "${it.length}/500" }

        // The three photo views map to image indexes 0, 1 and 2 within the clicked item.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_photo_one -> showPhotoPreview(position, 0)
                R.id.iv_photo_two -> showPhotoPreview(position, 1)
                R.id.iv_photo_three -> showPhotoPreview(position, 2)
            }
        }

        // 内容区域可上下滑动
        contentEditText.setOnTouchListener { v, event ->
            when (event.action) {
                // While the text can scroll, the parent is told not to intercept, so a drag
                // scrolls the box instead of the list or the refresh layout; ACTION_UP releases
                // this.
                MotionEvent.ACTION_DOWN -> {
                    if (contentEditText.isContentScrollable()) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves normal cursor and focus handling to the EditText.
            false
        }
    }

    // 内容视图是否可滚动
    private fun EditText.isContentScrollable(): Boolean {
        val scrollY = this.scrollY
        // Text layout height minus the visible text area, e.g. 600 - (300 - 20 - 20) = 340 pixels
        // of hidden text.
        val scrollHeight = layout.height - (height - compoundPaddingTop - compoundPaddingBottom)
        if (scrollHeight == 0) return false
        // True unless the box is at the top and within 1px of the bottom; short text gives a
        // negative scrollHeight, e.g. -50, and at scrollY 0 returns false.
        return scrollY > 0 || scrollY < scrollHeight - 1
    }

    override fun onBackPressedSupport() {
        // An open image preview is closed first and consumes the back press.
        if (imageWatcher.handleBackPressed()) return
        super.onBackPressedSupport()
    }

    // 预览图片
    private fun showPhotoPreview(itemPosition: Int, imagePosition: Int) {
        val bean = adapter.getItem(itemPosition) as BaseMultiItemBean<*>
        // Null photo URLs become empty strings, so the list has no nulls.
        val list = (bean.data as LaborWageComplaintItem).photos as List<String?>
        val stringList = ArrayList<String>().apply { list.forEach { add(it.orEmpty()) } }
        // Views are kept in step with the URL count: the first always, the second only with at
        // least 2 URLs, the third only with 3 or more.
        val imageViewList = ArrayList<ImageView>().apply {
            add(adapter.getViewByPosition(itemPosition, R.id.iv_photo_one) as ImageView)
            val viewTwo = adapter.getViewByPosition(itemPosition, R.id.iv_photo_two) as ImageView
            if (stringList.size > 1) add(viewTwo)
            val viewThree = adapter.getViewByPosition(itemPosition, R.id.iv_photo_three) as ImageView
            if (stringList.size > 2) add(viewThree)
        }
        // imagePosition indexes both lists to pick the image shown first.
        WatcherHelper.easyShow(imageWatcher, imageViewList, stringList, imagePosition)
    }

    override fun onRefresh() {
        if (!complaintId.isNullOrEmpty()) {
            // The presenter answers through setDetail or showError.
            mPresenter.loadDetail(complaintId!!)
        } else showError(-1, "uuid不能为空")
    }

    override fun setDetail(detail: LaborWageComplaintDetail) {
        // Read later by onOptionsItemSelected to pick confirm or handle.
        complaintState = detail.state
        adapter.setNewData(DataTransferUtil.transferWageComplaint(detail))

        // Operable only while awaiting confirmation or processing and when roleInfo lists a role
        // with this fixed id; a null roleInfo or null roles gives false.
        val canOperation = (detail.state == ComplaintState.TO_BE_CONFIRMED.code
                || detail.state == ComplaintState.TO_BE_PROCESSED.code)
                && detail.roleInfo?.roles?.firstOrNull { it.roleId == "c6aeb07dbda44b4d91870cd1908f9b12" } != null
        if (canOperation) menu?.visible() else menu?.hideAll()
        // Removed on every load, so the footer appears at most once and only while operable.
        adapter.removeAllFooterView()
        if (canOperation) {
            adapter.addFooterView(footerView)
            // Awaiting confirmation uses the confirm title and hint; awaiting processing uses the
            // handle ones.
            val isConfirm = detail.state == ComplaintState.TO_BE_CONFIRMED.code
            titleView.text = if (isConfirm) "落实情况" else "处理结果"
            contentEditText.setHint(
                if (isConfirm) R.string.labor_wage_complaint_confirm_hint
                else R.string.labor_wage_complaint_handle_hint
            )
        }
    }


    // 创建操作菜单，默认全部隐藏
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_complaint, menu)
        // Everything stays hidden until setDetail finds the complaint operable.
        menu.hideAll()
        this.menu = menu
        return true
    }

    // 确认或处理
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_submit) {
            val isConfirm = complaintState == ComplaintState.TO_BE_CONFIRMED.code
            val content = contentEditText.text.toString().trim()
            // Text that is empty after trimming shows the matching hint as a toast and consumes
            // the click without a dialog.
            if (content.isEmpty()) {
                toast(
                    if (isConfirm) R.string.labor_wage_complaint_confirm_hint
                    else R.string.labor_wage_complaint_handle_hint
                )
                return true
            }
            showConfirmDialog(isConfirm, content)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // 确认提交
    private fun showConfirmDialog(isConfirm: Boolean, content: String) {
        // The text goes in the second ApiWageComplaint argument for confirm and in the third for
        // handle.
        createDialog(
            title = "提示",
            content = if (isConfirm) "落实情况是否确认提交？" else "处理结果是否确认提交？",
            positiveText = "确认",
            onPositive = {
                if (isConfirm) mPresenter.confirmComplaint(
                    ApiWageComplaint(complaintId, content, null)
                )
                else mPresenter.handleComplaint(ApiWageComplaint(complaintId, null, content))
            },
            negativeText = "取消"
        ).show()
    }

    override fun confirmSuccess() {
        toast("落实成功")
        // The box is cleared and the detail reloaded, so the new state hides or retitles the
        // footer and the menu.
        contentEditText.setText(null)
        onRefresh()
    }

    override fun handleSuccess() {
        toast("处理成功")
        contentEditText.setText(null)
        onRefresh()
    }


    /**
     * Stops both progress indicators and shows the message inside the list; onRefresh also calls
     * it with code -1 when the ID is missing.
     */
    override fun showError(code: Int, msg: String) {
        hideProgress()
        recyclerView.showListError(adapter, msg)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun showProgressLoading() {
        showLoading()
    }

    override fun hideProgress() {
        // Hides both the swipe indicator and the loading dialog, whichever of them was showing.
        swipeRefreshLayout.hide()
        dismissLoading()
    }

    override fun getDarkTheme() = R.style.DarkTheme_WhiteToolBar
}
