/*
 * Provides a form screen that creates a training record for a roster person, or edits an existing
 * one when a "BEAN" record arrives in the intent. Handlers for type selection, score input, the
 * date picker and image picking all write into one shared ApiTrainingAddItem, which submitRequest
 * finally sends to the presenter as an add or a modify request. Picked photos are compressed off
 * the main thread, inserted before a trailing add-placeholder in the image adapter, and uploaded
 * right away. On submit, any selected image whose path does not start with "http" is uploaded
 * first, and uploadImagesResult then continues the submission. The presence of record switches the
 * mode throughout: the menu title, whether the type can be changed, the change check on back press
 * and the request type.
 */
package com.pelnevik.building.labor.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.GravityEnum
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.data.protocol.FileMaterial
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.checkEmpty
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.compress
import com.pelnevik.building.common.ext.compressAllDelete
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.lacksPermissions
import com.pelnevik.building.common.ext.onImageDelete
import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborTrainingAddContract
import com.pelnevik.building.labor.data.api.ApiTrainingAdd
import com.pelnevik.building.labor.data.api.ApiTrainingAddItem
import com.pelnevik.building.labor.data.api.ApiTrainingModify
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.pelnevik.building.labor.presenter.LaborTrainingAddPresenter
import com.pelnevik.building.labor.ui.adapter.LaborTrainingImageAddAdapter
import com.pelnevik.building.labor.util.NumberInputFilter
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.ext.textChanges
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.GsonConvertUtil
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.UriUtils
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@AndroidEntryPoint
@RouterAnno(path = "trainingAdd", host = "labor", desc = "劳务-教育培训-新增界面")
class LaborTrainingAddActivity : Hilt_LaborTrainingAddActivity<LaborTrainingAddPresenter>(), LaborTrainingAddContract.View {

    /**
     * column is the span count passed to the image grid, and maxImageSize caps the number of real
     * images; once the cap is reached the add-placeholder is dropped.
     */
    companion object {
        const val column = 3
        const val maxImageSize = 9
    }

    private val rosterPerson: LaborRosterPersonItem? by lazy {
        if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra("DATA", LaborRosterPersonItem::class.java) else intent.getParcelableExtra<Parcelable>("DATA") as? LaborRosterPersonItem
    }

    /**
     * A non-null record puts the screen in edit mode; every add/edit branch in this class tests
     * it.
     */
    private val record: LaborTrainingRecord? by lazy {
        if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra("BEAN", LaborTrainingRecord::class.java) else intent.getParcelableExtra<Parcelable>("BEAN") as? LaborTrainingRecord
    }

    /**
     * This is the request payload that the handlers fill in piece by piece (roster uuid, type
     * uuid, score, time, files); submitRequest reads it back.
     */
    private val addItem: ApiTrainingAddItem by lazy {
        ApiTrainingAddItem()
    }

    private val nameTitleView: TextView by lazy { findViewById<TextView>(R.id.tv_name_title) }
    private val typeView: TextView by lazy { findViewById<TextView>(R.id.tv_name) }
    private val nameLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_name) }
    private val personView: TextView by lazy { findViewById<TextView>(R.id.tv_person) }
    private val scoreInput: EditText by lazy { findViewById<EditText>(R.id.tv_score) }
    private val timeView: TextView by lazy { findViewById<TextView>(R.id.tv_time) }
    private val imageList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_images) }
    /**
     * The picker's lower bound is built lazily; nowCalendar is the picker's initial date, which
     * fillFromRecord moves to the record's time.
     */
    private val minCalendar: Calendar by lazy(::createMinCalendar)
    private val nowCalendar: Calendar by lazy(::createNowCalendar)
    private val imageAdapter: LaborTrainingImageAddAdapter by lazy(::createImageAdapter)
    private val imageWatcher: ImageWatcherHelper by lazy(::createImageWatcher)
    private val timePicker: TimePickerView by lazy(::createTimePicker)

    /** 选择的培训类型 */
    private var selectedType: LaborTrainingType? = null

    /**
     * 是否有改变
     */
    private val hasChanges: Boolean
        get() = if (record == null) {
            // In add mode, any typed score, chosen date or real image counts as a change; images
            // are real when they carry a uri or path, which excludes the placeholder.
            scoreInput.text.isNotEmpty() ||
                    timeView.text.isNotEmpty() ||
                    imageAdapter.data.filter { item -> item.uri != null || item.path != null }.isNotEmpty()
        } else {
            // In edit mode, the current score/time/paths and the record's formatted values are
            // built into LaborTrainingRecord objects and compared as JSON, so a difference in any
            // of the three fields, including image order, reports a change.
            val score = scoreInput.text.toString()
            val paths = getSelectedImages().mapNotNull { item -> item.path }.toMutableList()
            val item1 = LaborTrainingRecord(
                score = score,
                time = addItem.time,
                file = paths
            )
            val item2 = LaborTrainingRecord(
                score = DecimalUtil.format(record?.score),
                time = record?.time,
                file = record?.file
            )
            LogUtil.e("current=${GsonConvertUtil.toJson(item1)}")
            LogUtil.e("record=${GsonConvertUtil.toJson(item2)}")
            GsonConvertUtil.toJson(item1) != GsonConvertUtil.toJson(item2)
        }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun getLayout(): Int = R.layout.labor_activity_training_add

    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        RecyclerViewHelper.initRecyclerViewG(mContext, imageList, imageAdapter, column)
        imageAdapter.bindToRecyclerView(imageList)

        // Both filters apply to every keystroke; the length limit comes from a resource so the
        // layout and the code share one value.
        val filter = NumberInputFilter(Double.MAX_VALUE, 1)
        val lengthFilter = InputFilter.LengthFilter(resources.getInteger(R.integer.labor_score_max_length))
        scoreInput.filters = arrayOf<InputFilter>(filter, lengthFilter)

        // The roster uuid is only set from the "DATA" extra; in edit mode the request uses
        // record.recordId instead.
        rosterPerson?.let { item ->
            addItem.rosterUuid = item.laborId
            personView.text = item.personName
        }

        record?.let(::fillFromRecord)
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        nameLayout.rxClick { onSelectTypeClick(it) }
        scoreInput.textChanges(::onScoreTextChanged)
        timeView.rxClick(::onTimeClick)
        imageAdapter.setOnItemChildClickListener(::onImageChildClick)
    }

    /**
     * The type cannot be changed in edit mode; otherwise the type screen is opened for a result,
     * and only a RESULT_OK reply reaches applySelectedType, while errors are swallowed.
     */
    private fun onSelectTypeClick(it: View) {
        if (record != null) return
        Router.with(mContext)
            .host("labor")
            .path("trainingType")
            .putBoolean("TYPE", true)
            .requestCodeRandom()
            .intentResultCodeMatchCall(RESULT_OK)
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::applySelectedType, ::ignoreError)
    }

    private fun onScoreTextChanged(it: CharSequence) {
        validateAndFormatScore()
    }

    private fun onTimeClick(it: View) {
        InputMethodUtil.hiddenInputMethod(mContext)
        timePicker.show(timeView)
    }

    private fun onImageChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_delete -> imageAdapter.onImageDelete(position)
            R.id.iv_image_add -> pickImages()
            R.id.iv_image -> previewImage(position)
        }
    }

    /**
     * Only EasyPhotos results are handled here: each photo is compressed on Dispatchers.IO one
     * after another, and its uri and path are replaced with the compressed file's before the whole
     * batch is appended.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            val selectedPhotos = if (Build.VERSION.SDK_INT >= 33) {
                data.getParcelableArrayListExtra("keyOfEasyPhotosResult", Photo::class.java)
            } else {
                data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
            }
            if (!selectedPhotos.isNullOrEmpty()) {
                lifecycleScope.launch {
                    showProgress()
                    val result = mutableListOf<Photo>()
                    for (item1 in selectedPhotos) {
                        val originPath = item1.path
                        val originUri = item1.uri
                        val recvData = ImageItem(originPath, originUri)
                        val file = async(Dispatchers.IO) { this@LaborTrainingAddActivity.compress(recvData) }.await()
                        item1.uri = UriUtils.file2Uri(file)
                        item1.path = file.absolutePath
                        result.add(item1)
                    }
                    appendPhotos(result)
                    hideProgress()
                }
            }
        }
    }

    /**
     * Back first closes an open image preview; then, if hasChanges is true, the user must confirm
     * discarding instead of leaving directly.
     */
    override fun onBackPressedSupport() {
        if (imageWatcher.handleBackPressed()) return
        if (hasChanges) {
            confirmDiscard()
            return
        }
        super.onBackPressedSupport()
    }

    /**
     * The same menu item serves both modes; only its title changes, and onOptionsItemSelected
     * routes it to submit.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_training_index, menu)
        menu.changeTitle(title = if (record == null) "提交" else "保存")
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        compressAllDelete()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return when (itemId) {
            R.id.action_add -> {
                submit()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun setPhoto(imageUrl: String) {
        super.setPhoto(imageUrl)
    }

    /**
     * The server result replaces the whole adapter list, so uploaded items carry the returned
     * paths; the placeholder is re-added only below the cap, e.g. 9 returned files leave no add
     * slot. When submit is true, this callback continues the submission that submit() deferred.
     */
    override fun uploadImagesResult(photos: List<FileMaterial>?, submit: Boolean, error: Boolean) {
        if (error || photos == null) {
            toast("上传图片失败,请重试!")
            return
        }
        val photos = photos.toMutableList()
        if (photos.size < maxImageSize) {
            photos.add(FileMaterial())
        }
        imageAdapter.setNewData(photos)
        if (submit) {
            val paths = getSelectedImages().mapNotNull { item -> item.path }
            submitRequest(paths)
        }
    }

    /**
     * An empty or null uuid picks the "submitted" toast and any other uuid picks the "saved" one;
     * the event is posted on RxBus before the screen closes.
     */
    override fun controlSuccess(uuid: String?) {
        toast(if (uuid.isNullOrEmpty()) "提交成功！" else "保存成功！")
        val event = BaseEvent(8007L, uuid)
        RxBus.post(event)
        finish()
    }

    /** 已选择的图片（排除添加占位项） */
    private fun getSelectedImages() = imageAdapter.data.filter { item ->
        item.uri != null || item.path != null
    }

    /** 初始只有一个添加图片的占位数据 */
    private fun createImageAdapter(): LaborTrainingImageAddAdapter {
        val data = mutableListOf(FileMaterial())
        return LaborTrainingImageAddAdapter(data)
    }

    /**
     * Calendar months are zero-based, so (2020, 0, 1) means January 1, 2020.
     */
    private fun createMinCalendar() = Calendar.getInstance().apply {
        set(2020, 0, 1)
    }

    private fun createNowCalendar() = Calendar.getInstance()

    /**
     * The upper bound is the moment the picker is first created, so future dates cannot be picked.
     */
    private fun createTimePicker(): TimePickerView {
        val endCalendar = Calendar.getInstance()
        return createDatePicker(
            current = nowCalendar,
            start = minCalendar,
            end = endCalendar,
            callback = ::onDatePicked
        )
    }

    /**
     * The displayed text is only formatted for the user, while the raw millisecond value in
     * addItem.time is what gets sent and what hasChanges compares.
     */
    private fun onDatePicked(date: Date, view: View) {
        val timeFormat = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(date.time)
        timeView.text = timeFormat
        addItem.time = date.time
    }

    /** 选择图片:根据权限判断使用选择图片操作 */
    private fun pickImages() {
        // The free-slot count follows from the placeholder: with 3 images plus the placeholder,
        // size is 4 and 10 - 4 = 6 more may be picked, giving at most 9 in total.
        val lacksPermissions = mContext.lacksPermissions(storagePermissions())
        // 数据中包含一个添加占位项，因此可选数量为 10 - size
        if (lacksPermissions.isEmpty()) {
            chooseImage(10 - imageAdapter.data.size)
        } else {
            showPermissionRationale(lacksPermissions) {
                requestStorage {
                    chooseImage(10 - imageAdapter.data.size)
                }
            }
        }
    }

    /**
     * Type, score and date are all required; every empty field is checked before the single toast,
     * rather than stopping at the first one.
     */
    private fun submit() {
        var inputError = false
        typeView.checkEmpty { inputError = true }
        scoreInput.checkEmpty { inputError = true }
        timeView.checkEmpty { inputError = true }
        if (inputError) {
            toast(R.string.common_input_empty_hint)
            return
        }
        val selectedImages = getSelectedImages().toMutableList()
        if (selectedImages.isNotEmpty()) {
            // A path not starting with "http" marks a local file that the server does not yet
            // hold, so the upload runs with submit = true and uploadImagesResult finishes the
            // request; if all paths are remote, they are sent as they are.
            if (selectedImages.find { item -> item.path != null && !item.path!!.startsWith("http") } != null) {
                uploadImages3(true)
                return
            }
        }
        val paths = selectedImages.mapNotNull { item -> item.path }
        submitRequest(paths)
    }

    /**
     * Add mode wraps the single item in a list for ApiTrainingAdd; edit mode sends only the record
     * id, score, time and files, so the roster and type uuids are not part of a modify.
     */
    private fun submitRequest(paths: List<String>) {
        addItem.file = paths
        if (record == null) {
            mPresenter.requestTrainingAdd(ApiTrainingAdd(listOf(addItem)))
        } else {
            mPresenter.requestTrainingModify(
                ApiTrainingModify(
                    record?.recordId,
                    addItem.score,
                    addItem.time,
                    addItem.file
                )
            )
        }
    }

    /**
     * Every selected image is sent, remote ones included, and the presenter answers through
     * uploadImagesResult.
     */
    private fun uploadImages3(submit: Boolean) {
        val uploadList: MutableList<FileMaterial>? = getSelectedImages().toMutableList()
        mPresenter.uploadImages(uploadList, submit)
    }

    private fun previewImage(position: Int) {
        WatcherHelper.easyShowUri(imageWatcher, imageAdapter, imageAdapter.data, R.id.iv_image, position)
    }

    private fun createImageWatcher(): ImageWatcherHelper {
        return WatcherHelper.init(mContext)
    }

    /**
     * The returned type supplies the uuid and name, and the score is re-checked against this
     * type's totalScore in case it was typed before a type was chosen.
     */
    private fun applySelectedType(intent: Intent) {
        if (Build.VERSION.SDK_INT >= 33) {
            selectedType = intent.getParcelableExtra("DATA", LaborTrainingType::class.java)
        } else {
            selectedType = intent.getParcelableExtra<Parcelable>("DATA") as? LaborTrainingType
        }
        addItem.trainUuid = selectedType?.typeId
        typeView.text = selectedType?.typeName
        validateAndFormatScore()
    }

    /**
     * Without a selected type this returns before writing addItem.score, so a score typed first is
     * only stored once applySelectedType calls back in here.
     */
    private fun validateAndFormatScore() {
        val scoreString = scoreInput.text.trim().toString()
        val trainingType = selectedType ?: return
        if (scoreString.isEmpty()) {
            return
        }
        // A score above totalScore is replaced by the maximum in "#.#" form, e.g. totalScore
        // "95.5" with input 120 sets the text to "95.5" and moves the cursor to its end.
        // Locale.ROOT keeps '.' as the decimal mark.
        val totalScore = trainingType.totalScore
        if (!totalScore.isNullOrEmpty()) {
            val selected = BigDecimal(scoreString)
            val maxValue = BigDecimal(totalScore)
            if (selected.toDouble() > maxValue.toDouble()) {
                val formatter = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT)).format(maxValue)
                scoreInput.setText(formatter)
                scoreInput.setSelection(scoreInput.text.trim().length)
            }
        }
        addItem.score = DecimalUtil.format(scoreInput.text.trim().toString())
    }

    /**
     * The dialog text lists one line for each missing storage or media permission that it
     * recognises, under a general line, and the permission request only starts when the user
     * confirms.
     */
    private fun showPermissionRationale(lacksPermissions: List<String>, callback: () -> Unit) {
        val messages = mutableListOf("上传培训记录需要访问到您设备上的照片")
        lacksPermissions.forEach {
            when (it) {
                Manifest.permission.READ_EXTERNAL_STORAGE -> messages.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于选择图片进行上传")
                Manifest.permission.READ_MEDIA_IMAGES -> messages.add("读取图片(READ_MEDIA_IMAGES)，用于选择图片进行上传")
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> messages.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，选择图片后进行裁剪存储，以便于上传")
            }
        }
        mContext.createDialog(
            getString(R.string.common_dialog_permission_title),
            SpanUtils().append(messages.joinToString("\n")).setFontSize(15, true).create(),
            GravityEnum.START,
            getString(R.string.common_ensure),
            onPositive = {
                callback()
            },
            negativeText = getString(R.string.common_cancel)
        ).show()
    }

    /**
     * Compressed photos become FileMaterial items with uri, name and local path, and go through
     * the same insert-and-upload path as record images.
     */
    private fun appendPhotos(selectedPhotos: List<Photo>?) {
        val result = selectedPhotos?.map { item -> FileMaterial(item.uri, item.name, item.path) }
        appendImages(result)
    }

    /**
     * Edit mode fills the form from the record and rebuilds selectedType from its name, hours and
     * scores, so score clamping against totalScore still works; the stored time also becomes the
     * picker's initial date.
     */
    private fun fillFromRecord(record: LaborTrainingRecord) {
        setTitle(R.string.labor_title_activity_training_edit)
        nameTitleView.setDrawableRelative(left = -1)
        typeView.setTextColor(Color.parseColor("#1E253F"))
        typeView.text = record.typeName
        typeView.setDrawableRelative(right = -1)
        personView.text = record.personName
        scoreInput.setText(DecimalUtil.format(record.score))
        timeView.text = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(record.time)
        nowCalendar.timeInMillis = record.time ?: System.currentTimeMillis()
        addItem.score = record.score
        addItem.time = record.time
        addItem.file = record.file
        selectedType = LaborTrainingType(
            typeName = record.typeName,
            typeHour = record.typeHour,
            totalScore = record.totalScore,
            passScore = record.passScore
        )
        // Record files are remote paths that are parsed into Uris so the grid and the preview can
        // show them.
        val images = record.file?.map { path -> FileMaterial(uri = Uri.parse(path), path = path) }
        appendImages(images)
    }

    /**
     * New images are inserted at the placeholder's index so it stays last; e.g. 7 images plus the
     * placeholder gives index 7, adding 2 reaches 9 >= maxImageSize, and the placeholder is
     * removed. The list is then uploaded without submitting.
     */
    private fun appendImages(images: List<FileMaterial>?) {
        if (images.isNullOrEmpty()) return
        val index = imageAdapter.data.size - 1
        imageAdapter.data.addAll(index, images)
        if (images.size + index >= maxImageSize) {
            imageAdapter.data.removeAt(imageAdapter.data.lastIndex)
        }
        imageAdapter.notifyDataSetChanged()
        uploadImages3(false)
    }

    private fun ignoreError(e: Throwable) {
    }

    /**
     * Only the negative button finishes the activity; the positive one just dismisses the dialog
     * and keeps the form.
     */
    private fun confirmDiscard() {
        createDialog(
            content = "此时取消，填写的内容将不会保存",
            positiveText = "继续",
            negativeText = "确认取消",
            onNegative = {
                finish()
            }).show()
    }
}
