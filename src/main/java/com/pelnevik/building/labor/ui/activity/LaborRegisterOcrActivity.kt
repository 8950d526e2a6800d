/*
 * Shows a worker's ID card data, received as a Parcelable under the "DATA" extra, and lets the
 * user correct only the name before forwarding the same object to the labor register/fill route
 * from the submit menu item. initEventAndData fills the views from the lazily read ocrResult. The
 * name field's text watcher writes back into that object, so the submit action forwards the edited
 * name. When the record carries an ID number error message, initEventAndData sets numberError, and
 * onCreateOptionsMenu reads that flag to hide the menu. Tapping a card photo opens it in the image
 * watcher, which also gets the first chance to handle a back press.
 */
package com.pelnevik.building.labor.ui.activity

import android.graphics.Color
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.getSafe
import com.pelnevik.building.common.ext.hideAll
import com.pelnevik.building.common.ext.issueFormat
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborOcrResult
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.textChanges
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.dortanor.base.core.widgets.imagewatcher.ImageWatcherHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

@RouterAnno(desc = "劳务-人员录入", host = "labor", path = "register/ocr")
class LaborRegisterOcrActivity : SimpleActivity() {

    override fun getLayout(): Int {
        return R.layout.labor_activity_register_ocr
    }

    /**
     * Null when the extra is missing or is not a LaborOcrResult. Every use goes through ?., so the
     * screen then shows empty views and submit does nothing. API 33 and up use the typed overload,
     * and older versions use the deprecated one with a safe cast.
     */
    private val ocrResult by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("DATA", LaborOcrResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("DATA") as? LaborOcrResult
        }
    }

    private val errorMessageView by lazy {
        findViewById<TextView>(R.id.tv_error_message)
    }
    private val nameInput by lazy {
        findViewById<EditText>(R.id.tv_name)
    }
    private val sexView by lazy {
        findViewById<TextView>(R.id.tv_sex)
    }
    private val nationView by lazy {
        findViewById<TextView>(R.id.tv_nation)
    }
    private val numberView by lazy {
        findViewById<TextView>(R.id.tv_number)
    }
    private val authorityView by lazy {
        findViewById<TextView>(R.id.tv_authority)
    }
    private val birthView by lazy {
        findViewById<TextView>(R.id.tv_birth)
    }
    private val addressView by lazy {
        findViewById<TextView>(R.id.tv_address)
    }
    private val issueTimeView by lazy {
        findViewById<TextView>(R.id.tv_issue_time)
    }
    private val frontPhotoView by lazy {
        findViewById<ImageView>(R.id.iv_photo_front)
    }
    private val backPhotoView by lazy {
        findViewById<ImageView>(R.id.iv_photo_back)
    }
    private val imageWatcherHelper: ImageWatcherHelper by lazy {
        WatcherHelper.init(mContext)
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        //填充数据
        ocrResult?.apply {
            //姓名
            nameInput.setText(name)
            //性别
            sexView.text = resources.getStringArray(R.array.labor_array_sex).toList().getSafe(sex)
            //民族
            nationView.text = nation
            //号码
            numberView.text = identityNumber
            //签发机关
            authorityView.text = identityOrg
            //生日
            birthView.text = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(birthday)
            //地址
            addressView.text = address
            //有效期
            val start = issuedAt.issueFormat()
            val end = expiredAt.issueFormat()
            // The range is blank only when both ends are empty. If only one side is present, the
            // text keeps the dash: start "A" with end "" gives "A-".
            issueTimeView.text = when {
                start.isEmpty() && end.isEmpty() -> null
                else -> "$start-$end"
            }
            //证件照正面
            frontPhotoView.loadRound(identityFrontPhoto, this@LaborRegisterOcrActivity.dp2px(6f))
            //证件照反面
            backPhotoView.loadRound(identityBackPhoto, this@LaborRegisterOcrActivity.dp2px(6f))
            //身份证号错误
            if (identityNumberErrorMessage.isNullOrEmpty().not()) {
                // Set here so that onCreateOptionsMenu, which runs after this, calls hideAll on
                // the menu. Nothing in this class resets the flag or rebuilds the menu later.
                numberError = true
                errorMessageView.visible()
                errorMessageView.text = identityNumberErrorMessage
                numberView.setTextColor(Color.parseColor("#FF555C"))
            }
        }
    }

    override fun initListeners() {
        frontPhotoView.rxClick {
            // A missing photo URL makes the tap do nothing instead of opening an empty viewer.
            if (ocrResult?.identityFrontPhoto.isNullOrEmpty()) return@rxClick

            WatcherHelper.easyShow(
                imageWatcherHelper,
                frontPhotoView,
                ocrResult?.identityFrontPhoto.orEmpty()
            )
        }
        backPhotoView.rxClick {
            if (ocrResult?.identityBackPhoto.isNullOrEmpty()) return@rxClick

            WatcherHelper.easyShow(
                imageWatcherHelper,
                backPhotoView,
                ocrResult?.identityBackPhoto.orEmpty()
            )
        }
        // Finishes this screen whenever a BaseEvent with code 8001 arrives on the bus. The
        // subscription is registered through addSubscribe.
        addSubscribe(RxBus.toFlowable<BaseEvent>()
            .filter { it.code == 8001L }
            .subscribe { finish() })
        // Writes the trimmed name straight into ocrResult, the same object the submit action
        // forwards, so edits travel to the next screen. Whitespace-only input becomes an empty
        // name, which blocks submit.
        nameInput.textChanges {
            ocrResult?.apply { name = it.toString().trim() }
        }
    }

    /**
     * An open image viewer gets the back press first. The activity handles back only when
     * handleBackPressed returns false.
     */
    override fun onBackPressedSupport() {
        if (imageWatcherHelper.handleBackPressed().not()) {
            super.onBackPressedSupport()
        }
    }

    /**
     * True when the record came with an ID number error message. This class only ever sets it and
     * never clears it.
     */
    private var numberError = false
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_register, menu)
        if (numberError) {
            menu.hideAll()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_submit -> {
                // Forwards only when the name is non-empty. The click is still consumed by
                // returning true even when nothing is sent.
                if (ocrResult?.name.isNullOrEmpty().not()) {
                    Router.with(mContext)
                        .host("labor")
                        .path("register/fill")
                        .putParcelable("DATA", ocrResult)
                        .forward()
                }

                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
