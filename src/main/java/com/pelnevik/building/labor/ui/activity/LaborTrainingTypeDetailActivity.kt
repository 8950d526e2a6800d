/*
 * Shows a training type from the "DATA" extra as read-only text, reading the extra the same way as
 * the add screen; if it is absent, the views keep their layout contents. initListeners subscribes
 * to RxBus for BaseEvent code 8006, which the add/edit screen posts after a successful save, and
 * finishes this screen when it arrives. The options menu is inflated with its title changed and
 * then hidden with hideAll.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.hideAll
import com.pelnevik.building.common.ui.SimpleThemeActivity
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.dortanor.base.core.rx.RxBus
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno

@RouterAnno(
    host = "labor",
    path = "trainingTypeDetail",
    desc = "劳务-教育培训-类别明细界面"
)
class LaborTrainingTypeDetailActivity : SimpleThemeActivity() {

    private val trainingType by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", LaborTrainingType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("DATA") as? LaborTrainingType
        }
    }

    /*用户权限*/
    private val kvStore by lazy { MMKV.defaultMMKV() }
    /**
     * Delegated to the default MMKV store under "kv_user_permissions", with an empty set as the
     * default.
     */
    private var userPermission by kvStore.stringSet("kv_user_permissions", emptySet())

    private val nameView by lazy { findViewById<TextView>(R.id.tv_name) }
    private val hourView by lazy { findViewById<TextView>(R.id.tv_hour) }
    private val totalView by lazy { findViewById<TextView>(R.id.tv_total) }
    private val passView by lazy { findViewById<TextView>(R.id.tv_pass) }
    private val contentView by lazy { findViewById<TextView>(R.id.tv_content) }

    override fun getDarkTheme(): Int = R.style.DarkTheme_WhiteToolBar

    override fun getLayout(): Int = R.layout.labor_activity_training_type_detail

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        trainingType?.let { type -> fillForm(type) }
    }

    private fun fillForm(type: LaborTrainingType) {
        nameView.text = type.typeName
        hourView.text = DecimalUtil.format(type.typeHour)
        // Scores use the explicit "#.0" pattern, while the hour uses DecimalUtil's default format.
        totalView.text = DecimalUtil.format(type.totalScore, "#.0")
        passView.text = DecimalUtil.format(type.passScore, "#.0")
        contentView.text = type.content
    }

    /**
     * Only events with code 8006 reach finish; other BaseEvent codes are filtered out. The
     * disposable is handed to addSubscribe rather than kept in a field here.
     */
    override fun initListeners() {
        // 类别编辑完成后关闭
        val disposable = RxBus.toFlowable(BaseEvent::class.java)
            .filter { it.code == 8006L }
            .subscribe { finish() }
        addSubscribe(disposable)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_training_index, menu)
        menu.changeTitle(title = "编辑")
        menu.hideAll()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
