/*
 * Shows one training record, passed as a Parcelable "DATA" extra, without editing it.
 * initEventAndData fills the text fields, formats scores and the date, and renders the HTML
 * content. It then either lists the record's files in a three-column image grid or shows the
 * attachment label instead. Tapping an image opens it in an image watcher, which also gets first
 * claim on back presses. The page finishes on an RxBus BaseEvent with code 8007, and its menu is
 * inflated with every item hidden.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Build
import android.os.Parcelable
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.hideAll
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.SimpleThemeActivity
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.pelnevik.building.labor.ui.adapter.LaborTrainingDetailImageAdapter
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno

@RouterAnno(
    desc = "劳务-教育培训-明细界面",
    host = "labor",
    path = "trainingDetail"
)
class LaborTrainingDetailActivity: SimpleThemeActivity() {
    /**
     * Values for the "TYPE" extra, which defaults to TRAINING.
     */
    companion object{
        // 教育培训
        const val TRAINING = 0
        // 教育名单
        const val ROSTER = 1
    }
    private val type by lazy { intent.getIntExtra("TYPE", TRAINING) }
    /**
     * Read once, on first use. On older releases the as? cast turns a missing or differently typed
     * extra into null.
     */
    private val record by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", LaborTrainingRecord::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("DATA") as? LaborTrainingRecord
        }
    }
    private val usernameView by lazy { findViewById<TextView>(R.id.tv_username) }
    private val nameView by lazy { findViewById<TextView>(R.id.tv_name) }
    private val hourView by lazy { findViewById<TextView>(R.id.tv_hour) }
    private val totalView by lazy { findViewById<TextView>(R.id.tv_total) }
    private val passView by lazy { findViewById<TextView>(R.id.tv_pass) }
    private val introduceView by lazy { findViewById<TextView>(R.id.tv_introduce) }
    private val scoreView by lazy { findViewById<TextView>(R.id.tv_score) }
    private val timeView by lazy { findViewById<TextView>(R.id.tv_time) }
    private val attachmentView by lazy { findViewById<TextView>(R.id.tv_attachment) }
    private val kv by lazy { MMKV.defaultMMKV() }
    /**
     * Delegated to the "kv_user_permissions" key of the default MMKV store, with an empty set as
     * the default.
     */
    private var userPermission: Set<String> by kv.stringSet("kv_user_permissions", emptySet())
    private val imagesView by lazy { findViewById<RecyclerView>(R.id.rv_images) }
    private val imageAdapter by lazy { LaborTrainingDetailImageAdapter(null) }
    /**
     * A single watcher instance is shared by the image click handler and by back-press handling.
     */
    private val imageWatcher by lazy { WatcherHelper.init(mContext) }
    override fun getDarkTheme(): Int = R.style.DarkTheme_WhiteToolBar
    override fun getLayout(): Int = R.layout.labor_activity_training_detail

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        // Three-column grid for the file list. The adapter is bound here, before any data is set.
        RecyclerViewHelper.initRecyclerViewG(mContext, imagesView, imageAdapter, 3)
        imageAdapter.bindToRecyclerView(imagesView)
        // Without a record, the text views keep their layout defaults and the grid stays empty.
        if (record != null) {
            usernameView.text = record!!.personName
            nameView.text = record!!.typeName
            hourView.text = DecimalUtil.format(record!!.typeHour)
            totalView.text = DecimalUtil.format(record!!.totalScore, "#.0")
            passView.text = DecimalUtil.format(record!!.passScore, "#.0")
            // This fromHtml overload with FROM_HTML_MODE_LEGACY needs API 24 or later.
            introduceView.text = Html.fromHtml(record!!.content, Html.FROM_HTML_MODE_LEGACY)
            scoreView.text = DecimalUtil.format(record!!.score, "#.0")
            timeView.text = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(record!!.time)
            // Null and empty file lists both count as no files. The grid and the attachment label
            // get opposite conditions, so only one of them is meant to show.
            val hasFile = !record!!.file.isNullOrEmpty()
            imagesView.visible { hasFile }
            attachmentView.visible { !hasFile }
            if (hasFile) imageAdapter.setNewData(record!!.file)
        }

    }

    override fun initListeners() {
        // 收到事件码 8007 时关闭页面
        addSubscribe(RxBus.toFlowable(BaseEvent::class.java).filter { it.code == 8007L }.subscribe { finish() })
        // Opens the watcher on the whole current image list, starting at the tapped position.
        // R.id.iv_image names the image view in each cell.
        imageAdapter.setOnItemClickListener { adapter, _, position ->
            val images = imageAdapter.data
            WatcherHelper.easyShow(imageWatcher, adapter, images, R.id.iv_image, position)
        }
    }

    override fun onBackPressedSupport() {
        // While the watcher is showing an image, it consumes the back press and the activity stays
        // open.
        if (imageWatcher.handleBackPressed()) {
            return
        }
        super.onBackPressedSupport()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_training_index, menu)
        // Renames the menu to "编辑" and then hides every item. Returning true still lets the menu
        // be created.
        menu.changeTitle(title = "编辑")
        menu.hideAll()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The add action is consumed here, so it never reaches the superclass handler.
        if (item.itemId == R.id.action_add) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
