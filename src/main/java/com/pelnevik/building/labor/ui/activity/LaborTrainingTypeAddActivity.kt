/*
 * Lets the user create a training type, or edit one passed in the "DATA" extra, and sends the
 * validated form to the presenter. When the extra is present, initEventAndData prefills the form
 * and onCreateOptionsMenu picks the edit-mode action title; otherwise the form starts empty. The
 * menu's action_add item runs submit, which stops at the first failing check with a toast, then
 * builds an ApiTrainingTypeAdd whose uuid is null for a new type. showProgress, hideProgress,
 * controlSuccess and showError implement the contract's View side; on success an event with code
 * 8006 is posted on RxBus and the screen finishes.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Build
import android.os.Parcelable
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborTrainingTypeAddContract
import com.pelnevik.building.labor.data.api.ApiTrainingTypeAdd
import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.pelnevik.building.labor.presenter.LaborTrainingTypeAddPresenter
import com.pelnevik.building.labor.util.NumberInputFilter
import com.dortanor.base.core.rx.RxBus
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal

@RouterAnno(
    host = "labor",
    path = "trainingTypeAdd",
    desc = "劳务-教育培训-类别新增界面"
)
@AndroidEntryPoint
class LaborTrainingTypeAddActivity : Hilt_LaborTrainingTypeAddActivity<LaborTrainingTypeAddPresenter>(),
    LaborTrainingTypeAddContract.View {

    /**
     * Read lazily from the "DATA" extra: API 33 and later use the typed getter, older versions use
     * the untyped one with a safe cast. A missing extra or a different parcelable therefore yields
     * null, which every other member treats as create mode.
     */
    private val trainingType by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", LaborTrainingType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("DATA") as? LaborTrainingType
        }
    }
    private val nameEdit by lazy { findViewById<EditText>(R.id.tv_name) }
    private val hourEdit by lazy { findViewById<EditText>(R.id.tv_hour) }
    private val totalEdit by lazy { findViewById<EditText>(R.id.tv_total) }
    private val passEdit by lazy { findViewById<EditText>(R.id.tv_pass) }
    private val contentEdit by lazy { findViewById<EditText>(R.id.et_content) }

    override fun getDarkTheme(): Int = R.style.DarkTheme_WhiteToolBar

    override fun getLayout(): Int = R.layout.labor_activity_training_type_add

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        // The same filter instances are attached to all three numeric fields. submit parses their
        // text with BigDecimal without catching errors, so these filters are what constrain the
        // input it sees.
        val numberInputFilter = NumberInputFilter(Double.MAX_VALUE, 1)
        val numberLengthFilter =
            InputFilter.LengthFilter(resources.getInteger(R.integer.labor_score_max_length))
        hourEdit.filters = arrayOf(numberInputFilter, numberLengthFilter)
        totalEdit.filters = arrayOf(numberInputFilter, numberLengthFilter)
        passEdit.filters = arrayOf(numberInputFilter, numberLengthFilter)
        // Edit mode only: retitle the screen and prefill the fields; in create mode the layout's
        // own contents stay.
        trainingType?.let { type ->
            setTitle(R.string.labor_title_activity_training_type_edit)
            fillForm(type)
        }
    }

    private fun fillForm(type: LaborTrainingType) {
        nameEdit.setText(type.typeName)
        // Numbers are shown through DecimalUtil.format, and submit later parses this text back
        // with BigDecimal.
        hourEdit.setText(DecimalUtil.format(type.typeHour))
        totalEdit.setText(DecimalUtil.format(type.totalScore))
        passEdit.setText(DecimalUtil.format(type.passScore))
        contentEdit.setText(type.content)
    }

    override fun initListeners() {

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_training_index, menu)
        // The action title depends only on whether an existing type was passed in, so create and
        // edit use different wording.
        menu.changeTitle(title = if (trainingType == null) "提交" else "保存")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                submit()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Checks run in this order: name, hour, total score, pass score, pass not above total,
     * content. The first failure shows its own toast and returns before any request is made.
     * Example: total 100 and pass 120 both pass the positive checks but are rejected at the
     * comparison.
     */
    private fun submit() {
        val trainingName = nameEdit.text.toString().trim()
        if (trainingName.isEmpty()) {
            toast(R.string.labor_type_add_name_empty_hint)
            return
        }
        val hourString = hourEdit.text.toString().trim()
        if (hourString.isEmpty()) {
            toast(R.string.labor_type_add_hour_empty_hint)
            return
        }
        val hour = BigDecimal(hourString)
        // The check is done on the double value, so zero and negatives are rejected, for example
        // "0.0" becomes 0.0 and fails.
        if (hour.toDouble() <= 0) {
            toast(R.string.labor_type_add_hour_zero_hint)
            return
        }

        val totalString = totalEdit.text.toString().trim()
        if (totalString.isEmpty()) {
            toast(R.string.labor_type_add_total_empty_hint)
            return
        }
        val total = BigDecimal(totalString)
        if (total.toDouble() <= 0) {
            toast(R.string.labor_type_add_total_zero_hint)
            return
        }

        val passString = passEdit.text.toString().trim()
        if (passString.isEmpty()) {
            toast(R.string.labor_type_add_pass_empty_hint)
            return
        }
        val pass = BigDecimal(passString)
        if (pass.toDouble() <= 0) {
            toast(R.string.labor_type_add_pass_zero_hint)
            return
        }
        // Only a strictly greater pass score is rejected, so pass 60 with total 60 is accepted.
        if (pass.toDouble() > total.toDouble()) {
            toast(R.string.labor_type_add_score_error_hint)
            return
        }

        val content = contentEdit.text.toString().trim()
        if (content.isEmpty()) {
            toast(R.string.labor_type_add_content_empty_hint)
            return
        }

        // The keyboard is hidden before the request so it does not stay over the loading
        // indicator.
        InputMethodUtil.hiddenInputMethod(mContext)
        // uuid carries the existing typeId in edit mode and is null in create mode. The numbers
        // are sent re-formatted from the parsed BigDecimals rather than as typed.
        val data = ApiTrainingTypeAdd(
            uuid = trainingType?.typeId,
            name = trainingName,
            hour = DecimalUtil.format(hour),
            fullMark = DecimalUtil.format(total),
            passMark = DecimalUtil.format(pass),
            content = content
        )
        mPresenter.requestTrainingTypeAdd(data)
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    /**
     * The wording is chosen from the uuid passed back, not from trainingType. Posting event 8006
     * before finish lets subscribers such as the detail screen close as well.
     */
    override fun controlSuccess(uuid: String?) {
        toast(if (uuid.isNullOrEmpty()) "新增成功！" else "编辑成功！")
        RxBus.post(BaseEvent<Nothing>(8006L, null))
        finish()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }
}
