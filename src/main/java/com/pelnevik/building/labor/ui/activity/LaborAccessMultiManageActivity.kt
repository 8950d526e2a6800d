/*
 * Lets the user act on a batch of roster people passed in the DATA extra: attach entry or exit
 * pledges or labour contracts, pick a leave date, then submit every row at once through the
 * presenter. The TYPE extra (1, 2, 3 or 4) decides which URL each row shows, which checks run on
 * confirm and which code multiAccessControl receives. Attachments arrive either as a PDF from the
 * system document picker (request codes 1008–1010) or as up to five photos (1011–1013) that are
 * compressed and handed to the presenter to become a PDF. After upload, setDocument writes the URL
 * into the row remembered in selectedPosition, and a successful submit posts an event and closes
 * the screen.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.GravityEnum
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.compress
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.length
import com.pelnevik.building.common.ext.lacksPermissions
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.ext.supportKnowTypeSuffix
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.activity.PdfReaderActivity
import com.pelnevik.building.common.utils.IdCardSheetUtil
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborAccessMultiManageContract
import com.pelnevik.building.labor.data.api.ApiAccessItem
import com.pelnevik.building.labor.data.api.ApiAccessList
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.pelnevik.building.labor.presenter.LaborAccessMultiManagePresenter
import com.pelnevik.building.labor.ui.adapter.LaborAccessMultiManageAdapter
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
import java.util.Calendar
import java.util.Date

/**
 * 劳务-进出场管理-批量管理
 */
@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "accessMultiManage",
    desc = "劳务-进出场管理-批量管理"
)
/**
 * Serves as the contract's View: the presenter reports back through controlSuccess, setDocument,
 * setWarningConfig, showError and the progress methods.
 */
class LaborAccessMultiManageActivity :
    Hilt_LaborAccessMultiManageActivity<LaborAccessMultiManagePresenter>(),
    LaborAccessMultiManageContract.View {

    /*** 标题 */
    private val title by lazy { intent.getStringExtra("TITLE") }

    /*** 类型：1-进场承诺书, 2-出场承诺书, 4-劳动合同（用工协议） */
    private val accessType by lazy { intent.getIntExtra("TYPE", 0) }

    /*** 离岗日期 */
    private val leaveDateLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_leave_date) }

    /**
     * Its text doubles as the "date chosen" check in submitDepartureAccess, separate from the
     * leaveDate field.
     */
    private val leaveDateView by lazy { findViewById<TextView>(R.id.tv_leave_date) }

    /**
     * Built empty with the mode so rows can render per type; rows are supplied later in
     * initEventAndData.
     */
    private val adapter by lazy { LaborAccessMultiManageAdapter(data = null, type = accessType) }

    /*** 人员列表 */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

    /*** 取消 */
    private val cancelView by lazy { findViewById<TextView>(R.id.tv_multi_cancel) }

    /*** 确定 */
    private val ensureView by lazy { findViewById<TextView>(R.id.tv_multi_ensure) }

    /*** 时间选择器 */
    private val datePicker by lazy {
        // No start or end bound, opening on the current day; lazy, so it is only built on the
        // first tap.
        createDatePicker(start = null, end = null, current = Calendar.getInstance()) { date, _ ->
            onDatePicked(date)
        }
    }

    /**
     * Keeps two renderings of one date: the slanting format is shown to the user, the plain DATE
     * format is stored in leaveDate and sent with the exit submission.
     */
    private fun onDatePicked(date: Date) {
        val dated = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(date.time)
        val df = TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(date.time)
        leaveDateView.text = dated
        leaveDate = df
    }

    /*** 预警配置 */
    private var warningConfig: LaborWarningConfig? = null

    /*** 数据位置索引 */
    private var selectedPosition = -1

    /*** 离岗日期 */
    private var leaveDate: String? = ""

    /*** 添加文件弹窗 */
    private var attachmentDialog: BottomSheetDialog? = null

    /**
     * Called after multiAccessControl succeeds.
     */
    override fun controlSuccess() {
        toast("操作成功！")

        // Posts code 8001 with no payload before finish so listeners on RxBus can react while this
        // screen closes.
        RxBus.post(BaseEvent(8001L, null))
        finish()
    }

    override fun getLayout(): Int = R.layout.labor_activity_access_multi_manage

    override fun hideProgress() {
        dismissLoading()
    }

    override fun initEventAndData() {
        super.initEventAndData()

        setAppBarLineVisibility(false)
        title?.let { setTitle(it) }
        // Only exit mode (2) reveals the leave date row; other modes leave its visibility
        // untouched.
        if (accessType == 2) {
            leaveDateLayout.visible()
        }

        // API 33+ uses the typed overload; older versions fall back to the untyped one.
        val data: ArrayList<LaborRosterPersonItem>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableArrayListExtra(
                "DATA", LaborRosterPersonItem::class.java
            ) else intent.getParcelableArrayListExtra("DATA")
        // With no people the list setup and the warning config request are both skipped.
        if (data.isNullOrEmpty()) {
            return
        }
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        recyclerView.noAnimation()
        // Each row gets agreementUrl from entryAgreement in mode 1 or departureAgreement in mode
        // 2, else null, and contractUrl from contractAttachment in modes 1 and 4; e.g. a mode 2
        // row with a departureAgreement shows it as its agreement and has no contract.
        val copy = data.map {
            it.copy(
                agreementUrl = if (accessType == 1) it.entryAgreement else if (accessType == 2) it.departureAgreement else null,
                // 进场承诺书、劳动合同：已有附件时直接显示
                contractUrl = if (accessType == 1 || accessType == 4) it.contractAttachment else null
            )
        }
        setData(copy.toMutableList())

        // Only modes 1 and 2 check required documents against the config on confirm.
        if (accessType == 1 || accessType == 2) { //***** 预警配置
            mPresenter.getWarningConfig()
        }
    }

    override fun initListeners() {
        // One listener for all row buttons; onItemChildClick dispatches on the clicked view id.
        adapter.setOnItemChildClickListener(::onItemChildClick)
        // 离岗日期
        leaveDateView.rxClick(::onLeaveDateClick)
        // 取消
        cancelView.rxClick(::onCancelClick)
        // 确定
        ensureView.rxClick(::onEnsureClick)
    }

    // item 点击
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items that are not roster people are ignored.
        val item = adapter.getItem(position) as? LaborRosterPersonItem ?: return
        if (view.id == R.id.tv_agreement) {
            // Remembered because upload is asynchronous; setDocument reads this index when the URL
            // comes back.
            selectedPosition = position
            // 承诺书：按类型确定请求码
            val reqCode: Int =
                when (accessType) {
                    // The code travels through picker and upload so setDocument knows which field
                    // to fill.
                    1 -> 1008
                    2 -> 1009
                    4 -> 1010
                    else -> -1
                }
            // E.g. mode 2, tap agreement: code 1009, and the sheet offers preview only if that
            // row's agreementUrl is non-empty.
            showAttachmentSheet(item.agreementUrl, reqCode)
        } else if (view.id == R.id.tv_contract) {
            // 用工协议
            selectedPosition = position
            // The contract button always uses 1010, so its result lands in contractUrl.
            showAttachmentSheet(item.contractUrl, 1010)
        } else if (view.id == R.id.tv_delete) {
            // When the last row is removed, an empty list is reapplied through setListData.
            adapter.remove(position) //***** 列表删除
            if (adapter.data.isEmpty()) {
                setData(mutableListOf()) //***** 刷新列表数据
            }
        }
    }

    // 离岗日期点击
    private fun onLeaveDateClick(view: View) {
        // Keyboard is hidden first so it does not cover the picker.
        InputMethodUtil.hiddenInputMethod(mContext)
        datePicker.show(leaveDateView)
    }

    // 取消点击
    private fun onCancelClick(view: View) {
        finish()
    }

    // 确定点击
    private fun onEnsureClick(view: View) {
        onConfirm()
    }

    /**
     * Routes by code: 1008/1009 (PDF) and 1011/1012 (photos) fill agreementUrl; any other code,
     * such as 1010 or 1013, fills contractUrl. An index with no item, including -1, ends here with
     * nothing changed.
     */
    override fun setDocument(result: ObsResult, type: Int) {
        val item = adapter.getItem(selectedPosition) ?: return
        when (type) {
            1008,
            1009,
            1011,
            1012 -> result.objectUrl.also {
                item.agreementUrl = it
            }

            else -> result.objectUrl.also {
                item.contractUrl = it
            }
        }

        // Only the touched row is redrawn; resetting to -1 means a later result without a new tap
        // finds no row.
        adapter.notifyItemChanged(selectedPosition)
        selectedPosition = -1
    }

    override fun setWarningConfig(warningConfig: LaborWarningConfig) {
        this.warningConfig = warningConfig

        // Also handed to the adapter, alongside the copy kept for the confirm checks.
        adapter.setWarningConfig(warningConfig)
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun showProgress() {
        showLoading()
    }

    /**
     * Handles both picker families; cancelled results or a null intent are ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // PDF branch: URI, then MIME type, then extension via supportKnowTypeSuffix; a
                // missing URI or type stops silently, an unmapped type shows a toast.
                1008,
                1009,
                1010 -> {
                    // 获取文件 URI
                    val fileUri = data.data ?: return
                    // 获取 MIME 类型
                    val mimeType = contentResolver.getType(fileUri) ?: return
                    // 根据 MIME 类型获取文件扩展名
                    val extension = supportKnowTypeSuffix[mimeType]
                    if (extension.isNullOrEmpty()) {
                        toast(R.string.labor_salary_upload_error_type)
                        return
                    }

                    // 52428800 bytes is 50 × 1024 × 1024; larger files are rejected before any
                    // upload.
                    if (fileUri.length(this) > 52428800L) {
                        toast(R.string.labor_salary_upload_size_limit)
                        return
                    }

                    // The request code is passed along so setDocument can route the returned URL.
                    mPresenter.uploadDocument(mContext, fileUri, extension, requestCode)
                }

                // Photo branch, reached through codes produced by openImagePicker.
                1011,
                1012,
                1013 -> {
                    val results: java.util.ArrayList<Photo> =
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data.getParcelableArrayListExtra(
                            "keyOfEasyPhotosResult", Photo::class.java
                        ) else data.getParcelableArrayListExtra("keyOfEasyPhotosResult"))
                            ?: return
                    // An empty selection uploads nothing.
                    if (results.isEmpty()) return

                    // 压缩图片文件并转 PDF 上传
                    compressAndConvertToPdf(results, requestCode)
                }
            }
        }
    }

    /**
     * 压缩图片文件并转 PDF 上传
     */
    private fun compressAndConvertToPdf(results: java.util.ArrayList<Photo>, reqCode: Int) {
        // 压缩图片文件
        lifecycleScope.launch {
            // One progress indicator spans the whole compression loop.
            showProgress()

            val photoItems = mutableListOf<Photo>()
            for (photo in results) {
                val imageItem = ImageItem(photo.path, photo.uri)

                // Each photo is compressed on the IO dispatcher and awaited at once, so photos are
                // done one after another and keep their order.
                val compressImageItem = async(Dispatchers.IO) {
                    this@LaborAccessMultiManageActivity.compress(imageItem)
                }.await()

                // The picked Photo is changed in place to point at the compressed file's URI and
                // path.
                val photoItem = photo.apply {
                    this.uri = UriUtils.file2Uri(compressImageItem)
                    this.path = compressImageItem.absolutePath
                }
                photoItems.add(photoItem)
            }

            hideProgress()

            // The presenter is given the same request code so the result routes like a PDF upload.
            mPresenter.convertPdfAndUpload(photoItems, reqCode)
        }
    }

    /**
     * 确定
     */
    private fun onConfirm() {
        // The message embeds the screen title.
        if (adapter.data.size == 0) {
            toast("请先选择进行${getTitle()}操作的人员")
            return
        }

        // Mode 3 needs no attachments; any other value does nothing.
        when (accessType) {
            //===== 1-进场承诺书：检查预警配置、检查承诺书/合同是否为空、批量进场控制
            1 -> onResumeAction()

            //===== 2-出场承诺书：检查预警配置、检查承诺书是否为空、批量出场控制
            2 -> submitDepartureAccess()

            //===== 3-批量提交人员工号
            3 -> submitLaborIdAccess()

            //===== 4-劳动合同用工协议：批量上传
            4 -> submitContractAccess()
        }
    }

    /**
     * 劳动合同
     */
    private fun submitContractAccess() { //***** 批量上传用工协议
        // Each row sends its laborId as uuid and its contractUrl, which may be null; no
        // required-document check runs in this mode.
        val list = adapter.data.map {
            ApiAccessItem(uuid = it.laborId, contractAttachment = it.contractUrl)
        }

        val param = ApiAccessList(dataList = list)
        mPresenter.multiAccessControl(4, param)
    }

    /**
     * 进场承诺书
     */
    private fun onResumeAction() { //***** 检查承诺书、合同是否为空、批量进场控制
        // Without a config the check cannot run, so it is fetched again and the user must confirm
        // again.
        if (warningConfig == null) {
            toast("获取预警配置失败")
            mPresenter.getWarningConfig()
            return
        }
        // A row fails only when its URL is empty and its personType is in the required list; a
        // type outside the list passes with no agreement.
        val noEntryAgreementList = adapter.data.filter {
            it.agreementUrl.isNullOrEmpty() && warningConfig!!.mustEntryAgreementWithPersonType.contains(
                element = it.personType
            )
        }

        val noContractAttachmentList = adapter.data.filter {
            it.contractUrl.isNullOrEmpty() && warningConfig!!.mustContractAttachmentWithPersonType.contains(
                element = it.personType
            )
        }

        // Agreement gaps are reported before contract gaps, one toast at a time; rows without
        // personName are left out of the joined names.
        if (noEntryAgreementList.isNotEmpty()) {
            toast("请上传${noEntryAgreementList.mapNotNull { it.personName }.joinToString(separator = "、")}进场承诺书")
            return
        }

        if (noContractAttachmentList.isNotEmpty()) {
            toast("请上传${noContractAttachmentList.mapNotNull { it.personName }.joinToString(separator = "、")}劳动合同")
            return
        }

        // The second positional argument carries the entry agreement URL.
        val list = adapter.data.map {
            ApiAccessItem(it.laborId, it.agreementUrl, contractAttachment = it.contractUrl)
        }
        val param = ApiAccessList(dataList = list)
        mPresenter.multiAccessControl(1, param)
    }

    /**
     * 出场承诺书
     */
    private fun submitDepartureAccess() { //***** 检查承诺书是否为空、批量出场
        // Checks the displayed text, since leaveDate starts as an empty string rather than null.
        if (leaveDateView.text.toString().isEmpty()) {
            toast("请选择离岗日期")
            return
        }

        if (warningConfig == null) {
            toast("获取预警配置失败")
            mPresenter.getWarningConfig()
            return
        }

        // Same rule as entry, using the exit list of person types.
        val noDepartureAgreementList = adapter.data.filter {
            it.agreementUrl.isNullOrEmpty() && warningConfig!!.mustExitAgreementWithPersonType.contains(
                element = it.personType
            )
        }

        if (noDepartureAgreementList.isNotEmpty()) {
            toast("请上传${noDepartureAgreementList.mapNotNull { it.personName }.joinToString(separator = "、")}出场承诺书")
            return
        }

        val list = adapter.data.map {
            // Exit items also carry unpaidWages from each row.
            ApiAccessItem(uuid = it.laborId, departureAgreement = it.agreementUrl, unpaidWages = it.unpaidWages)
        }

        // leaveDate goes in as the first positional argument.
        val param = ApiAccessList(leaveDate, list)
        mPresenter.multiAccessControl(2, param)
    }

    /**
     * 批量提交人员工号
     */
    private fun submitLaborIdAccess() {
        // Rows with a null laborId are dropped, so they are not sent.
        val laborIds = adapter.data.map { it.laborId }.filterNotNull()
        val list = laborIds.map { ApiAccessItem(uuid = it) }
        val param = ApiAccessList(dataList = list)
        mPresenter.multiAccessControl(3, param)
    }

    /**
     * 设置列表数据
     */
    private fun setData(data: List<LaborRosterPersonItem>) {
        recyclerView.setListData(data, adapter)
    }

    //region 打开文件
    private fun showPermissionDialog(
        permissions: List<String>, callback: () -> Unit
    ) {
        // A fixed intro line plus one line per missing permission that is named here; other
        // permissions add nothing.
        val content = mutableListOf<String>()
        content.add("上传劳动合同（用工协议）需要访问到您设备上的照片")
        permissions.forEach {
            when (it) {
                "android.permission.READ_EXTERNAL_STORAGE" -> content.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于选择图片进行上传")
                "android.permission.WRITE_EXTERNAL_STORAGE" -> content.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，选择图片后进行裁剪存储，以便于上传")
                "android.permission.READ_MEDIA_IMAGES" -> content.add("读取图片(READ_MEDIA_IMAGES)，用于选择图片进行上传")
            }
        }
        // Confirm runs the callback, which asks for the permission; cancel just closes.
        mContext.createDialog(
            title = getString(R.string.common_dialog_permission_title),
            content = SpanUtils()
                .append(content.joinToString("\n"))
                .setFontSize(15, true)
                .create(),
            contentGravity = GravityEnum.START,
            positiveText = getString(R.string.common_ensure),
            onPositive = {
                callback.invoke()
            },
            negativeText = getString(R.string.common_cancel)
        ).show()
    }

    private fun showAttachmentSheet(url: String?, reqCode: Int) {
        // Any earlier sheet is closed first so only one is open.
        this.attachmentDialog?.dismiss()
        this.attachmentDialog = null
        // The callbacks dismiss through the field, which holds this sheet once assigned below.
        val attachmentDialog = IdCardSheetUtil.createAttachmentSheet(
            context = mContext, onFile = {
                this.attachmentDialog?.dismiss()
                openDocumentPicker(reqCode)
            }, onAlbum = {
                this.attachmentDialog?.dismiss()
                openImagePicker(reqCode)
            }, showPreview = !url.isNullOrEmpty(), onPreview = {
                this.attachmentDialog?.dismiss()
                val title = getAttachmentTitle(reqCode)
                if (!url.isNullOrEmpty()) {
                    // Preview opens the existing URL in the PDF reader titled by the request code.
                    PdfReaderActivity.start(mContext, url, title)
                }
            })
        this.attachmentDialog = attachmentDialog
        this.attachmentDialog?.show()
    }

    private fun openDocumentPicker(reqCode: Int) {
        // Openable documents only, limited to PDF both by type and by the MIME list.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf"))
        }
        startActivityForResult(intent, reqCode)
    }

    private fun openImagePicker(reqCode: Int) {
        // Maps each document code to its photo code, 1008→1011, 1009→1012, 1010→1013; setDocument
        // later sends 1011/1012 to the agreement field and 1013 to the contract field.
        val gReqCode = when (reqCode) {
            1008 -> 1011
            1009 -> 1012
            1010 -> 1013
            else -> -1
        }

        // With all storage permissions granted the picker opens directly for up to five images;
        // otherwise the user sees the explanation first, then the request.
        val lacksPermissions = mContext.lacksPermissions(storagePermissions())
        if (lacksPermissions.isEmpty()) {
            chooseImage(count = 5, requestCode = gReqCode)
        } else {
            showPermissionDialog(lacksPermissions, callback = {
                requestStorage {
                    chooseImage(count = 5, requestCode = gReqCode)
                }
            })
        }
    }

    /**
     * Unknown codes give an empty title.
     */
    private fun getAttachmentTitle(reqCode: Int): String {
        val title = when (reqCode) {
            1008 -> "进场承诺书（进场协议）"
            1009 -> "出场承诺书（出场协议）"
            1010 -> "劳动合同（用工协议）"
            else -> ""
        }
        return title
    }
    //endregion 打开文件
}
