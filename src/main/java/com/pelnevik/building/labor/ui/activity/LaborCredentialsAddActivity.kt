/*
 * Edits one qualification certificate entry and hands it back to the calling screen as an activity
 * result. An optional LaborCredentialsItem under "BEAN" prefills the form, and the "TYPE" extra is
 * passed on to the type list and copied into the built item. Picked photos are compressed,
 * inserted ahead of an add-button placeholder in the image grid and uploaded at once through the
 * presenter; uploadImagesResult then replaces the grid data with the returned list. The submit
 * menu item validates the fields and uploads again with submit set, and only the upload result
 * builds the item, sets RESULT_OK and finishes.
 */
package com.pelnevik.building.labor.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.GravityEnum
import com.bigkoo.pickerview.view.OptionsPickerView
import com.pelnevik.building.common.data.protocol.FileMaterial
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.compress
import com.pelnevik.building.common.ext.compressAllDelete
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.isVisible
import com.pelnevik.building.common.ext.lacksPermissions
import com.pelnevik.building.common.ext.onImageDelete
import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborCredentialsAddContract
import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem
import com.pelnevik.building.labor.data.protocol.LaborCredentialsType
import com.pelnevik.building.labor.presenter.LaborCredentialsAddPresenter
import com.pelnevik.building.labor.ui.adapter.CredentialsImageAddAdapter
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.utils.GsonConvertUtil
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.UriUtils
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Opened through the router; callers read the finished LaborCredentialsItem from the "BEAN" extra
 * of the result intent.
 */
@RouterAnno(host = "labor", path = "credentialsAdd", desc = "实名制-资格证书新增")
@AndroidEntryPoint
class LaborCredentialsAddActivity : Hilt_LaborCredentialsAddActivity<LaborCredentialsAddPresenter>(), LaborCredentialsAddContract.View {
  companion object {
    /**
     * Upper limit of images in the grid; below it the add placeholder is kept as the last entry.
     */
    const val maxImageSize = 9
    /**
     * Column count of the image grid.
     */
    const val column = 3
  }

  /**
   * Uuid of the entry being edited; it stays null for a new entry and is written back unchanged by
   * buildItem.
   */
  private var itemUuid: String? = null
  /**
   * Null means the entry is treated as permanent, because buildItem derives isPermanent from this
   * field being null.
   */
  private var expiredDate: Calendar? = null
  private var issuedDate: Calendar? = null
  /**
   * The typed getParcelableExtra overload exists only from API 33, so older devices use the
   * untyped call and a safe cast.
   */
  private val credentialsItem by lazy {
    if (Build.VERSION.SDK_INT >= 33) {
      intent.getParcelableExtra("BEAN", LaborCredentialsItem::class.java)
    } else {
      intent.getParcelableExtra<Parcelable>("BEAN") as? LaborCredentialsItem
    }
  }
  private val typeCode by lazy { intent.getStringExtra("TYPE") }
  private val typeView by lazy { findViewById<TextView>(R.id.tv_type) }
  private val numberEdit by lazy { findViewById<EditText>(R.id.et_number) }
  private val validityView by lazy { findViewById<TextView>(R.id.tv_validity) }
  private val startDateView by lazy { findViewById<TextView>(R.id.tv_start_date) }
  private val endDateTitleView by lazy { findViewById<TextView>(R.id.tv_end_date_title) }
  private val endDateView by lazy { findViewById<TextView>(R.id.tv_end_date) }
  private val endDateLine by lazy { findViewById<View>(R.id.line_end_date) }
  /**
   * Starts with one empty FileMaterial, which is the add-image placeholder; appendImages and
   * chooseImage both count on it being the last entry.
   */
  private val imageAdapter by lazy { CredentialsImageAddAdapter(mutableListOf(FileMaterial())) }
  private val imagesRecycler by lazy {
    findViewById<RecyclerView>(R.id.rv_images)
  }
  /**
   * Full-screen image viewer; it also gets the first chance to consume the back press.
   */
  private val watcherHelper by lazy { WatcherHelper.init(mContext) }

  override fun getLayout(): Int {
    return R.layout.labor_activity_credentials_add
  }

  override fun showProgress() {
    showLoading()
  }

  override fun hideProgress() {
    dismissLoading()
  }

  /**
   * On success the returned list becomes the grid data; on error or a null list the current grid
   * is left as it was and a toast is shown.
   */
  override fun uploadImagesResult(list: MutableList<FileMaterial>?, next: Boolean, error: Boolean) {
    if (!error && list != null) {
      // The placeholder is appended again only while there is room, so a list of 9 images shows no
      // add button.
      if (list.size < maxImageSize) {
        list.add(FileMaterial())
      }
      imageAdapter.setNewData(list)
      // When next is true the submit path finishes here, building the item from the freshly set
      // grid data so the returned entry uses the uploaded paths.
      if (next) {
        val item = buildItem()
        val intent = Intent()
        intent.putExtra("BEAN", item)
        setResult(RESULT_OK, intent)
        finish()
      }
    } else {
      toast("上传图片失败,请重试!")
    }
  }

  override fun showError(code: Int, msg: String) {
    toast(msg)
  }

  override fun initEventAndData() {
    RecyclerViewHelper.initRecyclerViewG(mContext, imagesRecycler, imageAdapter, column)
    imageAdapter.bindToRecyclerView(imagesRecycler)
    // fillForm must run before the picker is configured, because it can set testPickerIndex to 1
    // for permanent entries and the picker's initial selection reads that index.
    credentialsItem?.let { fillForm(it) }
    testPicker.setPicker(testData)
    testPicker.setSelectOptions(testPickerIndex)
    // Writes the label from the current index, so a new entry starts with "否" and an edited
    // permanent one with "是".
    setPermanentOption(testPickerIndex, validityView)
  }

  @SuppressLint("CheckResult")
  override fun initListeners() {
    // Child clicks on grid cells: delete removes one image, the image opens the viewer, and the
    // add cell starts picking.
    imageAdapter.setOnItemChildClickListener { adapter, view, position ->
      when (view.id) {
        R.id.iv_delete -> onImageDelete(imageAdapter, position)
        R.id.iv_image -> {
          WatcherHelper.easyShowUri(watcherHelper, imageAdapter, imageAdapter.data, R.id.iv_image, position)
        }
        R.id.iv_image_add -> {
          val requestStoragePermissions = storagePermissions()
          val lacksPermissionsList = lacksPermissions(mContext, requestStoragePermissions)
          if (lacksPermissionsList.isEmpty()) {
            // Remaining slots count the placeholder: with 3 images plus the placeholder the size
            // is 4, so 10 - 4 = 6 more can be picked, keeping the total at 9.
            chooseImage(10 - imageAdapter.data.size)
          } else {
            // Missing storage permissions first get an explanation dialog; picking starts only
            // after the user confirms and the request is granted.
            showPermissionRationale(lacksPermissionsList) {
              requestStorage {
                chooseImage(10 - imageAdapter.data.size)
              }
            }
          }
        }
      }
    }
    // Opens the permanent-validity picker; its callback toggles the expiry fields.
    rxViewClick(validityView) {
      testPicker.show(validityView)
    }
    rxViewClick(startDateView) {
      InputMethodUtil.hiddenInputMethod(mContext)
      // The issue date may not be later than the current expiry date, so the expiry date is passed
      // as the upper bound.
      showDatePicker(startDateView, issuedDate, null, expiredDate)
    }
    rxViewClick(endDateView) {
      InputMethodUtil.hiddenInputMethod(mContext)
      // The expiry date is bounded below by the issue date, keeping issued on or before expired.
      showDatePicker(endDateView, expiredDate, issuedDate, null)
    }
    // Result is delivered only for RESULT_OK; the empty error handler means a cancelled or failed
    // selection leaves the type unchanged.
    rxClick(typeView) {
      //跳转到证书类型列表页选择
      Router.with(mContext)
          .host("labor")
          .path("credentialsType")
          .putString("TYPE", typeCode)
          .requestCodeRandom()
          .intentResultCodeMatchCall(Activity.RESULT_OK)
          .observeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ intent ->
            val data = if (Build.VERSION.SDK_INT >= 33) {
              intent.getParcelableExtra("DATA", LaborCredentialsType::class.java)
            } else {
              intent.getParcelableExtra<Parcelable>("DATA") as? LaborCredentialsType
            }
            val typeTitle = intent.getStringExtra("TITLE")
            // The code goes into the view tag and the title into the text; buildItem reads both
            // back from there.
            setTypeSelection(data?.code, typeTitle)
          }, {})
    }
  }


  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_submit -> {
        // Checks run in form order and stop at the first missing field, showing one toast at a
        // time.
        if (typeView.text.toString().isEmpty()) {
          toast("请选择证书类型")
          return true
        }
        // Removes every whitespace character, so " AB 12 " becomes "AB12"; buildItem applies the
        // same rule.
        val number = numberEdit.text.toString().trim().replace("\\s*".toRegex(), "")
        if (number.isEmpty()) {
          toast("请输入证书编号")
          return true
        }
        if (validityView.text.toString().isEmpty()) {
          toast("请选择是否永久有效")
          return true
        }
        if (startDateView.text.toString().isEmpty()) {
          toast("请选择发证日期")
          return true
        }
        val endDate = endDateView.text.toString()
        // The expiry date is required only while its row is visible, that is when the entry is not
        // marked permanent.
        if (endDateView.isVisible() && endDate.isEmpty()) {
          toast("请选择到期日期")
          return true
        }
        val localImages = collectLocalImages()
        if (localImages.isEmpty()) {
          toast("请选择证书图片上传")
          return true
        }
        // Uploads all grid images again with submit set; closing the screen happens in
        // uploadImagesResult, not here.
        uploadImages2(submit = true)
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.labor_menu_credentials_add, menu)
    return true
  }

  /**
   * compressAllDelete runs after the base class has finished its own teardown.
   */
  override fun onDestroy() {
    super.onDestroy()
    compressAllDelete(this)
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only the image picker result with request code 1001 is handled; other results fall through
    // to the base class only.
    if (resultCode == Activity.RESULT_OK && data != null && 1001 == requestCode) {
      val photos = (if (Build.VERSION.SDK_INT >= 33) {
        data.getParcelableArrayListExtra("keyOfEasyPhotosResult", Photo::class.java)
      } else {
        data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
      }) ?: arrayListOf()
      lifecycleScope.launch {
        showProgress()
        val list = photos.map { photo ->
          val imageItem = ImageItem(photo.path, photo.uri)
          // Each photo is compressed on the IO dispatcher but awaited before the next starts, so
          // compression runs one photo at a time while the progress dialog is shown.
          val deferred = async(Dispatchers.IO) { compress(this@LaborCredentialsAddActivity, imageItem) }
          val file = deferred.await()
          photo.uri = UriUtils.file2Uri(file)
          photo.path = file.absolutePath
          return@map photo
        }
        // The photos now carry the compressed file's uri and path, so the grid and the upload use
        // the compressed copies.
        appendPickedPhotos(list)
        hideProgress()
      }
    }
  }

  /**
   * An open image viewer consumes the back press first and the form stays untouched.
   */
  override fun onBackPressedSupport() {
    if (watcherHelper.handleBackPressed()) {
      return
    }
    if (hasUnsavedChanges()) {
      // The negative button "确认取消" discards the edits and finishes; the positive button keeps the
      // user on the form.
      createDialog(content = "此时取消，编辑内容将不会保存", positiveText = "继续", negativeText = "确认取消", onNegative = {
        finish()
      }).show()
    } else {
      super.onBackPressedSupport()
    }
  }

  /**
   * Loads an existing entry into the fields and date calendars, then adds its images to the grid,
   * which also starts an upload.
   */
  private fun fillForm(item: LaborCredentialsItem) {
    itemUuid = item.uuid
    typeView.text = item.name
    numberEdit.setText(item.number)
    typeView.tag = item.code
    if (item.issuedAt != null) {
      issuedDate = Calendar.getInstance()
      issuedDate!!.timeInMillis = item.issuedAt
      startDateView.text = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(item.issuedAt)
    }
    // Permanent flag, missing expiry or an expiry of 0 all count as permanent: option 1 is
    // selected and the expiry fields are hidden and cleared.
    if (item.isPermanent || item.expiredAt == null || item.expiredAt == 0L) {
      setPermanentOption(1, validityView)
      setExpiryVisible(testPickerIndex == 0)
    } else {
      expiredDate = Calendar.getInstance()
      expiredDate!!.timeInMillis = item.expiredAt!!
      endDateView.text = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(item.expiredAt)
    }
    // Prefers the files list; when it is empty, the plain image strings are used as both uri and
    // path.
    val files = when {
      !item.files.isNullOrEmpty() -> item.files
      !item.images.isNullOrEmpty() -> item.images?.map { FileMaterial(Uri.parse(it), path = it) }
      else -> item.files
    }
    appendImages(files)
  }

  /**
   * Adds one explanation line per missing storage permission under a common first line and runs
   * callback only from the confirm button.
   */
  private fun showPermissionRationale(rationList: List<String>, callback: () -> Unit) {
    val rationale = mutableListOf<String>()
    rationale.add("上传资格证书需要访问到您设备上的照片")
    rationList.forEach {
      when (it) {
        Manifest.permission.READ_EXTERNAL_STORAGE -> {
          rationale.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于选择图片进行上传")
        }
        Manifest.permission.READ_MEDIA_IMAGES -> {
          rationale.add("读取图片(READ_MEDIA_IMAGES)，用于选择图片进行上传")
        }
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
          rationale.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，选择图片后进行裁剪存储，以便于上传")
        }
      }
    }
    val msg = SpanUtils().append(rationale.joinToString("\n"))
        .setFontSize(15, true)
        .create()
    mContext.createDialog(getString(R.string.common_dialog_permission_title), msg, GravityEnum.START,
        getString(R.string.common_ensure), { callback() }, getString(R.string.common_cancel)).show()
  }

  /**
   * Selected index of the validity picker: 0 is "否", 1 is "是".
   */
  private var testPickerIndex = 0

  private val testData by lazy {
    mutableListOf<String>().apply {
      add("否")
      add("是（慎选此项，必须确认是永不过期）")
    }
  }
  /**
   * After a selection, index 0 shows the expiry fields and index 1 hides them and clears
   * expiredDate.
   */
  private val testPicker: OptionsPickerView<String> by lazy {
    createOptionsPicker<String>(null, testData, testPickerIndex) { index, v ->
      setPermanentOption(index, v as TextView)
      val isPermanent = testPickerIndex == 0
      setExpiryVisible(isPermanent)
    }
  }

  /**
   * Stores the index that the submit check, fillForm and the picker callback all read.
   */
  private fun setPermanentOption(index: Int, timeLabel: TextView) {
    testPickerIndex = index
    timeLabel.text = if (index == 0) "否" else "是"
  }

  /**
   * Hiding also clears the expiry text and calendar, so a permanent entry never carries an old
   * expiry date into buildItem.
   */
  private fun setExpiryVisible(isShow: Boolean) {
    endDateTitleView.visible { isShow }
    endDateView.visible { isShow }
    endDateLine.visible { isShow }
    if (!isShow) {
      endDateView.text = null
      expiredDate = null
    }
  }

  /**
   * The selected date is written to the label and to issuedDate or expiredDate depending on which
   * label was clicked.
   */
  private fun showDatePicker(timeLabel: TextView, current: Calendar?, start: Calendar?, end: Calendar?) {
    val timePicker = createDatePicker(
      current = current,
      start = start,
      end = end) { date: Date, v: View ->
      (v as TextView).text = TimeFormatUtils.getTime(date.time, TimeFormatUtils.DATE_FORMAT_DATE)
      // The target calendar is created on first use and then reused, so the bounds passed to later
      // pickers see the update.
      if (v == startDateView) {
        if (issuedDate == null) {
          issuedDate = Calendar.getInstance()
        }
        issuedDate?.let {
          it.timeInMillis = date.time
          // Truncates to local midnight, so the stored millis are the start of the chosen day.
          it.set(Calendar.HOUR_OF_DAY, 0)
          it.set(Calendar.MINUTE, 0)
          it.set(Calendar.SECOND, 0)
          it.set(Calendar.MILLISECOND, 0)
        }
      } else {
        if (expiredDate == null) {
          expiredDate = Calendar.getInstance()
        }
        expiredDate?.let {
          it.timeInMillis = date.time
          it.set(Calendar.HOUR_OF_DAY, 0)
          it.set(Calendar.MINUTE, 0)
          it.set(Calendar.SECOND, 0)
          it.set(Calendar.MILLISECOND, 0)
        }
      }
    }
    timePicker.show(timeLabel)
  }

  // 上传图片
  private fun uploadImages2(submit: Boolean = false) {
    // Sends every non-placeholder entry to the presenter; submit is false when triggered by adding
    // images.
    val localImages = collectLocalImages().toMutableList()
    mPresenter.uploadImages(localImages, submit)
  }

  // 添加按钮的占位项不是用户选择的图片，过滤掉
  private fun collectLocalImages(): MutableList<FileMaterial> {
    val localImages = imageAdapter.data.filter {
      it.uri != null || it.path != null
    }
    return localImages.toMutableList()
  }

  /**
   * The id goes into the view tag because TextView text holds only the title.
   */
  private fun setTypeSelection(orgId: String?, orgName: String?) {
    typeView.text = orgName
    typeView.tag = orgId
  }

  /**
   * Rebuilds an entry from the current form; it is used both for the result and for the
   * unsaved-changes comparison.
   */
  private fun buildItem(): LaborCredentialsItem {
    val images = collectLocalImages().toMutableList()
    val uuid = itemUuid
    // The type code stored by setTypeSelection or fillForm; null when no type has been chosen.
    val code = typeView.tag as? String
    val name = typeView.text.toString().trim()
    val number = numberEdit.text.toString().trim().replace("\\s*".toRegex(), "")
    val type = typeCode
    val list = images.mapNotNull { it.path }.toMutableList()
    val issuedAt = issuedDate?.timeInMillis
    val expiredAt = expiredDate?.timeInMillis
    // Permanent exactly when no expiry calendar exists, which setExpiryVisible(false) guarantees
    // for permanent entries.
    val isPermanent = expiredDate == null
    // Keeps the position of the edited entry; new entries get 0.
    val index = credentialsItem?.index ?: 0
    return LaborCredentialsItem(uuid, code, name, number, type, list, images, issuedAt, expiredAt, isPermanent, index)
  }

  /**
   * 追加图片
   */
  private fun appendImages(images: List<FileMaterial>?) {
    // The placeholder is assumed to be the last entry, so new images are inserted just before it.
    if (!images.isNullOrEmpty()) {
      val index = imageAdapter.data.size
      imageAdapter.data.addAll(index - 1, images)
      // With 7 images plus the placeholder the index is 8; adding 2 gives 2 + 8 - 1 = 9, so the
      // placeholder is removed and exactly 9 images remain.
      if (images.size + index - 1 >= maxImageSize) {
        imageAdapter.data.removeAt(imageAdapter.data.lastIndex)
      }
      imageAdapter.notifyDataSetChanged()
      // Every batch of added images is uploaded immediately, without submit.
      uploadImages2()
    }
  }

  /**
   * Converts picker photos to FileMaterial keeping uri, name and path.
   */
  private fun appendPickedPhotos(photos: List<Photo>) {
    val images = photos.map { p ->
      return@map FileMaterial(uri = p.uri, name = p.name, path = p.path)
    }
    appendImages(images)
  }

  /**
   * For a new entry any chosen type, date or image counts as a change; for an edit the whole entry
   * is compared.
   */
  private fun hasUnsavedChanges(): Boolean {
    if (credentialsItem == null) {
      if (typeView.text.isNotEmpty() || startDateView.text.isNotEmpty() || endDateView.text.isNotEmpty() || collectLocalImages().isNotEmpty()) {
        return true
      }
    } else {
      // Files are cleared on both sides before comparing, since the grid's FileMaterial objects
      // may differ from the stored ones even without edits.
      val item = credentialsItem!!.copy(files = arrayListOf())
      val newItem = buildItem().copy(files = arrayListOf())
      // Compares the JSON forms, so any differing field of LaborCredentialsItem counts as a
      // change.
      if (GsonConvertUtil.toJson(newItem) != GsonConvertUtil.toJson(item)) {
        return true
      }
    }
    return false
  }

  /**
   * Shows a confirmation toast and closes the screen without setting a result.
   */
  override fun addSuccess() {
    toast("添加成功")
    finish()
  }
}
