/*
 * Collects three photos for a labor registration (ID card front, ID card back and a close face
 * photo) and sends them for an OCR check. Tapping an empty slot sets photoType and opens a
 * camera/gallery sheet; the picked or shot image returns in onActivityResult, is compressed off
 * the main thread and uploaded through the presenter, and setPhoto then stores the URL in the slot
 * that photoType names. photoType is shared state that must not change between the tap and the
 * setPhoto call, because the permission dialogs, the upload and setPhoto all read it. Once all
 * three URLs are set, the submit menu item calls ocrCheck. setCheckResult then shows an error, a
 * blacklist dialog or an abnormal-records sheet, or goes to the OCR result page.
 */
package com.pelnevik.building.labor.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.GravityEnum
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.ext.ObsUrlUtil
import com.pelnevik.building.common.ext.cameraPermissions
import com.pelnevik.building.common.ext.cameraStoragePermissions
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.compress
import com.pelnevik.building.common.ext.compressAllDelete
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.invisible
import com.pelnevik.building.common.ext.lacksPermissions
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.requestPermissionX
import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.IdCardSheetUtil
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.common.widget.idcard.camera.IDCardCamera
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRegisterContract
import com.pelnevik.building.labor.data.protocol.LaborOcrResult
import com.pelnevik.building.labor.presenter.LaborRegisterPresenter
import com.pelnevik.building.labor.util.AbnormalSheetUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.UriUtils
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.File

@AndroidEntryPoint
// 通用登记页面
@RouterAnno(
    path = "register",
    host = "labor",
    desc = "劳务-通用录入"
)
class LaborRegisterActivity :
    Hilt_LaborRegisterActivity<LaborRegisterPresenter>(), LaborRegisterContract.View {

    /**
     * Views are looked up lazily on first access. Each card has a paired delete icon that is
     * visible only while that card's URL is set.
     */
    private val frontCard: ImageView by lazy {
        findViewById(R.id.frontCard)
    }
    private val frontDelete: ImageView by lazy {
        findViewById(R.id.frontDelete)
    }
    private val backCard: ImageView by lazy {
        findViewById(R.id.backCard)
    }
    private val backDelete: ImageView by lazy {
        findViewById(R.id.backDelete)
    }
    private val nearCard: ImageView by lazy {
        findViewById(R.id.nearCard)
    }
    private val nearDelete: ImageView by lazy {
        findViewById(R.id.nearDelete)
    }
    // 图片预览
    private val imageWatcher by lazy {
        WatcherHelper.init(mContext)
    }

    /**
     * Built once on first use and reused afterwards. Its callbacks read photoType when they are
     * clicked, so reusing the sheet still targets the slot tapped most recently.
     */
    private var idCardSheet: BottomSheetDialog? = null
    /**
     * A null or empty URL means the slot is empty. Tapping a card then opens the sheet instead of
     * the preview, and submitForOcr refuses to proceed until all three URLs are set.
     */
    private var frontImageUrl: String? = null
    private var backImageUrl: String? = null
    private var nearImageUrl: String? = null
    private var abnormalDialog: BottomSheetDialog? = null
    /**
     * -1 means no slot is selected. setPhoto has no branch for -1, so an upload that finishes
     * after a reset changes nothing.
     */
    var photoType = -1 // 0:身份证正面 1:身份证背面 2:人脸近照

    // 转入识别结果页并携带 OCR 识别结果
    private fun forwardToOcrResult(identity: LaborOcrResult) {
        // Hands the whole OCR result to the next page as a parcelable under the key "DATA".
        Router.with(mContext)
            .host("labor")
            .path("register/ocr")
            .putParcelable("DATA", identity)
            .forward()
    }

    override fun getLayout(): Int = R.layout.labor_activity_register

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
    }

    override fun initListeners() {
        frontCard.rxClick {
            // A filled slot opens a full-size preview. An empty slot first records which slot is
            // being filled, then offers camera or gallery. The delete icons below only clear their
            // own slot and leave photoType as it is.
            if (!frontImageUrl.isNullOrEmpty()) {
                // 显示大图预览
                WatcherHelper.easyShow(imageWatcher, frontCard, frontImageUrl!!)
            } else {
                // 设置当前需要设置图片的 ImageView 为 frontCard
                photoType = 0
                showIdCardSheet()
            }
        }
        frontDelete.rxClick {
            resetFrontCard()
        }
        backCard.rxClick {
            if (!backImageUrl.isNullOrEmpty()) {
                // 显示大图预览
                WatcherHelper.easyShow(imageWatcher, backCard, backImageUrl!!)
            } else {
                // 设置当前需要设置图片的 ImageView 为 backCard
                photoType = 1
                showIdCardSheet()
            }
        }
        backDelete.rxClick {
            resetBackCard()
        }
        nearCard.rxClick {
            if (!nearImageUrl.isNullOrEmpty()) {
                // 显示大图预览
                WatcherHelper.easyShow(imageWatcher, nearCard, nearImageUrl!!)
            } else {
                // 设置当前需要设置图片的 ImageView 为 nearCard
                photoType = 2
                showIdCardSheet()
            }
        }
        nearDelete.rxClick {
            resetNearCard()
        }
    }

    override fun onAddEvent() {
        resetAllImages()
    }

    // 重置所有图片
    private fun resetAllImages() {
        // Clearing photoType as well means a late setPhoto callback cannot refill a slot after
        // everything has been cleared.
        photoType = -1
        resetFrontCard()
        resetBackCard()
        resetNearCard()
    }

    // 重置正面照
    private fun resetFrontCard() {
        frontImageUrl = null
        // Removes the loaded image and restores the placeholder background. This is the reverse of
        // setPhoto, which clears the background once a URL arrives.
        frontCard.setImageResource(android.R.color.transparent)
        frontCard.setBackgroundResource(R.drawable.labor_ic_register_id_card_front)
        frontDelete.invisible()
    }

    // 重置背面照
    private fun resetBackCard() {
        backImageUrl = null
        backCard.setImageResource(android.R.color.transparent)
        backCard.setBackgroundResource(R.drawable.labor_ic_register_id_card_back)
        backDelete.invisible()
    }

    // 重置近照
    private fun resetNearCard() {
        nearImageUrl = null
        nearCard.setImageResource(android.R.color.transparent)
        nearCard.setBackgroundResource(R.drawable.labor_ic_register_near)
        nearDelete.invisible()
    }

    // 拍照/选照片
    private fun showIdCardSheet() {
        if (idCardSheet == null) {
            // The first lambda handles the camera choice and the second handles the gallery. Both
            // dismiss the sheet before doing anything else.
            idCardSheet = IdCardSheetUtil.createSheet(mContext, {
                idCardSheet?.dismiss()
                // 人脸近照和证件照采用不同的权限组
                val permissions = if (photoType == 2) {
                    cameraStoragePermissions()
                } else {
                    cameraPermissions()
                }
                // 拍照前对权限进行检测
                val lacksCameraPermissions = mContext.lacksPermissions(permissions)
                if (lacksCameraPermissions.isEmpty()) {
                    if (photoType == 2) {
                        // 人脸近照拍不走 IDCardCamera
                        chooseImage(1, onlyCamera = true)
                    } else {
                        // Maps the slot to the IDCardCamera type: photoType 0 gives 1 and
                        // photoType 1 gives 2. The result comes back in onActivityResult with
                        // request code 18.
                        val type = if (photoType == 0) 1 else 2
                        IDCardCamera.create(mContext).openCamera(type)
                    }
                } else {
                    // Missing permissions are first explained in a dialog and only requested after
                    // the user confirms. If any permission is still denied, nothing opens.
                    showCameraPermissionDialog(lacksCameraPermissions) {
                        lifecycleScope.launch {
                            // 运行时动态的请求权限
                            val result = requestPermissionX(lacksCameraPermissions)
                            if (result.allGranted) {
                                if (photoType == 2) {
                                    // 人脸近照拍不走 IDCardCamera
                                    chooseImage(1, onlyCamera = true)
                                } else {
                                    val type = if (photoType == 0) 1 else 2
                                    IDCardCamera.create(mContext).openCamera(type)
                                }
                            }
                        }
                    }
                }
            }, {
                idCardSheet?.dismiss()
                // 相册需要读写权限
                val lacksStoragePermissions =
                    mContext.lacksPermissions(storagePermissions())
                // Opens the picker for a single image; its result arrives under request code 1001.
                if (lacksStoragePermissions.isEmpty()) {
                    chooseImage(1)
                } else {
                    showStoragePermissionDialog(lacksStoragePermissions) {
                        requestStorage {
                            chooseImage(1)
                        }
                    }
                }
            })
        }
        idCardSheet?.show()
    }

    // 识别并进入下一步
    private fun submitForOcr() {
        // All three photos are required. With even one missing, only a tip toast is shown and
        // nothing is sent.
        if (!frontImageUrl.isNullOrEmpty() &&
            !backImageUrl.isNullOrEmpty() &&
            !nearImageUrl.isNullOrEmpty()
        ) {
            // Each URL is passed through ObsUrlUtil.clear, always in the order front, back, near.
            mPresenter.ocrCheck(
                ObsUrlUtil.clear(frontImageUrl),
                ObsUrlUtil.clear(backImageUrl),
                ObsUrlUtil.clear(nearImageUrl)
            )
        } else {
            toast(getString(R.string.labor_register_params_tips))
        }
    }

    override fun onBackPressedSupport() {
        // Back first closes an open image preview. The activity handles back only when the watcher
        // does not consume it.
        if (imageWatcher.handleBackPressed()) return
        super.onBackPressedSupport()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_register, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the submit item starts the OCR check; every other item goes to the superclass.
        if (item.itemId == R.id.action_submit) {
            submitForOcr()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            // 选择图片的回调
            if (requestCode == 1001) {
                val resultPhotos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableArrayListExtra("keyOfEasyPhotosResult", Photo::class.java)
                } else {
                    data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                }
                if (resultPhotos.isNullOrEmpty()) {
                    return
                }
                val photo = resultPhotos[0]
                compressPhoto(ImageItem(photo.path, photo.uri))
            }
            // 使用集成的拍照功能
            if (requestCode == 18) {
                // Camera result: the returned file path is turned into a file Uri, and the item is
                // built with ignoreCopy = true.
                val path = IDCardCamera.getImagePath(data)
                val uri = UriUtils.file2Uri(File(path))
                compressPhoto(ImageItem(path, uri, ignoreCopy = true))
            }
        }
    }

    // 压缩后上传
    private fun compressPhoto(item: ImageItem) {
        // Shows progress, compresses on Dispatchers.IO, then uploads. photoType is read when
        // compression finishes, not when the photo was picked. Calling await straight after async
        // just waits for the IO work.
        lifecycleScope.launch {
            showProgress()
            val compressFile = async(Dispatchers.IO) {
                compress(this@LaborRegisterActivity, item)
            }
            val result = compressFile.await()
            hideProgress()
            mPresenter.uploadPhoto(result, photoType)
        }
    }

    /**
     * The target slot is chosen by the current photoType. With -1 no slot changes.
     */
    override fun setPhoto(url: String, type: Int) {
        when (photoType) {
            0 -> {
                frontImageUrl = url
                frontDelete.visible()
                // Loads the image with 6dp rounded corners and clears the placeholder background
                // so it does not show behind the photo.
                frontCard.loadRound(url, dp2px(6f))
                frontCard.setBackgroundResource(android.R.color.transparent)
            }
            1 -> {
                backImageUrl = url
                backDelete.visible()
                backCard.loadRound(url, dp2px(6f))
                backCard.setBackgroundResource(android.R.color.transparent)
            }
            2 -> {
                nearImageUrl = url
                nearDelete.visible()
                nearCard.loadRound(url, dp2px(6f))
                nearCard.setBackgroundResource(android.R.color.transparent)
            }
        }
    }

    override fun setCheckResult(ocrResult: LaborOcrResult) {
        // An error dialog appears only when there is no identity number and a message exists. For
        // example, identityNumber "" with msg "unreadable" shows the message. If both are empty,
        // the code falls through to the blacklist and abnormal checks.
        if (ocrResult.identityNumber.isNullOrEmpty() && !ocrResult.msg.isNullOrEmpty()) {
            showError(-1, ocrResult.msg)
        } else {
            // A blacklisted person gets a dialog whose only action is to give up, which clears all
            // three slots. Registration does not continue.
            if (ocrResult.isBlack) {
                val span = SpanUtils()
                    .appendImage(R.drawable.common_ic_dialog_error, 2)
                    .appendSpace(dp2px(8f))
                    .append("${ocrResult.name}属于黑名单人员")
                    .create()
                createDialog(
                    title = "黑名单提示",
                    content = span,
                    positiveText = "放弃录入",
                    onPositive = {
                        resetAllImages()
                    }
                ).show()
            } else {
                // 异常人员提示
                if (ocrResult.isAbnormalPersonnel) {
                    // Abnormal personnel get a sheet built from their records. A new sheet is
                    // created on each result, and its confirm callback dismisses it and continues
                    // to the OCR result page.
                    abnormalDialog = AbnormalSheetUtil.createDialog(
                        mContext,
                        ocrResult.name,
                        ocrResult.abnormalPersonnelRecords
                    ) {
                        abnormalDialog?.dismiss()
                        forwardToOcrResult(ocrResult)
                    }
                    abnormalDialog?.show()
                } else {
                    forwardToOcrResult(ocrResult)
                }
            }
        }
    }

    /**
     * The code is ignored; the message is shown with a single confirm button.
     */
    override fun showError(code: Int, msg: String) {
        createDialog(
            content = msg,
            negativeText = "确定"
        ).show()
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    // 删除临时压缩文件
    override fun onDestroy() {
        super.onDestroy()
        // Removes the temporary files produced by compress once the activity is destroyed.
        compressAllDelete(this)
    }

    // 显示证件照权限提示框
    private fun showStoragePermissionDialog(
        lacksPermissions: List<String>,
        callback: () -> Unit
    ) {
        // The first line names the photo kind from photoType. Then each missing permission that
        // the code recognizes adds one explanatory line; unrecognized permissions add nothing. The
        // lines are joined with newlines at font size 15.
        val span = mutableListOf<String>()
        // 人脸近照/身份证照片
        val source = if (photoType == 2) "人脸近照" else "身份证照片"
        span.add("上传${source}需要访问到您设备上的照片")
        lacksPermissions.forEach {
            when (it) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    span.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，选择图片后进行裁剪存储，以便于上传")
                }
                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    span.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于选择图片进行上传")
                }
                Manifest.permission.READ_MEDIA_IMAGES -> {
                    span.add("读取图片(READ_MEDIA_IMAGES)，用于选择图片进行上传")
                }
            }
        }
        // Confirm runs the callback that requests the storage permissions; cancel only closes the
        // dialog.
        mContext.createDialog(
            title = getString(R.string.common_dialog_permission_title),
            content = SpanUtils()
                .append(span.joinToString("\n"))
                .setFontSize(15, true)
                .create(),
            contentGravity = GravityEnum.START,
            positiveText = getString(R.string.common_ensure),
            onPositive = { callback() },
            negativeText = getString(R.string.common_cancel)
        ).show()
    }

    // 显示拍照权限申请弹框
    private fun showCameraPermissionDialog(lacksPermissions: List<String>, callback: () -> Unit) {
        // Same layout as the storage dialog. The headline and the CAMERA line differ between the
        // face photo (photoType 2) and the ID photos.
        val span = mutableListOf<String>()
        // 人脸近照拍摄权限 && 证件照拍摄权限
        span.add(
            if (photoType == 2) {
                "拍摄人脸近照需要使用到您的相机和存储权限"
            } else {
                "拍摄身份证图片需要用到您的相机"
            }
        )
        lacksPermissions.forEach {
            when (it) {
                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    span.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于访问存储信息")
                }
                Manifest.permission.CAMERA -> {
                    // 人脸近照拍摄权限 && 证件照拍摄权限
                    if (photoType == 2) {
                        span.add("相机(CAMERA)，用于人脸近照拍摄")
                    } else {
                        span.add("相机(CAMERA)，用于身份证照片拍摄")
                    }
                }
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    span.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，用于存储拍摄的照片")
                }
                Manifest.permission.READ_MEDIA_IMAGES -> {
                    span.add("读取图片(READ_MEDIA_IMAGES)，用于存储拍摄的照片")
                }
            }
        }
        // Confirm runs the callback that starts the runtime request; cancel only closes the
        // dialog, so no camera opens.
        mContext.createDialog(
            title = getString(R.string.common_dialog_permission_title),
            // 权限申请范围
            content = SpanUtils()
                .append(span.joinToString("\n"))
                .setFontSize(15, true)
                .create(),
            // 左对齐
            contentGravity = GravityEnum.START,
            // 去请求系统权限
            positiveText = getString(R.string.common_ensure),
            onPositive = { callback() },
            // 取消动作
            negativeText = getString(R.string.common_cancel)
        ).show()
    }
}
