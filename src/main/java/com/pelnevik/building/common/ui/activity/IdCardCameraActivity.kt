/*
 * Takes a photo of one side of an ID card, crops it to the on-screen frame and returns the saved
 * JPEG path to the caller. initView sizes the frame from the screen. The take button captures a
 * single preview frame, which is decoded and cropped on a background thread and then shown in the
 * result view on the UI thread. Confirming saves the crop and finishes with RESULT_OK, putting the
 * path under IMAGE_PATH_EXTRA. Retaking restarts the preview. The preview's isEnabled flag marks
 * the live-preview stage, and the stop and restart handlers consult it.
 */
package com.pelnevik.building.common.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelnevik.building.common.R
import com.pelnevik.building.common.ext.compressDir
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.widget.idcard.camera.CameraPreview
import com.pelnevik.building.common.widget.idcard.camera.CameraUtils
import com.pelnevik.building.common.widget.idcard.cropper.CropImageView
import com.pelnevik.building.common.widget.idcard.util.ImageUtils
import com.dortanor.base.core.ext.displayHeight
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ui.activity.SimpleActivity
import java.io.File

/**

 * @desc 用于拍摄身份证正反面照片
 */
class IdCardCameraActivity : SimpleActivity() {

    /**
     * take_type 1- 正面 2- 反面
     */
    private val takeType by lazy {
        // Defaults to 1 (front) when the extra is missing; every check compares against 1, so any
        // other value is handled as the back side.
        readTakeType()
    }

    /**
     * Each view below is looked up on first use and then cached, so none may be touched before the
     * layout from getLayout is set.
     */
    private val cropImageView by lazy {
        findCropImageView()
    }

    private val cameraPreview by lazy {
        findCameraPreview()
    }
    private val cropContainer by lazy {
        findCropContainer()
    }
    private val cropImage by lazy {
        findCropImage()
    }
    private val flashImage by lazy {
        findFlashImage()
    }
    private val optionContainer by lazy {
        findOptionContainer()
    }
    private val resultContainer by lazy {
        findResultContainer()
    }
    private val cropBottomView by lazy {
        findCropBottomView()
    }
    private val optionLayout by lazy {
        findOptionLayout()
    }
    private val cropLeftView by lazy {
        findCropLeftView()
    }
    private val closeButton by lazy {
        findCloseButton()
    }
    private val takeButton by lazy {
        findTakeButton()
    }
    private val resultOkButton by lazy {
        findResultOkButton()
    }
    private val resultCancelButton by lazy {
        findResultCancelButton()
    }

    /**
     * Written on the background decoding thread, saved when useCropView is false, and recycled in
     * onDestroy.
     */
    private var croppedBitmap: Bitmap? = null

    /**
     * As initialised, this is false, so the result is shown in the frame ImageView and
     * croppedBitmap is saved as is; when it is true, the CropImageView is shown instead and its
     * crop result is saved.
     */
    private var useCropView = false

    override fun getLayout(): Int = R.layout.activity_id_card_camera

    override fun initEventAndData() {
        // 初始化界面
        initView()
    }

    /**
     * Tapping the preview refocuses; the other controls toggle flash, close, capture, confirm or
     * retake.
     */
    override fun initListeners() {
        rxClick(getCameraPreview()) {
            onFocusClicked()
        }
        rxClick(getFlashImage()) {
            onFlashClicked()
        }
        rxClick(getCloseButton()) {
            onCloseClicked()
        }
        rxClick(getTakeButton()) {
            onTakeClicked()
        }
        rxClick(getResultOkButton()) {
            onCropClicked()
        }
        rxClick(getResultCancelButton()) {
            onRetakeClicked()
        }
    }

    override fun initWindowFlags() {
        super.initWindowFlags()
        // 适配刘海屏
        if (Build.VERSION.SDK_INT >= 28) {
            // The cutout-mode field is only available from API 28. The attributes are copied,
            // changed and assigned back so that the window applies them.
            run {
                val attributes = window.attributes
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            }
        }
    }

    /**
     * 初始化选项按钮、设置取景框
     */
    private fun initView() {
        // 初始化布局大小
        val screenWidth = displayWidth().coerceAtMost(displayHeight())
        // Example for 1080×1920: screenWidth 1080, realScreenWidth 1920, cropWidthPx 756,
        // cropHeightPx 756×75/47 = 1206, hiddenWidth (1920−1206)/2 = 357.
        val realScreenWidth = displayWidth().coerceAtLeast(displayHeight())
        val cropWidthPx = (screenWidth * 0.7f).toInt()
        // Uses a 75:47 frame ratio; in landscape, cropHeightPx serves as the frame's horizontal
        // extent and cropWidthPx as its vertical one.
        val cropHeightPx = (cropWidthPx * 75.0f / 47.0f).toInt()
        // Half of the long side left over beside the frame, given to the option column.
        val hiddenWidth = (realScreenWidth - cropHeightPx) / 2
        val contentParams = LinearLayout.LayoutParams(cropHeightPx, LinearLayout.LayoutParams.MATCH_PARENT)
        val cropImageParams = LinearLayout.LayoutParams(cropHeightPx, cropWidthPx)
        val optionParams = LinearLayout.LayoutParams(hiddenWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        getCropContainer().layoutParams = contentParams
        getCropImage().layoutParams = cropImageParams
        getOptionLayout().layoutParams = optionParams
        // 初始化取景框
        getCropImage().setImageResource(
                if (getTakeType() == 1) R.drawable.common_ic_camera_idcard_front else R.drawable.common_ic_camera_idcard_back
        )
        // The tip text names the front or back side to match the frame drawable chosen above.
        getCameraPreview().visibility = View.VISIBLE
        val bottomTipsText = getString(
                if (getTakeType() == 1) R.string.common_camera_touch_to_focus_front else R.string.common_camera_touch_to_focus_back)
        getCropBottomView().text = bottomTipsText
    }

    /**
     * 显示相机界面，隐藏结果界面
     */
    private fun showCameraView() {
        // Resets the frame drawable, which the non-crop-view result path replaced with the
        // captured bitmap.
        if (useCropView) {
            getCropImage().visibility = View.VISIBLE
        }
        getCropImage().setImageResource(
                if (getTakeType() == 1) R.drawable.common_ic_camera_idcard_front else R.drawable.common_ic_camera_idcard_back
        )
        getCameraPreview().visibility = View.VISIBLE
        getOptionContainer().visibility = View.VISIBLE

        getCropImageView().visibility = View.GONE
        getResultContainer().visibility = View.GONE
        val bottomTipsText = getString(
            if (getTakeType() == 1) R.string.common_camera_touch_to_focus_front else R.string.common_camera_touch_to_focus_back)
        getCropBottomView().text = bottomTipsText
        // 启用自动对焦
        getCameraPreview().focus()
    }

    /**
     * 显示结果界面，隐藏相机界面
     */
    private fun showResultView() {
        if (useCropView) {
            getCropImage().visibility = View.GONE
        }
        getCameraPreview().visibility = View.GONE
        getOptionContainer().visibility = View.GONE
        if (useCropView) {
            getCropImageView().visibility = View.VISIBLE
        }
        getResultContainer().visibility = View.VISIBLE
        // Clears the focus tip while the captured image is shown.
        getCropBottomView().text = ""
    }

    /**
     * 获取类型
     */
    @JvmName("getTakeTypeGetter") private fun getTakeType(): Int = takeType

    private fun readTakeType(): Int {
        return intent.getIntExtra(TAKE_TYPE_EXTRA, 1)
    }

    private fun onFocusClicked() {
        getCameraPreview().focus()
    }

    private fun onFlashClicked() {
        // switchFlashLight returns the new flash state, which selects the on or off icon; devices
        // without flash only get a toast.
        if (CameraUtils.hasFlash(this)) {
            val openFlash = getCameraPreview().switchFlashLight()
            val flashResId = if (openFlash) R.drawable.common_ic_camera_flash_on else R.drawable.common_ic_camera_flash_off
            getFlashImage().setImageResource(flashResId)
        } else {
            toast(R.string.common_camera_no_flash)
        }
    }

    private fun onCloseClicked() {
        finish()
    }

    private fun onTakeClicked() {
        captureFrame()
    }

    private fun onCropClicked() {
        cropAndSave()
    }

    private fun onRetakeClicked() {
        // Marks the preview as live again so that onStop and onRestart manage it. The callback is
        // added before the preview starts, and the flash icon is reset to off.
        getCameraPreview().isEnabled = true
        getCameraPreview().addCallback()
        getCameraPreview().startPreview()
        getFlashImage().setImageResource(R.drawable.common_ic_camera_flash_off)
        showCameraView()
    }

    /**
     * 拍摄照片
     */
    private fun captureFrame() {
        // Disabling first keeps onStop and onRestart from stopping or restarting the preview while
        // the capture and result stages are active.
        getCameraPreview().isEnabled = false
        val camera = CameraUtils.getCamera()
        // The one-shot callback delivers only the next preview frame, so each tap yields exactly
        // one capture.
        camera.setOneShotPreviewCallback { data, camera -> handlePreviewFrame(data, camera) }
    }

    /**
     * 保存cropper里面的图片
     */
    private fun cropAndSave() {
        // With the crop view, the crop result arrives in a callback; otherwise the bitmap already
        // cropped in applyCropRect is saved.
        if (useCropView) {
            // 裁剪 crop_image_view 中的图片
            getCropImageView().crop({ result ->
                if (result == null) {
                    toast(R.string.common_camera_crop_fail)
                    finish()
                }
                saveBitmap(result)
            }, true)
        } else {
            saveBitmap(croppedBitmap)
        }
    }

    private fun saveBitmap(croppedBitmap: Bitmap?) {
        // The name joins the current milliseconds with a random 0–999 integer, for example
        // "1700000000000" + "42" + ".jpg", inside compressDir().
        val path = compressDir().toString() + File.separator + System.currentTimeMillis() + (Math.random() * 1000).toInt() + ".jpg"
        val result = ImageUtils.save(croppedBitmap, path, Bitmap.CompressFormat.JPEG)
        // If saving fails, the activity stays open and no result is set.
        if (result) {
            val intent = Intent()
            intent.putExtra(IMAGE_PATH_EXTRA, path)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 裁剪预览帧
     */
    private fun handlePreviewFrame(data: ByteArray, camera: Camera) {
        // The size is read before the preview stops, because the raw frame bytes are only
        // meaningful with the preview width and height.
        val size = camera.parameters.previewSize
        // Stopping the preview and removing the callback keeps the captured stage frozen until a
        // retake restarts them.
        camera.stopPreview()
        getCameraPreview().removeCallback()
        // 裁剪
        Thread(Runnable { decodeFrame(size, data) }).start()
    }

    /**
     * 裁剪出预览界面框内的图像，并显示处理后的图片结果
     */
    private fun decodeFrame(size: Camera.Size, data: ByteArray) {
        // Decoding runs on the thread started in handlePreviewFrame, so it does not block the UI
        // thread.
        val bitmap = ImageUtils.getBitmapFromByte(data, size.width, size.height)
        applyCropRect(bitmap)
    }

    private fun applyCropRect(bitmap: Bitmap) {
        // The frame's edges are turned into fractions of the preview's size and then scaled to the
        // frame bitmap; for example, left 360 on a 1920-wide preview gives 0.1875, so the crop
        // starts at x 240 in a 1280-wide frame.
        val left = getCropLeftView().width.toFloat()
        val top = getCropImage().top.toFloat()
        val right = left + getCropImage().right

        val bottom = getCropImage().bottom.toFloat()

        val tmpLeft = left / getCameraPreview().width
        val tmpTop = top / getCameraPreview().height
        val tmpRight = right / getCameraPreview().width

        val tmpBottom = bottom / getCameraPreview().bottom
        // Width and height are the fraction differences times the bitmap size; Bitmap.createBitmap
        // throws if the rectangle extends past the source bitmap.
        croppedBitmap = Bitmap.createBitmap(
            bitmap,
            (bitmap.width * tmpLeft).toInt(),
            (bitmap.height * tmpTop).toInt(),
            ((tmpRight - tmpLeft) * bitmap.width).toInt(),
            ((tmpBottom - tmpTop) * bitmap.height).toInt()
        )

        // View changes are posted back to the UI thread because this method runs on the background
        // thread.
        runOnUiThread {
            if (useCropView) {
                getCropImageView().layoutParams = LinearLayout.LayoutParams(getCropImage().width, getCropImage().height)
                getCropImageView().setImageBitmap(croppedBitmap)
            } else {
                getCropImage().setImageBitmap(croppedBitmap)
            }
            // 显示处理后的图片结果
            showResultView()
        }
    }

    //region findViewById && Getter

    private fun findCameraPreview(): CameraPreview =
            findViewById(R.id.camera_preview)

    private fun findCropImageView(): CropImageView =
            findViewById(R.id.crop_image_view)

    private fun findOptionLayout(): FrameLayout =
            findViewById(R.id.fl_camera_option)

    private fun findCropImage(): ImageView =
            findViewById(R.id.iv_camera_crop)

    private fun findFlashImage(): ImageView =
            findViewById(R.id.iv_camera_flash)

    private fun findCropContainer(): View =
            findViewById(R.id.ll_camera_crop_container)

    private fun findOptionContainer(): View =
            findViewById(R.id.ll_camera_option)

    private fun findResultContainer(): View =
            findViewById(R.id.ll_camera_result)

    private fun findCropBottomView(): TextView =
            findViewById(R.id.view_camera_crop_bottom)

    private fun findCropLeftView(): View =
            findViewById(R.id.view_camera_crop_left)

    private fun findCloseButton(): View =
            findViewById(R.id.iv_camera_close)

    private fun findTakeButton(): View =
            findViewById(R.id.iv_camera_take)

    private fun findResultOkButton(): View =
            findViewById(R.id.iv_camera_result_ok)

    private fun findResultCancelButton(): View =
            findViewById(R.id.iv_camera_result_cancel)

    @JvmName("getCameraPreviewGetter") private fun getCameraPreview(): CameraPreview = cameraPreview

    @JvmName("getCropImageViewGetter") private fun getCropImageView(): CropImageView = cropImageView

    @JvmName("getOptionLayoutGetter") private fun getOptionLayout(): FrameLayout = optionLayout

    @JvmName("getCropImageGetter") private fun getCropImage(): ImageView = cropImage

    @JvmName("getFlashImageGetter") private fun getFlashImage(): ImageView = flashImage

    @JvmName("getCropContainerGetter") private fun getCropContainer(): View = cropContainer

    @JvmName("getOptionContainerGetter") private fun getOptionContainer(): View = optionContainer

    @JvmName("getResultContainerGetter") private fun getResultContainer(): View = resultContainer

    @JvmName("getCropBottomViewGetter") private fun getCropBottomView(): TextView = cropBottomView

    @JvmName("getCropLeftViewGetter") private fun getCropLeftView(): View = cropLeftView

    @JvmName("getCloseButtonGetter") private fun getCloseButton(): View = closeButton

    @JvmName("getTakeButtonGetter") private fun getTakeButton(): View = takeButton

    @JvmName("getResultOkButtonGetter") private fun getResultOkButton(): View = resultOkButton

    @JvmName("getResultCancelButtonGetter") private fun getResultCancelButton(): View = resultCancelButton

    //endregion

    override fun onStop() {
        super.onStop()
        // 停止预览
        if (getCameraPreview().isEnabled) {
            getCameraPreview().stopPreview()
            getCameraPreview().removeCallback()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // 如果是重新回到可预览阶段，则恢复预览
        if (getCameraPreview().isEnabled) {
            // Restores the preview only if the user left during the live stage; a result view
            // shown before stopping stays as it was.
            getCameraPreview().addCallback()
            getCameraPreview().startPreview()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放裁剪的图片
        if (croppedBitmap != null && !croppedBitmap!!.isRecycled) {
            croppedBitmap?.recycle()
        }
    }

    /**
     * Intent keys: the caller passes TAKE_TYPE_EXTRA and reads the saved file path from
     * IMAGE_PATH_EXTRA in the result.
     */
    companion object {

        // 拍摄照片保存路径
        const val IMAGE_PATH_EXTRA = "image_path"
        // 拍摄照片种类（1-身份证正面，2-背面）
        const val TAKE_TYPE_EXTRA = "take_type"
    }

}
