/*
 * Shows the details of one rejected labor registration as a sectioned list and lets the user open
 * documents and photos, copy text, or go back to editing the registration. The presenter loads the
 * record from the ID and TYPE extras and answers through setData. setData stores the record in
 * laborDetailInfo, which the edit button needs, and builds the list rows with
 * DataTransferUtil.transferExamineInfo. Click handling branches on the row type: 5 is a
 * credential, 2 is a content row (itemType 1 or 2 holds a PDF, -1 holds plain text), and 3 holds
 * photos. The back key is offered to the image viewer first.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.copyToClipboard
import com.pelnevik.building.common.ext.isEllipsis
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.showPopAutoDismiss
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.activity.PdfReaderActivity
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.NationalityEnum
import com.pelnevik.building.labor.contract.LaborRegisterRejectDetailContract
import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem
import com.pelnevik.building.labor.data.protocol.LaborDetailInfo
import com.pelnevik.building.labor.data.protocol.LaborExamineItem
import com.pelnevik.building.labor.presenter.LaborRegisterRejectDetailPresenter
import com.pelnevik.building.labor.ui.adapter.LaborExamineDetailAdapter
import com.pelnevik.building.labor.util.DataTransferUtil
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 *人员进退场-人员录入-被拒绝列表-人员详情
 */
@RouterAnno(path = "registerRejectDetail", host = "labor", desc = "人员录入-人员详情")
@AndroidEntryPoint
class LaborRegisterRejectDetailActivity : Hilt_LaborRegisterRejectDetailActivity<LaborRegisterRejectDetailPresenter>(),
    LaborRegisterRejectDetailContract.View {
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }
    private val errorMessageView: TextView by lazy { findViewById(R.id.tv_error_message) }
    private val adapter: LaborExamineDetailAdapter by lazy { LaborExamineDetailAdapter(null) }
    /**
     * A missing ID becomes an empty string and is passed to the presenter unchanged.
     */
    private val laborId by lazy { intent.getStringExtra("ID") ?: "" }
    /**
     * Defaults to -1 when absent, which matches what the list page sends for a record with a null
     * type.
     */
    private val type by lazy { intent.getIntExtra("TYPE", -1) }
    /**
     * Assigned only in setData, so the edit click checks isInitialized before using it.
     */
    private lateinit var laborDetailInfo: LaborDetailInfo
    private val editView: TextView by lazy {
        findViewById(R.id.tv_edit)
    }

    private val bottomLayout: ConstraintLayout by lazy {
        findViewById(R.id.bottomLayout)
    }

    override fun getLayout(): Int {
        return R.layout.labor_activity_register_reject_detail
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        //初始化列表
        RecyclerViewHelper.initRecyclerViewV(
            mContext,
            recyclerView,
            adapter
        )
        // Binding is needed because the listeners below look up row views with getViewByPosition.
        adapter.bindToRecyclerView(recyclerView);
        //头部的item显示固定修饰,所以添加添加吸顶装饰
        val builder = PinnedHeaderItemDecoration.Builder(1).disableHeaderClick(true)
        val decoration = builder.create()
        recyclerView.addItemDecoration(decoration)

        mPresenter.getData(laborId, type)
    }

    override fun initListeners() {
        // A safe cast is used here, so a missing or unexpected item falls through both branches
        // and nothing happens.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as? BaseMultiItemBean<*>
            //证书的item跳转证书详情
            if (item?.type == 5) {
                Router.with(mContext)
                    .host("labor")
                    .path("credentialsDetail")
                    .putParcelable("DATA", item.data as LaborCredentialsItem)
                    .forward()
            } else if (item?.type == 2) {
                val data = item.data as LaborExamineItem
                if (data.itemType != -1) {
                    //跳转PDF查看器
                    openPdf(data)
                }
            }
        }
        //长按复制功能
        adapter.setOnItemChildLongClickListener { adapter, view, position ->
            val multiItemBean = adapter.getItem(position) as BaseMultiItemBean<*>
            // Only the content text of a type 2 row is handled. Text rows (itemType -1) are
            // copied. PDF rows still consume the long press but copy nothing. Every other child
            // view returns false and is left to other handlers.
            if (multiItemBean.type == 2) {
                val id = view.id
                if (id == R.id.tv_content) {
                    val laborExamineItem = multiItemBean.data as LaborExamineItem
                    if (laborExamineItem.itemType == -1) {
                        val tv_content = adapter.getViewByPosition(
                            position,
                            R.id.tv_content
                        ) as TextView
                        copyToClipboard(tv_content.text) {
                            toast("已复制到剪切板")
                        }
                    }
                    //这个消费掉
                    return@setOnItemChildLongClickListener true
                }
            }
            //其他情况不消费
            return@setOnItemChildLongClickListener false
        }
        //子view点击
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as BaseMultiItemBean<*>
            val type = item.type
            when (type) {
                2 -> {//进退场点击内容查看PDF
                    val data = item.data as LaborExamineItem
                    if (data.itemType != -1) {
                        openPdf(data)
                    } else {
                        // This is a plain-text row, so the same content view is looked up to check
                        // whether its text is cut off.
                        val tv_content = adapter.getViewByPosition(
                            position,
                            R.id.tv_content
                        ) as TextView
                        //判断是否折叠
                        tv_content.isEllipsis(tv_content::showPopAutoDismiss)
                    }
                }
                3 -> { //图片
                    val data = item.data as LaborExamineItem
                    openPhotosOf(data, adapter, view, position)
                }
            }
        }

        editView.rxClick {
            // Taps made before setData has run do nothing.
            if (::laborDetailInfo.isInitialized) {
                val data = laborDetailInfo
                val nationality = data.nationality?.code
                // A null or empty nationality code counts as China. For example, a null code
                // routes to register/fill, and any code other than China's routes to
                // register/fillOverseas.
                val isChina = nationality.isNullOrEmpty() || nationality == NationalityEnum.CHINA.code
                val info = DataTransferUtil.transferLaborInfo(data)
                val route =
                    if (isChina) "register/fill" else "register/fillOverseas"
                Router.with(mContext)
                    .host("labor")
                    .path(route)
                    .putParcelable("BEAN", info)
                    .forward()
            }
        }
    }

    /**
     * @param data 需要查看的父条目
     * @param adapter
     * @param view 需要查看图片的view
     * @param position 父条目索引
     * 打开大图查看图片
     */
    private fun openPhotosOf(
        data: LaborExamineItem,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Null photo URLs are replaced with empty strings, so the URL list keeps the same length
        // and order as the photos.
        val photos = data.photos.map { m -> m ?: "" }
        val imageView = mutableListOf<ImageView>()
        //获取第一张图片对应的imageView
        val iv = adapter.getViewByPosition(position, R.id.iv_photo_one) as ImageView
        imageView.add(iv)
        //第二张图片对应的imageView
        val ivTwo = adapter.getViewByPosition(position, R.id.iv_photo_two) as ImageView
        // The first view is always added, and the second only when there are at least two photos.
        // This keeps views and URLs paired one to one, so a single photo gives one view.
        if (photos.size > 1) {//有两张图片
            imageView.add(ivTwo)
        }
        //默认显示第一张,如果点击的是第二张,显示第二张
        val position = if (view.id == R.id.iv_photo_two) 1 else 0
        WatcherHelper.easyShow(imageWatcher, imageView, photos, position)
    }

    private fun openPdf(item: LaborExamineItem) {
        // An entry with no content opens nothing. Otherwise itemType 1 opens the entry agreement,
        // 2 opens the exit agreement, and any other value does nothing.
        if (item.content.isNullOrEmpty()) return
        //打开PDF
        when (item.itemType) {
            1 -> PdfReaderActivity.start(mContext, item.content, "进场承诺书（进场协议）")
            2 -> PdfReaderActivity.start(mContext, item.content, "出场承诺书（出场协议）")
            else -> {
            }
        }
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    /**
     * Created lazily on the first photo view or back press, and shared by openPhotosOf and
     * onBackPressedSupport.
     */
    private val imageWatcher by lazy {
        WatcherHelper.init(mContext)
    }

    override fun setData(data: LaborDetailInfo) {
        //更新
        laborDetailInfo = data
        //如果审核意见为空,不显示
        errorMessageView.visible { !data.approvalComments.isNullOrEmpty() }
        errorMessageView.text = getString(
            R.string.labor_register_reject_detail_reason_format,
            data.approvalComments
        )
        //底部按钮显示
        bottomLayout.visible()
        val listData = DataTransferUtil.transferExamineInfo(data, true)
        adapter.setNewData(listData)
    }

    override fun onBackPressedSupport() {
        // 若查看图片状态, 则优先处理
        if (imageWatcher.handleBackPressed()) {
            return
        }
        super.onBackPressedSupport()
    }

    override fun onEditSuccessEvent() {
        // Closes this page once an edit has been reported as successful.
        finish()
    }
}
