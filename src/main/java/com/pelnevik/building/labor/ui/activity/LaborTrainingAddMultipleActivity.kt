/*
 * Records one training session for many workers at once. The user picks a training type, which
 * caps the score allowed in each row. The user then picks an organization tree, and the people
 * checked anywhere in it fill the list. In each row the user can tick the person, set a date and
 * attach a photo, then submit from the menu. photoPosition links a row to its picked photo through
 * compression, the presenter's upload and the setPhoto callback. selectedType and the checked rows
 * together form the request built in submitTraining, and the presenter reports back through
 * controlSuccess, setPhoto or showError.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.GravityEnum
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.compress
import com.pelnevik.building.common.ext.compressAllDelete
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.lacksPermissions
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborTrainingAddContract
import com.pelnevik.building.labor.data.api.ApiTrainingAdd
import com.pelnevik.building.labor.data.api.ApiTrainingAddItem
import com.pelnevik.building.labor.data.protocol.LaborTrainingLaborItem
import com.pelnevik.building.labor.data.protocol.LaborTrainingOrganization
import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.pelnevik.building.labor.presenter.LaborTrainingAddPresenter
import com.pelnevik.building.labor.ui.adapter.LaborTrainingAddAdapter
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 教育培训-批量新增
 **/
@AndroidEntryPoint
@RouterAnno(
  host = "labor",
  path = "trainingAddMultiple",
  desc = "劳务-教育培训-批量新增界面"
)
class LaborTrainingAddMultipleActivity : Hilt_LaborTrainingAddMultipleActivity<LaborTrainingAddPresenter>(),
  LaborTrainingAddContract.View {

  override fun getDarkTheme() = R.style.DarkTheme_WhiteToolBar

  override fun getLayout(): Int = R.layout.labor_activity_training_add_multiple

  /**
   * Loading indicator hooks the presenter calls around its requests; the two methods map onto the
   * base activity's showLoading and dismissLoading.
   */
  override fun showProgress() = showLoading()

  override fun hideProgress() = dismissLoading()

  /**
   * 选择的培训类型
   */
  private var selectedType: LaborTrainingType? = null

  /**
   * 选择的组织机构
   */
  private var selectedOrganization: LaborTrainingOrganization? = null

  /**
   * 培训类型
   */
  private val nameView: TextView by lazy { findViewById<TextView>(R.id.tv_name) }

  /**
   * 培训类型
   */
  private val nameLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_name) }

  /**
   * 人员
   */
  private val personView: TextView by lazy { findViewById<TextView>(R.id.tv_person) }

  /**
   * list
   */
  private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

  /**
   * 适配器
   */
  private val adapter: LaborTrainingAddAdapter by lazy { LaborTrainingAddAdapter(null) }

  /**
   * 拍照位置
   */
  private var photoPosition = -1

  /**
   * 照片夹
   */
  private val imageWatcher: ImageWatcherHelper by lazy { WatcherHelper.init(mContext) }

  /**
   * 结果
   */
  val result: MutableList<LaborTrainingLaborItem> = mutableListOf()

  override fun initEventAndData() {
    super.initEventAndData()
    //隐藏默认的ToolBar阴影
    setAppBarLineVisibility(false)
    //list
    RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
    recyclerView.noAnimation()
  }

  /**
   * 日期选择的起始时间
   */
  private val startDate: Calendar by lazy {
    val calendar = Calendar.getInstance()
    // Calendar months are zero-based, so the date picker's earliest selectable day is 1 January
    // 2020; the latest is the current day, passed in showDatePicker.
    calendar.set(2020, 0, 1)
    return@lazy calendar
  }

  /**
   * 更新最大分数
   */
  private fun updateMaxScore() {
    // A type without a total score leaves the adapter's previous maximum in place instead of
    // clearing it.
    if (selectedType?.totalScore.isNullOrEmpty()) return
    adapter.setMaxScore(selectedType?.totalScore!!)
  }

  @SuppressLint("CheckResult")
  override fun initListeners() {
    //培训类型
    nameLayout.rxClick {
      Router.with(mContext)
        .host("labor")
        .path("trainingType")
        .putBoolean("TYPE", true)
        .requestCodeRandom()
        .intentResultCodeMatchCall(Activity.RESULT_OK)
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data: Intent ->
          selectedType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data.getParcelableExtra("DATA", LaborTrainingType::class.java) else data.getParcelableExtra<Parcelable>("DATA") as? LaborTrainingType
          nameView.text = selectedType?.typeName
          //控制最大值
          updateMaxScore()
        }, {

        })
    }
    //组织机构
    personView.rxClick {
      Router.with(mContext)
        .host("labor")
        .path("trainingOrganization")
        .putParcelable("DATA", selectedOrganization)
        .requestCodeRandom() //生成随机动态的requestCode
        .intentResultCodeMatchCall(Activity.RESULT_OK)
        .observeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data: Intent ->
          selectedOrganization = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data.getParcelableExtra("DATA", LaborTrainingOrganization::class.java) else data.getParcelableExtra<Parcelable>("DATA") as? LaborTrainingOrganization
          // A missing or mistyped result leaves the current list and count untouched.
          if (selectedOrganization != null) {
            //从组织机构的子选项中选择
            updateOrganization(selectedOrganization!!)
          }
        }, {
          //ignore
        })
    }

    adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
      val fromData = adapter.getItem(i) as LaborTrainingLaborItem
      when (view.id) {
        R.id.iv_cb -> {
          // Ticking a row flips only that item. The count is then rebuilt from all adapter rows,
          // so with 3 of 5 rows checked the person label shows the format with 3.
          fromData.isChecked = !fromData.isChecked
          adapter.notifyItemChanged(i)
          val newList: MutableList<LaborTrainingLaborItem> = mutableListOf()
          for (datum in this@LaborTrainingAddMultipleActivity.adapter.data) {
            if (datum.isChecked) {
              newList.add(datum)
            }
          }
          updatePersonCount(newList.size)
        }
        R.id.tv_time -> {
          // getViewByPosition can return null when the row's view is not found, in which case no
          // picker is shown.
          val adapterView = adapter.getViewByPosition(recyclerView, i, R.id.tv_time) as? TextView
          adapterView?.let { view2: TextView ->
            InputMethodUtil.hiddenInputMethod(mContext)
            val pvTime = Calendar.getInstance()
            // A row with no date yet opens the picker on today.
            pvTime.timeInMillis = fromData.time ?: System.currentTimeMillis()
            showDatePicker(view2, pvTime, i)
          }
        }
        R.id.iv_photo -> {
          // An empty photo means "add": the row index is stored for setPhoto before picking. An
          // existing photo is opened in the image viewer instead.
          if (fromData.file.isNullOrEmpty()) {
            photoPosition = i
            pickPhoto()
          } else {
            val photoView = adapter.getViewByPosition(recyclerView, i, R.id.iv_photo) as? ImageView
            photoView?.let { view2: ImageView ->
              WatcherHelper.easyShow(imageWatcher, view2, fromData.file!!)
            }
          }
        }
        R.id.iv_photo_delete -> {
          fromData.file = null
          adapter.notifyItemChanged(i)
        }
      }
    }
  }

  /**
   * 选择培训时间
   */
  private fun showDatePicker(timeLabel: TextView, current: Calendar, position: Int) {
    // The callback writes the chosen day both to the label and, as epoch millis, to the item at
    // the position captured when the picker opened.
    createDatePicker(current = current, start = startDate, end = Calendar.getInstance()) { date: Date, view: View ->
      val time = TimeFormatUtils.getTime(date.time, TimeFormatUtils.DATE_FORMAT_DATE_SLANTING)
      val item = adapter.getItem(position)
      (view as TextView).text = time
      item?.time = date.time
    }.show(timeLabel)
  }

  /**
   * 组织机构变化
   */
  private fun updateOrganization(selectedOrganization: LaborTrainingOrganization) {
    // handleOrganization only appends, so result must be emptied first or people from an earlier
    // selection would remain.
    result.clear()
    handleOrganization(selectedOrganization)
    //刷新UI
    if (result.isEmpty()) {
      // The empty case clears the adapter's own list and hands it a fresh empty one. Otherwise the
      // collected people become the list data.
      adapter.data.clear()
      adapter.setNewData(mutableListOf())
    } else {
      adapter.setNewData(result)
    }
    updatePersonCount(result.size)
  }

  /**
   * 更新人数
   */
  private fun updatePersonCount(count: Int) {
    // A zero count blanks the label so the field looks unselected again.
    if (count > 0) {
      personView.text = getString(R.string.labor_training_add_person_count_format, count)
    } else {
      personView.text = null
    }
  }

  /**
   * 处理树形结构
   */
  private fun handleOrganization(organization: LaborTrainingOrganization) {
    // Walks the tree depth-first, adding this node's checked roster entries before recursing into
    // each child in order. Example: a root with roster [A checked, B unchecked] and one child with
    // [C checked] yields [A, C].
    if (!organization.rosterList.isNullOrEmpty()) {
      val chooseItems: MutableList<LaborTrainingLaborItem> = mutableListOf()
      chooseItems.addAll(organization.rosterList!!.filter { it.isChecked })
      if (chooseItems.isNotEmpty()) {
        result.addAll(chooseItems)
      }
    }
    if (!organization.orgList.isNullOrEmpty()) {
      organization.orgList?.forEach {
        handleOrganization(it)
      }
    }
  }

  /**
   * 选择照片
   */
  private fun pickPhoto() {
    //缺少的权限
    val laskPermission: List<String> = mContext.lacksPermissions(storagePermissions())
    // With every storage permission granted the picker opens at once. Otherwise a rationale dialog
    // comes first, and confirming it requests the permissions, with the picker opened in the
    // request's callback.
    if (laskPermission.isEmpty()) {
      chooseImage(1)
    } else {
      showPermissionRationale(laskPermission) {
        requestStorage {
          chooseImage(1)
        }
      }
    }
  }

  /**
   * 展示权限
   */
  private fun showPermissionRationale(laskPermission: List<String>, callback: () -> Unit) {
    // The message starts with one general line, then adds one line per missing permission it
    // recognises. Permissions outside the three listed add nothing.
    val messages: MutableList<String> = mutableListOf()
    messages.add("上传培训记录需要访问到您设备上的照片")
    for (permission in laskPermission) {
      when (permission) {
        android.Manifest.permission.READ_EXTERNAL_STORAGE -> {
          messages.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于选择图片进行上传")
        }
        android.Manifest.permission.READ_MEDIA_IMAGES -> {
          messages.add("读取图片(READ_MEDIA_IMAGES)，用于选择图片进行上传")
        }
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
          messages.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，选择图片后进行裁剪存储，以便于上传")
        }
      }
    }

    // Only the confirm button runs callback; cancelling leaves the permission request unmade.
    mContext.createDialog(
            getString(R.string.common_dialog_permission_title),
            SpanUtils().append(messages.joinToString("\n")).setFontSize(15, true).create(),
            GravityEnum.START,
            getString(R.string.common_ensure),
            { callback() },
            getString(R.string.common_cancel)).show()
  }

  /**
   * 提交数据
   */
  private fun submitTraining() {
    // Checks run in order: a training type, at least one checked person, then score and date for
    // each checked person. The first failure shows a toast and stops submission.
    if (selectedType == null) {
      toast(R.string.labor_training_add_type_empty)
      return
    }
    val chooseItems: MutableList<LaborTrainingLaborItem> = adapter.data.filter { it.isChecked }.toMutableList()
    if (chooseItems.size == 0) {
      toast(R.string.labor_training_add_person_empty)
      return
    }

    // The photo is optional; the toast names every incomplete person, e.g. two names joined into
    // one message.
    val needComplete: List<LaborTrainingLaborItem> = adapter.data.filter { it.isChecked && (it.score.isNullOrEmpty() || it.time == null) }
    if (needComplete.isNotEmpty()) {
      toast(getString(R.string.labor_training_add_info_not_complete, needComplete.map { it.personName }.joinToString()))
      return
    }

    val formData: List<LaborTrainingLaborItem> = adapter.data.filter { it.isChecked }
    val items: MutableList<ApiTrainingAddItem> = ArrayList(formData.size)
    for (item in formData) {
      // Each request item carries the person id, the shared type id, the score passed through
      // DecimalUtil.format, the date in millis, and either a one-element list holding the photo
      // URL or null.
      items.add(ApiTrainingAddItem(
        item.laborId,
        selectedType?.typeId,
        DecimalUtil.format(item.score),
        item.time,
        if (item.file.isNullOrEmpty()) null else mutableListOf(item.file!!)
      ))
    }
    val apiTrainingAdd = ApiTrainingAdd(items)
    //提交上去
    mPresenter.requestTrainingAdd(apiTrainingAdd)
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled or empty results are ignored, so photoPosition keeps its value until another photo
    // arrives.
    if (resultCode != Activity.RESULT_OK || data == null) return

    when (requestCode) {
      // Handles request code 1001 as the photo picker result; only the first photo is used even if
      // several come back.
      1001 -> {
        val photos: ArrayList<Photo> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data.getParcelableArrayListExtra(
          "keyOfEasyPhotosResult",
          Photo::class.java
        ) ?: arrayListOf() else data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult") ?: arrayListOf()
        if (photos.isEmpty()) return
        val photo = photos[0]
        // Compression runs on the IO dispatcher; await resumes in lifecycleScope before the upload
        // call. The coroutine is cancelled if the activity's lifecycle ends first.
        lifecycleScope.launch {
          val compressFile = async(Dispatchers.IO) {
            this@LaborTrainingAddMultipleActivity.compress(ImageItem(photo.path, photo.uri))
          }
          val compressed = compressFile.await()
          //上传到服务器
          mPresenter.uploadPhoto(compressed)
        }
      }
    }
  }

  /**
   * Receives the uploaded photo's URL and stores it on the row saved in photoPosition, then resets
   * the index to -1. If no item is found there, nothing changes and the index is kept.
   */
  override fun setPhoto(url: String) {
    val fromData = adapter.getItem(photoPosition)
    if (fromData != null) {
      fromData.file = url
      adapter.notifyItemChanged(photoPosition)
      photoPosition = -1
    }
  }

  override fun onBackPressedSupport() {
    // An open image viewer consumes the back press and closes first; only otherwise does the
    // screen itself go back.
    if (imageWatcher.handleBackPressed()) {
      return
    }
    super.onBackPressedSupport()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.labor_menu_training_index, menu)
    // Reuses the training menu resource with its item retitled; selecting action_add runs
    // submitTraining.
    menu.changeTitle(title = "提交")
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.action_add) {
      submitTraining()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onDestroy() {
    super.onDestroy()
    //清除缓存的照片
    compressAllDelete()
  }

  /**
   * On success the screen shows a toast and posts event 8007 with no payload on RxBus, then
   * closes.
   */
  override fun controlSuccess(uuid: String?) {
    toast("提交成功！")
    RxBus.post(BaseEvent(8007L, null))
    //关闭界面
    finish()
  }

  /**
   * Server or request errors only show their message; the form stays as entered so the user can
   * retry.
   */
  override fun showError(code: Int, msg: String) {
    toast(msg)
  }
}
