/*
 * Shows a list of roster people passed in the "DATA" extra and lets the user attach an agreement
 * PDF to each row, either by picking a PDF file or by picking up to five images that are
 * compressed and handed to the presenter to turn into a PDF. A row tap stores its index in
 * pendingPosition and opens the attachment sheet. The picker result comes back in onActivityResult
 * with code 1008–1010 for PDFs or 1011–1013 for images. The presenter then uploads and calls
 * setDocument, which writes the returned URL into that row. The confirm button sends every row
 * that has a URL as one batch request, and controlSuccess posts an RxBus event and closes the
 * screen.
 */
package com.pelnevik.building.labor.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.GravityEnum
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.compress
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.length
import com.pelnevik.building.common.ext.lacksPermissions
import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.ext.supportKnowTypeSuffix
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ui.activity.PdfReaderActivity
import com.pelnevik.building.common.utils.IdCardSheetUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborPresentMultiManageContract
import com.pelnevik.building.labor.data.api.ApiPresentAttachment
import com.pelnevik.building.labor.data.api.ApiPresentAttachmentList
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.pelnevik.building.labor.presenter.LaborPresentMultiManagePresenter
import com.pelnevik.building.labor.ui.adapter.LaborPresentMultiManageAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.UriUtils
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 劳务-实时概况-批量管理：上传 进场/出场/劳动合同 协议
 */
@AndroidEntryPoint
@RouterAnno(desc = "劳务-实时概况-批量管理", host = "labor", path = "presentMultiManage")
class LaborPresentMultiManageActivity :
    Hilt_LaborPresentMultiManageActivity<LaborPresentMultiManagePresenter>(),
    LaborPresentMultiManageContract.View {

    private val title by lazy { intent.getStringExtra("TITLE") }
    /**
     * Defaults to 0 when the extra is absent. Type 0 gives an empty agreementName and request code
     * -1, and confirm does nothing.
     */
    private val type by lazy { intent.getIntExtra("TYPE", 0) }

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    /**
     * Created with no data. Rows arrive later through setData, and type is passed on to the
     * adapter.
     */
    private val adapter by lazy {
        LaborPresentMultiManageAdapter(null, type)
    }

    private val cancelButton by lazy { findViewById<TextView>(R.id.tv_multi_cancel) }
    private val ensureButton by lazy { findViewById<TextView>(R.id.tv_multi_ensure) }

    /** 附件选择弹窗 */
    private var attachmentDialog: BottomSheetDialog? = null
    /** 当前正在编辑的行索引 */
    private var pendingPosition: Int = -1

    /**
     * Used only as the file name shown when previewing an uploaded agreement. Types other than 1,
     * 2 and 4 give an empty name.
     */
    private val agreementName: String
        get() = when (type) {
            1 -> "进场承诺书（进场协议）"
            2 -> "出场承诺书（出场协议）"
            4 -> "劳动合同（用工协议）"
            else -> ""
        }

    override fun getLayout(): Int {
        return R.layout.labor_activity_present_multi_manage
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        title?.let { setTitle(it) }
        // API 33 added the class-typed overload; older versions fall back to the generic one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("DATA", LaborRosterPersonItem::class.java)
        } else {
            intent.getParcelableArrayListExtra<LaborRosterPersonItem>("DATA")
        }?.let { data ->
            if (data.isNotEmpty()) {
                RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
                setData(data)
            }
        }

    }

    /**
     * 1008=进场, 1009=出场, 1010=劳动合同
     */
    private fun openFilePicker(requestCode: Int) {
        // The openable category limits results to files that can be read as streams, and both the
        // type and EXTRA_MIME_TYPES restrict the choice to PDF.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf"))
        }
        // The request code (1008, 1009 or 1010) comes back in onActivityResult and is passed
        // through to the upload.
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here without changing pendingPosition.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                // PDF文件选择结果
                1008,
                1009,
                1010 -> {
                    data.data?.let { uri ->
                        val contentType = contentResolver.getType(uri) ?: return
                        // Only content types listed in supportKnowTypeSuffix get a suffix. A
                        // missing or empty suffix rejects the file.
                        val suffix = supportKnowTypeSuffix[contentType]
                        if (suffix.isNullOrEmpty()) {
                            toast(R.string.labor_salary_upload_error_type)
                            return
                        }
                        // 文件大小不能超过50MB
                        if (uri.length(this) > 50 * 1024 * 1024) {
                            toast(R.string.labor_salary_upload_size_limit)
                            return
                        }
                        // 传递requestCode以便后续使用该参数
                        mPresenter.uploadDocument(mContext, uri, suffix, requestCode)
                    }
                }
                // 图片选择结果
                1011,
                1012,
                1013 -> {
                    // The selected photos come back under the picker library's result key.
                    val resultPhotoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableArrayListExtra("keyOfEasyPhotosResult", Photo::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                    }
                    if (resultPhotoList.isNullOrEmpty()) {
                        return
                    }
                    compressPhotosAndConvertToPdf(resultPhotoList, requestCode)
                }
            }
        }
    }

    /**
     * 压缩图片并转换为PDF上传
     * @param resultPhotoList 选择的图片列表
     * @param requestCode 请求码，以便传递给convertPdfAndUpload
     */
    private fun compressPhotosAndConvertToPdf(resultPhotoList: ArrayList<Photo>, requestCode: Int) {
        // Tied to the activity lifecycle, so the work is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            showProgress()
            // 处理每张图片：压缩并更新photo对象
            val compressedPhotos = ArrayList<Photo>()
            for (photo in resultPhotoList) {
                // 创建ImageItem并进行压缩
                val imageItem = ImageItem(photo.path, photo.uri)
                // Awaiting right after async runs the compressions one at a time on the IO
                // dispatcher, keeping the photos in their original order.
                val compressedFile = async(Dispatchers.IO) { this@LaborPresentMultiManageActivity.compress(imageItem) }.await()
                // 将压缩后的文件转换为URI并更新photo对象
                photo.uri = UriUtils.file2Uri(compressedFile)
                // 同时更新photo的路径为压缩后的文件路径
                photo.path = compressedFile.absolutePath
                compressedPhotos.add(photo)
            }
            hideProgress()
            // 使用压缩后的photo列表，并传递requestCode参数
            mPresenter.convertPdfAndUpload(compressedPhotos, requestCode)
        }
    }

    /**
     * The type argument is not used. The target row is found only through pendingPosition, and a
     * null item ends without any change.
     */
    override fun setDocument(result: ObsResult, type: Int) {
        // 通过pendingPosition更新对应的条目
        val item = adapter.getItem(pendingPosition) ?: return
        item.agreementUrl = result.objectUrl
        adapter.notifyItemChanged(pendingPosition)
        // Reset after use, so a later result has no row to go to until a row is tapped again.
        pendingPosition = -1
    }

    override fun initListeners() {
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as? LaborRosterPersonItem ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tv_agreement -> {
                    // 记录正在操作的条目位置，供 setDocument 回调更新
                    pendingPosition = position
                    showAttachmentSheet(item.agreementUrl)
                }
                R.id.tv_delete -> {
                    // When the last row is removed, an empty list goes through the same
                    // setListData path used for the initial data.
                    adapter.remove(position)
                    if (adapter.data.isEmpty()) {
                        setData(arrayListOf())
                    }
                }
            }
        }
        // Cancel closes the screen without submitting anything.
        cancelButton.rxClick { finish() }
        ensureButton.rxClick { handleEnsure() }
    }

    // ---------- Private Actions ----------

    private fun showAttachmentSheet(agreementUrl: String?) {
        // PDF文件选择请求码
        val documentType = when (type) {
            // PDF request codes by type: 1 → 1008, 2 → 1009, 4 → 1010. Any other type gives -1.
            1 -> 1008
            2 -> 1009
            4 -> 1010
            else -> -1
        }

        // The previous sheet is dismissed before a new one is built, so only one sheet is held at
        // a time.
        if (attachmentDialog != null) {
            attachmentDialog?.dismiss()
            attachmentDialog = null
        }

        attachmentDialog = IdCardSheetUtil.createAttachmentSheet(
            mContext,
            {
                // PDF文件
                attachmentDialog?.dismiss()
                openFilePicker(documentType)
            },
            {
                attachmentDialog?.dismiss()
                // Picture选择
                val document = when (documentType) {
                    // Image codes are the PDF code plus 3, for example 1009 → 1012, so
                    // onActivityResult can tell images from PDFs.
                    1008 -> 1011
                    1009 -> 1012
                    1010 -> 1013
                    else -> -1
                }
                // Returns the storage permissions not yet granted. An empty result means images
                // can be picked at once.
                val request = lacksPermissions(mContext, storagePermissions())
                if (request.isEmpty()) {
                    // 已经获得该权限，则直接使用
                    chooseImage(count = 5, requestCode = document)
                } else {
                    // 未获得该权限
                    whichNone(request) {
                        requestStorage {
                            chooseImage(count = 5, requestCode = document)
                        }
                    }
                }
            },
            agreementUrl.isNullOrEmpty().not(),
            {
                // 预览已上传的协议
                attachmentDialog?.dismiss()
                val fileName = agreementName
                // Checked again inside the callback because the captured parameter is nullable.
                if (agreementUrl.isNullOrEmpty().not()) {
                    PdfReaderActivity.start(mContext, agreementUrl!!, fileName)
                }
            }
        )

        attachmentDialog?.show()

    }

    private fun whichNone(permissions: List<String>, custom: () -> Unit) {
        // A fixed first line, then one line for each missing permission the code recognises. Any
        // other permission adds no line.
        val spannableContent = mutableListOf<String>("上传劳动合同（用工协议）需要访问到您设备上的照片").apply {
            for (permission in permissions) {
                when (permission) {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> add("写入外部存储(WRITE_EXTERNAL_STORAGE)，选择图片后进行裁剪存储，以便于上传")
                    Manifest.permission.READ_EXTERNAL_STORAGE -> add("读取外部存储(READ_EXTERNAL_STORAGE)，用于选择图片进行上传")
                    // Android 13(API 33) 以上，额外申请的。
                    Manifest.permission.READ_MEDIA_IMAGES -> add("读取图片(READ_MEDIA_IMAGES)，用于选择图片进行上传")
                }
            }
        }

        val title = getString(R.string.common_dialog_permission_title)
        val permission =
            SpanUtils().append(spannableContent.joinToString("\n")).setFontSize(15, true).create()
        // Confirm runs custom. Cancel only closes the dialog.
        mContext.createDialog(
            title,
            permission,
            GravityEnum.START,
            getString(R.string.common_ensure),
            { custom.invoke() },
            getString(R.string.common_cancel)
        ).show()
    }

    /**
     * 协议确认逻辑：1=进场协议，2=出场协议
     */
    private fun handleEnsure() {
        // Only types 1 and 2 submit. For type 4 or any other type, confirm does nothing.
        when (type) {
            1 -> onResumeAction()
            2 -> submitDepartureAgreements()
        }
    }


    // ---------- View Callbacks ----------

    override fun setWarningConfig(warningConfig: LaborWarningConfig) {
        adapter.setWarningConfig(warningConfig)
    }

    override fun controlSuccess() {
        toast("操作成功！")
        // Posts event id 8001 with no payload before closing.
        RxBus.post(BaseEvent(8001L, null))
        finish()
    }


    override fun showError(code: Int, msg: String) {
        toast(msg)
    }


    override fun showProgress() {
        showLoading()
    }

    private fun setData(data: MutableList<LaborRosterPersonItem>) {
        recyclerView.setListData(data, adapter)
    }

    private fun onResumeAction() {
        // 校验列表是否为空
        val size = adapter.data.size
        // An empty list cannot be submitted.
        if (size == 0) {
            toast(R.string.labor_present_multi_agreement_person_empty_hint)
            return
        }
        // 校验进场协议是否全部为空
        if (size == adapter.data.filter { it.agreementUrl.isNullOrEmpty() }.size) {
            toast(getString(R.string.labor_present_multi_entry_agreement_empty_hint))
            return
        }
        // 提交
        val data = ArrayList<ApiPresentAttachment>()
        adapter.data.filter { !it.agreementUrl.isNullOrEmpty() }
            .forEach {
                val resume = ApiPresentAttachment(
                    rosterUuid = it.laborId,
                    attachmentUrl = it.agreementUrl
                )
                data.add(resume)
            }
        // The first argument matches the type here: 1 for this submit path, 2 in
        // submitDepartureAgreements.
        val request = ApiPresentAttachmentList(1, data)
        mPresenter.multiAccessControl(request)
    }

    /**
     * 出场协议提交
     */
    private fun submitDepartureAgreements() {
        // 校验列表是否为空
        val size = adapter.data.size
        // Same checks as onResumeAction, using the departure hint instead.
        if (size == 0) {
            toast(R.string.labor_present_multi_agreement_person_empty_hint)
            return
        }
        // 校验出场协议是否全部为空
        if (size == adapter.data.filter { it.agreementUrl.isNullOrEmpty() }.size) {
            toast(getString(R.string.labor_present_multi_departure_agreement_empty_hint))
            return
        }
        // 提交
        val data = ArrayList<ApiPresentAttachment>()
        // Only rows with a non-empty URL are sent, each as its laborId paired with that URL.
        adapter.data.filter { !it.agreementUrl.isNullOrEmpty() }
            .forEach {
                val resume = ApiPresentAttachment(
                    rosterUuid = it.laborId,
                    attachmentUrl = it.agreementUrl
                )
                data.add(resume)
            }
        val request = ApiPresentAttachmentList(2, data)
        mPresenter.multiAccessControl(request)
    }

}
