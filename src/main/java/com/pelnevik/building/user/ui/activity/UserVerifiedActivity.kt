/*
 * Lets the user pick or shoot photos of both sides of an ID card and submits them for real-name
 * verification through the presenter. A tap on an empty card slot records the side in isFront and
 * opens a bottom sheet. After permission checks, the sheet launches either the ID card camera or
 * the image chooser, and onActivityResult routes the returned image through showPhoto into
 * frontItem or backItem. The submit menu action needs both items, compresses those not flagged by
 * ignoreCompiler on the IO dispatcher, and passes the two files to verify. The verifyComplete
 * callback then closes the screen on success.
 */
package com.pelnevik.building.user.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.GravityEnum
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.compress
import com.pelnevik.building.common.ext.compressAllDelete
import com.pelnevik.building.common.ext.cameraPermissions
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.lacksPermissions
import com.pelnevik.building.common.ext.loadImage
import com.pelnevik.building.common.ext.requestPermissionX
import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.IdCardSheetUtil
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.common.widget.idcard.camera.IDCardCamera
import com.pelnevik.building.user.R
import com.pelnevik.building.user.contract.UserVerifiedContract
import com.pelnevik.building.user.presenter.UserVerifiedPresenter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.UriUtils
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Registered with the router under host user and path verified, and built on the Hilt-generated
 * base class, which takes the presenter type as its parameter.
 */
@RouterAnno(host = "user", path = "verified", desc = "用户-实名认证界面")
@AndroidEntryPoint
class UserVerifiedActivity : Hilt_UserVerifiedActivity<UserVerifiedPresenter>(), UserVerifiedContract.View {
    /**
     * The views are looked up on first access rather than at construction, so the layout from
     * getLayout must already be set by the time a listener or showPhoto touches them.
     */
    private val frontCard by lazy { findViewById<ImageView>(R.id.frontCard) }
    private val frontDelete by lazy { findViewById<ImageView>(R.id.frontDelete) }
    private val backCard by lazy { findViewById<ImageView>(R.id.backCard) }
    private val backDelete by lazy { findViewById<ImageView>(R.id.backDelete) }
    private val watcherHelper: ImageWatcherHelper by lazy { WatcherHelper.init(mContext) }
    /**
     * Set by a click on an empty card slot before the sheet opens; both the camera side and
     * showPhoto read it, so it decides which slot a returning image fills.
     */
    private var isFront: Boolean = false
    /**
     * Null means the slot is empty: a card click then opens the picker sheet instead of the
     * preview, and submit refuses to proceed.
     */
    private var frontItem: ImageItem? = null
    private var backItem: ImageItem? = null
    /**
     * Created on the first request and then reused, so every later sheet shows the same instance
     * with the same two callbacks.
     */
    private var sheet: BottomSheetDialog? = null

    /**
     * Stores the image in the slot chosen by isFront, shows that slot's delete button and swaps
     * the placeholder card background for a transparent one so only the loaded image is visible.
     */
    private fun showPhoto(photo: ImageItem) {
        if (isFront) {
            frontItem = photo
            frontDelete.isVisible = true
            frontCard.loadImage(mContext, uri = photo.uri)
            frontCard.setBackgroundResource(android.R.color.transparent)
        } else {
            backItem = photo
            backDelete.isVisible = true
            backCard.loadImage(mContext, uri = photo.uri)
            backCard.setBackgroundResource(android.R.color.transparent)
        }
    }


    /**
     * Always starts with one general line, then adds one line per missing permission it
     * recognises; unrecognised permissions add nothing. Confirming the dialog runs onRequest,
     * which performs the actual permission request.
     */
    private fun showStoragePermissionRationale(lackPermissions: List<String>, onRequest: () -> Unit) {
        val reasons = mutableListOf<String>()
        reasons.add("上传身份证照片需要访问到您设备上的照片")
        lackPermissions.forEach { permission ->
            when (permission) {
                Manifest.permission.READ_EXTERNAL_STORAGE ->
                    reasons.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于选择图片进行上传")
                Manifest.permission.READ_MEDIA_IMAGES ->
                    reasons.add("读取图片(READ_MEDIA_IMAGES)，用于选择图片进行上传")
                Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                    reasons.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，选择图片后进行裁剪存储，以便于上传")
            }
        }
        val rationaleDialog = mContext.createDialog(
            getString(R.string.common_dialog_permission_title),
            SpanUtils()
                .append(reasons.joinToString("\n"))
                .setFontSize(15, true)
                .create(),
            GravityEnum.START,
            getString(R.string.common_ensure),
            { onRequest() },
            getString(R.string.common_cancel)
        )
        rationaleDialog.show()
    }

    /**
     * Same dialog shape as the storage rationale, but only the CAMERA permission adds a line of
     * its own.
     */
    private fun showCameraPermissionRationale(lackPermissions: List<String>, onRequest: () -> Unit) {
        val reasons = mutableListOf<String>()
        reasons.add("拍摄身份证图片需要用到您的相机")
        lackPermissions.forEach { permission ->
            when (permission) {
                Manifest.permission.CAMERA -> reasons.add("相机(CAMERA)，用于身份证照片拍摄")
            }
        }
        val rationaleDialog = mContext.createDialog(
            getString(R.string.common_dialog_permission_title),
            SpanUtils()
                .append(reasons.joinToString("\n"))
                .setFontSize(15, true)
                .create(),
            GravityEnum.START,
            getString(R.string.common_ensure),
            { onRequest() },
            getString(R.string.common_cancel)
        )
        rationaleDialog.show()
    }

    private fun showIdCardSheet() {
        if (sheet == null) {
            sheet = IdCardSheetUtil.createSheet(
                mContext,
                { openCameraOrRequest() },
                { openGalleryOrRequest() }
            )
        }
        sheet?.show()
    }

    /**
     * Dismisses the sheet first. With every camera permission already held it opens the camera for
     * the current side; otherwise the rationale is shown, and the camera opens only after the user
     * confirms and every missing permission is granted.
     */
    private fun openCameraOrRequest() {
        sheet?.dismiss()
        val lackCameras = mContext.lacksPermissions(cameraPermissions())
        if (lackCameras.isEmpty()) {
            // 1 captures the front side of the card, 2 the back side
            val side = if (isFront) 1 else 2
            IDCardCamera.create(mContext).openCamera(side)
        } else {
            showCameraPermissionRationale(lackCameras) {
                // The request suspends inside lifecycleScope, so it is cancelled if the activity
                // is destroyed while the system prompt is pending.
                lifecycleScope.launch {
                    val result = requestPermissionX(this@UserVerifiedActivity, lackCameras)
                    if (result.allGranted) {
                        val side = if (isFront) 1 else 2
                        IDCardCamera.create(mContext).openCamera(side)
                    }
                }
            }
        }
    }

    /**
     * Follows the camera flow, except that granting is handled by requestStorage, whose callback
     * opens the chooser once the permissions are obtained.
     */
    private fun openGalleryOrRequest() {
        sheet?.dismiss()
        val lackStorage = mContext.lacksPermissions(storagePermissions())
        if (lackStorage.isEmpty()) {
            chooseImage(1)
        } else {
            showStoragePermissionRationale(lackStorage) {
                requestStorage { chooseImage(1) }
            }
        }
    }

    override fun getLayout(): Int = R.layout.user_activity_verified

    override fun initListeners() {
        // On an empty slot a click marks the front side and opens the sheet; on a filled slot it
        // shows the image full screen through the watcher instead.
        frontCard.rxClick {
            if (frontItem == null) {
                isFront = true
                showIdCardSheet()
            } else {
                WatcherHelper.easyShow(watcherHelper, frontCard, frontItem?.uri)
            }
        }

        // Resets the slot to null and restores the front placeholder, so the next card click opens
        // the sheet again; isInvisible hides the button but keeps its layout space.
        frontDelete.rxClick {
            frontItem = null
            frontCard.setImageResource(android.R.color.transparent)
            frontCard.setBackgroundResource(R.drawable.user_ic_verified_id_card_front)
            frontDelete.isInvisible = true
        }

        backCard.rxClick {
            if (backItem == null) {
                isFront = false
                showIdCardSheet()
            } else {
                WatcherHelper.easyShow(watcherHelper, backCard, backItem?.uri)
            }
        }

        backDelete.rxClick {
            backItem = null
            backCard.setImageResource(android.R.color.transparent)
            backCard.setBackgroundResource(R.drawable.user_ic_verified_id_card_back)
            backDelete.isInvisible = true
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            // The branch for request code 1001 reads the EasyPhotos result list, using the typed
            // getter from API 33 (TIRAMISU) on. Only the first photo is used, and a missing or
            // empty list leaves both slots unchanged.
            if (requestCode == 1001) {
                val photos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableArrayListExtra("keyOfEasyPhotosResult", Photo::class.java)
                } else {
                    data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                }
                if (photos.isNullOrEmpty()) return
                val photo = photos[0]
                showPhoto(ImageItem(path = photo.path, uri = photo.uri))
            }
            // The branch for request code 18 takes the path from IDCardCamera and shows the image
            // only if that file exists; its item is built with a third argument of true, unlike
            // the chooser branch.
            if (requestCode == 18) {
                val imagePath = IDCardCamera.getImagePath(data)
                val file = File(imagePath)
                if (file.exists()) {
                    val uri = UriUtils.file2Uri(file)
                    showPhoto(ImageItem(imagePath, uri, true))
                }
            }
        }
    }

    override fun initEventAndData() { }

    /**
     * Back first closes an open image preview; the normal back handling runs only when the watcher
     * does not consume the press.
     */
    override fun onBackPressedSupport() {
        if (!watcherHelper.handleBackPressed()) { super.onBackPressedSupport() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.user_menu_submit, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        compressAllDelete(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_submit) {
            // Both sides are required: with either one missing a tip is shown, and the menu item
            // is still reported as handled.
            if (frontItem == null || backItem == null) {
                toast(this, getString(R.string.user_verified_choose_photo_tips))
                return true
            }
            lifecycleScope.launch {
                showProgress()
                // A front item flagged ignoreCompiler that has a path is sent as is. Otherwise it
                // is compressed on Dispatchers.IO, and frontItem is replaced by a copy pointing at
                // the compressed file's path and uri.
                val compress1 = if (frontItem?.ignoreCompiler == true && frontItem?.path != null) {
                    File(frontItem?.path!!)
                } else {
                    async(Dispatchers.IO) { compress(this@UserVerifiedActivity, frontItem!!) }
                        .await()
                        .also { frontItem = frontItem?.copy(it.absolutePath, UriUtils.file2Uri(it), true, true) }
                }
                // The back side follows the same rule only after the front is done, so the two
                // compressions run one after the other. Both branches hide the progress before
                // calling verify with the list in front, back order.
                if (backItem?.ignoreCompiler == true && backItem?.path != null) {
                    val compressed2 = File(backItem?.path!!)
                    hideProgress()
                    mPresenter.verify(mutableListOf(compress1, compressed2))
                } else {
                    val compressed2 = async(Dispatchers.IO) { compress(this@UserVerifiedActivity, backItem!!) }
                        .await()
                        .also { backItem = backItem?.copy(it.absolutePath, UriUtils.file2Uri(it), true, true) }
                    hideProgress()
                    mPresenter.verify(mutableListOf(compress1, compressed2))
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showError(code: Int, msg: String) {
        toast(this, msg)
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    /**
     * On failure only a toast is shown and the screen stays open for another try; on success the
     * caller gets RESULT_OK with FLAG set to true, and the activity finishes.
     */
    override fun verifyComplete(result: Boolean) {
        if (!result) {
            toast(this, R.string.user_verified_failed)
            return
        }
        val intent = Intent()
        intent.putExtra("FLAG", true)
        setResult(RESULT_OK, intent)
        toast(this, R.string.user_verified_success)
        finish()
    }
}
