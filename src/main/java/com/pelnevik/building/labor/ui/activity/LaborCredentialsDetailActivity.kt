/*
 * Shows one qualification certificate passed in the "DATA" extra as read-only fields plus a grid
 * of its images, where tapping an image opens a zoomable preview. initEventAndData fills the views
 * once from the parcel. A back press goes to the preview first, so an open preview closes before
 * the screen itself does.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Build
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ui.SimpleThemeActivity
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem
import com.pelnevik.building.labor.ui.adapter.LaborCredentialsImageAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.xiaojinzi.component.anno.RouterAnno

/**
 * 劳务-资格证书-证书详细界面
 */
@RouterAnno(desc = "劳务-资格证书-证书详细界面", host = "labor", path = "credentialsDetail")
class LaborCredentialsDetailActivity : SimpleThemeActivity() {
    /**
     * API 33 and above use the typed getter, older versions cast the untyped parcelable; a missing
     * extra skips the let block below, so every field keeps its layout default.
     */
    private val credentials: LaborCredentialsItem? by lazy {
        if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra("DATA", LaborCredentialsItem::class.java) else intent.getParcelableExtra<Parcelable>("DATA") as? LaborCredentialsItem
    }
    private val typeView: TextView by lazy { findViewById(R.id.tv_type) }
    private val numberView: TextView by lazy { findViewById(R.id.tv_number) }
    private val validityView: TextView by lazy { findViewById(R.id.tv_validity) }
    private val startDateView: TextView by lazy { findViewById(R.id.tv_start_date) }
    private val endDateTitleView: TextView by lazy { findViewById(R.id.tv_end_date_title) }
    private val endDateView: TextView by lazy { findViewById(R.id.tv_end_date) }
    private val endDateLineView: View by lazy { findViewById(R.id.v_line_end_date) }
    private val imagesView: RecyclerView by lazy { findViewById(R.id.rv_images) }
    /**
     * Starts with null data and is filled by setNewData once the certificate is read.
     */
    private val imageAdapter: LaborCredentialsImageAdapter by lazy { LaborCredentialsImageAdapter(null) }      // 已上传照片
    //region 放大图片
    private val imageWatcher: ImageWatcherHelper by lazy {
        // Created lazily on first use, which may be the first image tap or the first back press.
        WatcherHelper.init(mContext)
    }
    //endregion

    override fun getLayout(): Int = R.layout.labor_activity_credentials_detail

    override fun initEventAndData() {
        super.initEventAndData()
        RecyclerViewHelper.initRecyclerViewG(mContext, imagesView, imageAdapter, 3)
        imageAdapter.bindToRecyclerView(imagesView)
        credentials?.let {
            typeView.text = it.name
            numberView.text = it.number
            // 永久有效：标记为永久，或没有到期时间
            val noExpire = it.isPermanent || it.expiredAt == null || it.expiredAt == 0L
            // For example isPermanent false with expiredAt 0L still counts as no expiry, so the
            // field reads 是 and the end-date row is hidden.
            validityView.text = if (noExpire) "是" else "否"
            startDateView.text = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(it.issuedAt)
            // Title, value and divider of the end-date row all follow the same flag, so they hide
            // or show together.
            endDateTitleView.gone { noExpire }
            endDateView.gone { noExpire }
            endDateLineView.gone { noExpire }
            // The end date is formatted even when its row is hidden.
            endDateView.text = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(it.expiredAt)
            imageAdapter.setNewData(it.images)
        }
    }

    override fun initListeners() {
        // Passes the clicked position and the adapter's full data list, so the preview can move
        // through all images, with R.id.iv_image as each item's source view.
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            WatcherHelper.easyShow(imageWatcher, adapter, imageAdapter.data, R.id.iv_image, position)
        }
    }

    //region 放大图片
    override fun onBackPressedSupport() {
        // 点击返回按钮询问是否要退出图片预览
        if (imageWatcher.handleBackPressed()) {
            // The preview consumed the press, so the activity stays open.
            return;
        }
        super.onBackPressedSupport()
    }
    //endregion
}
