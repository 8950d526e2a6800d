/*
 * Shows one approval record named by the intent extras "ID" and "TYPE" and lets the user agree to
 * it or reject it. initEventAndData binds the adapter, pins type-1 rows as headers and asks the
 * presenter for data. The presenter answers through setData, which turns the record into list rows
 * with DataTransferUtil and shows the bottom buttons only when status is 1. Agree submits straight
 * to the presenter and examineComplete closes the screen. Refuse only forwards an ApiExamine to
 * the "examineReject" route, which adds the reason and submits it. Row clicks branch on the row
 * type: 5 for credentials, 2 for text or PDF content, 3 for photos.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.copyToClipboard
import com.pelnevik.building.common.ext.isEllipsis
import com.pelnevik.building.common.ext.showPopAutoDismiss
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.activity.PdfReaderActivity
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborExamineDetailContract
import com.pelnevik.building.labor.data.api.ApiExamine
import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem
import com.pelnevik.building.labor.data.protocol.LaborDetailInfo
import com.pelnevik.building.labor.data.protocol.LaborExamineItem
import com.pelnevik.building.labor.presenter.LaborExamineDetailPresenter
import com.pelnevik.building.labor.ui.adapter.LaborExamineDetailAdapter
import com.pelnevik.building.labor.util.DataTransferUtil
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

/**
 * 人员审批详情
 */
@AndroidEntryPoint
@RouterAnno(
        host = "labor",
        path = "examineDetail",
        desc = "工人-人员审批详情"
)
class LaborExamineDetailActivity : Hilt_LaborExamineDetailActivity<LaborExamineDetailPresenter>(), LaborExamineDetailContract.View {

    companion object {
        /**
         * Both values are sent as ApiExamine.status: AGREE goes straight to the presenter, while
         * REFUSE is only carried to the reject screen.
         */
        const val AGREE = 3
        const val REFUSE = 2
    }

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.mRecyclerView) }
    private val errorMessageView: TextView by lazy { findViewById(R.id.tv_error_message) }
    private val agreeButton: TextView by lazy { findViewById(R.id.mAgree) }
    private val refuseButton: TextView by lazy { findViewById(R.id.mRefuse) }
    private val bottomLayout: ConstraintLayout by lazy { findViewById(R.id.bottomLayout) }
    private val adapter: LaborExamineDetailAdapter by lazy { LaborExamineDetailAdapter(null) }
    /**
     * A missing ID becomes an empty string and a missing TYPE becomes -1. Both go unchanged into
     * getData and into every ApiExamine built here.
     */
    private val examineId: String by lazy { intent.getStringExtra("ID") ?: "" }
    private val examineType: Int by lazy { intent.getIntExtra("TYPE", -1) }
    /**
     * Created lazily, so the first back press creates it even if no photo was ever opened.
     */
    private val imageWatcher: ImageWatcherHelper by lazy { WatcherHelper.init(mContext) }

    override fun getLayout(): Int = R.layout.labor_activity_examine_detail

    override fun initEventAndData() {

        setAppBarLineVisibility(false)

        adapter.bindToRecyclerView(recyclerView)

        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)

        // item type 1 is pinned as section header
        recyclerView.addItemDecoration(PinnedHeaderItemDecoration.Builder(1)
                .disableHeaderClick(true)
                .create())

        // Called after the adapter and decoration are attached, so setData or showError can fill
        // the list.
        mPresenter.getData(examineId, examineType)
    }

    override fun initListeners() {

        // Agree sends no approvalComments; the screen stays open until the presenter calls
        // examineComplete.
        agreeButton.rxViewClick {
            mPresenter.examine(
                    ApiExamine(
                            uuid = examineId,
                            status = AGREE,
                            type = examineType
                    ))
        }

        refuseButton.rxViewClick {
            // The presenter is not called here, and this screen stays open under the reject
            // screen.
            Router.with(mContext)
                    .host("labor")
                    .path("examineReject")
                    .apply {

                        putParcelable("DATA", ApiExamine(
                                uuid = examineId,
                                status = REFUSE,
                                type = examineType
                        ))

                    }
                    .forward()
        }

        // Row clicks whose item is not a BaseMultiItemBean are ignored. A type-2 row with itemType
        // -1 holds plain text and does nothing; any other type-2 row goes to openPdf.
        adapter.setOnItemClickListener { adapter, _, position ->

            val data = adapter.getItem(position) as? BaseMultiItemBean<*> ?: return@setOnItemClickListener

            when (data.type) {

                // credentials item
                5 -> {
                    Router.with(mContext)
                            .host("labor")
                            .path("credentialsDetail")
                            .putParcelable("DATA", data.data as LaborCredentialsItem)
                            .forward()
                }

                // content item
                2 -> {
                    val info = data.data as LaborExamineItem
                    if (info.itemType == -1) return@setOnItemClickListener
                    openPdf(info)
                }

                else -> {

                }
            }

        }

        // For any type-2 row this returns true and consumes the long press, even when the view is
        // not tv_content. All other types return false.
        adapter.setOnItemChildLongClickListener { adapter, view, position ->

            val data = adapter.getItem(position) as BaseMultiItemBean<*>

            if (data.type == 2) {

                if (view.id == R.id.tv_content) {

                    with(data.data as LaborExamineItem) {
                        if (itemType == -1) {
                            // The text is read from the bound view, so what gets copied is the
                            // text as it is displayed.
                            val textView: TextView = adapter.getViewByPosition(position, R.id.tv_content) as TextView
                            copyToClipboard(
                                    content = textView.text,
                                    callback = {
                                        toast("已复制到剪切板")
                                    }
                            )
                        }
                    }

                }

                return@setOnItemChildLongClickListener true
            }

            return@setOnItemChildLongClickListener false
        }

        // For a text row (itemType -1), the popup is passed as the callback to isEllipsis on the
        // bound tv_content, and openPdf is skipped. A type-3 row opens the photo viewer.
        adapter.setOnItemChildClickListener { adapter, view, position ->

            val data = adapter.getItem(position) as BaseMultiItemBean<*>

            when (data.type) {

                // content item
                2 -> {

                    val info = data.data as LaborExamineItem

                    if (info.itemType == -1) {
                        val textView: TextView = adapter.getViewByPosition(position, R.id.tv_content) as TextView
                        textView.isEllipsis({

                            textView.showPopAutoDismiss()

                        })
                        return@setOnItemChildClickListener
                    }

                    openPdf(info)
                }

                // photos item
                3 -> showPhotoWatcher(data.data as LaborExamineItem, adapter, view, position)

                else -> {

                }

            }

        }

    }

    /**
     * An empty or null content returns early. itemType 1 and 2 each pick their own reader title.
     * Any other itemType, including -1, opens nothing.
     */
    private fun openPdf(info: LaborExamineItem) {

        if (info.content.isNullOrEmpty()) return

        when (info.itemType) {

            1 -> PdfReaderActivity.start(mContext, info.content, "进场承诺书（进场协议）")

            2 -> PdfReaderActivity.start(mContext, info.content, "出场承诺书（出场协议）")

            else -> {

            }
        }
    }

    /**
     * Null photo URLs become empty strings, so the URL list keeps the same length as photos.
     */
    private fun showPhotoWatcher(info: LaborExamineItem, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val imageUrls = info.photos.map {
            it ?: ""
        }

        // The second ImageView is added only when there is more than one URL. For example, one
        // photo gives one view and one URL.
        val imageViews = ArrayList<ImageView>().apply {
            add(adapter.getViewByPosition(position, R.id.iv_photo_one) as ImageView)
            val photoTwo = adapter.getViewByPosition(position, R.id.iv_photo_two) as ImageView
            if (imageUrls.size > 1) {
                add(photoTwo)
            }
        }

        // Tapping iv_photo_two opens at index 1; any other view opens at index 0.
        WatcherHelper.easyShow(
                helper = imageWatcher,
                imageList = imageViews,
                url = imageUrls,
                index = if (view.id == R.id.iv_photo_two) 1 else 0
        )

    }

    override fun setData(data: LaborDetailInfo) {

        // The reason is visible only when status is 2 and approvalComments is not empty. The text
        // on the next line is set in every case.
        errorMessageView.visible {
            data.status == 2 && !data.approvalComments.isNullOrEmpty()
        }

        errorMessageView.text = getString(R.string.labor_register_reject_detail_reason_format, data.approvalComments)

        // Status 1 both shows the bottom buttons and is passed as a flag to transferExamineInfo.
        // Nothing here hides bottomLayout, so for other statuses it keeps its layout visibility.
        val isSouce = data.status == 1

        val list = DataTransferUtil.transferExamineInfo(data, isSouce)

        if (isSouce) {
            bottomLayout.visibility = View.VISIBLE
        }

        adapter.setNewData(list)
    }

    override fun examineComplete(showToast: Boolean) {

        // Only when showToast is true are the success toast and the BaseEvent 8001 posted. The
        // activity finishes either way.
        if (showToast) {

            toast(getString(R.string.labor_examine_detail_deal_success))

            RxBus.post(BaseEvent<Any>(8001L, null))
        }

        finish()
    }

    override fun onBackPressedSupport() {
        // The image viewer gets the back press first; the activity handles it only when the viewer
        // does not.
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressedSupport()
        }
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        // Errors are shown inside the list through showListError, not as a toast.
        recyclerView.showListError(adapter, msg)
    }


}
