/*
 * Collects a rejection reason and submits it for a single approval or a batch. The request comes
 * in the intent either as an ApiExamine under "DATA" or as an ApiExamineMulti under "BEAN". The
 * submit menu item copies the typed text into approvalComments of whichever request is present and
 * calls the matching presenter method. The presenter then calls examineComplete, which shows a
 * toast, hides the keyboard, posts the event and finishes.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborExamineRejectContract
import com.pelnevik.building.labor.data.api.ApiExamine
import com.pelnevik.building.labor.data.api.ApiExamineMulti
import com.pelnevik.building.labor.presenter.LaborExamineRejectPresenter
import com.dortanor.base.core.ext.textChanges
import com.dortanor.base.core.rx.RxBus
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * 人员审批驳回原因
 */
@AndroidEntryPoint
@RouterAnno(
        host = "labor",
        path = "examineReject",
        desc = "工人-人员审批驳回原因"
)
class LaborExamineRejectActivity : Hilt_LaborExamineRejectActivity<LaborExamineRejectPresenter>(), LaborExamineRejectContract.View {

    private val examine: ApiExamine? by lazy {
        // On API 33 and above the typed overload is used. Older versions cast the result, which
        // gives null when the extra is missing or of another type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("DATA", ApiExamine::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("DATA") as? ApiExamine
        }
    }

    private val examineMulti: ApiExamineMulti? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("BEAN", ApiExamineMulti::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("BEAN") as? ApiExamineMulti
        }
    }

    private val contentEdit: EditText by lazy {
        findViewById(R.id.tv_content)
    }

    private val countView: TextView by lazy {
        findViewById(R.id.tv_count)
    }

    override fun getLayout(): Int = R.layout.labor_activity_examine_reject

    override fun initEventAndData() {

        setAppBarLineVisibility(false)

    }

    override fun initListeners() {

        // Each text change shows the current length through the count format string.
        contentEdit.textChanges {
            countView.text = getString(R.string.labor_examine_reject_count_format, it.length)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_examine, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.action_submit -> {
                val content = contentEdit.text.toString()
                // Only an empty text is blocked; text made only of spaces passes through and is
                // submitted.
                if (content.isEmpty()) {
                    toast(R.string.labor_examine_reject_hint)
                    return true
                }

                // If both extras are present, both requests are sent. If neither is present,
                // nothing is sent, but the item still counts as handled.
                examine?.let {
                    mPresenter.examine(it.copy(approvalComments = content))
                }

                examineMulti?.let {
                    mPresenter.examineMulti(it.copy(approvalComments = content))
                }

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The success flag is ignored. The same BaseEvent 8001 as on the detail screen is posted, and
     * the keyboard is hidden before finishing.
     */
    override fun examineComplete(success: Boolean) {
        toast(getString(R.string.labor_examine_detail_deal_success))

        InputMethodUtil.hiddenInputMethod(mContext, contentEdit)

        RxBus.post(BaseEvent<Any>(8001L, null))

        finish()
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        // Errors are only shown as a toast, so the typed reason stays in place for another try.
        toast(msg)
    }
}
