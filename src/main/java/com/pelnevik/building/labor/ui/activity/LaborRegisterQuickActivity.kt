/*
 * Looks up a worker by ID card number through the injected presenter and, once a match is found,
 * lets the user continue to the register/ocr screen with that result. Typing clears the previous
 * result and hides the confirm button. A search starts automatically when the text passes
 * isValidIdCard, or manually from the keyboard's search action. The presenter reports back through
 * the contract callbacks: setSearchResult stores the record in searchResult and shows either the
 * name and number or an error line, showError shows the message, and onSuccessEvent empties the
 * field. The confirm button reads searchResult and shows the abnormal-personnel sheet before
 * navigating when the record is flagged.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.AlphabetReplaceMethod
import com.pelnevik.building.common.utils.IdCardUtil
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRegisterQuickContract
import com.pelnevik.building.labor.data.protocol.LaborOcrResult
import com.pelnevik.building.labor.presenter.LaborRegisterQuickPresenter
import com.pelnevik.building.labor.util.AbnormalSheetUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.textChanges
import com.dortanor.base.core.utils.SpanUtils
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(desc = "劳务-人员录入-快速录入", host = "labor", path = "register/quick")
class LaborRegisterQuickActivity :
    Hilt_LaborRegisterQuickActivity<LaborRegisterQuickPresenter>(),
    LaborRegisterQuickContract.View {

    override fun getLayout(): Int {
        return R.layout.labor_activity_register_quick
    }

    private val searchInput by lazy {
        findViewById<EditText>(R.id.searchInput)
    }
    private val resultView by lazy {
        findViewById<TextView>(R.id.tv_result)
    }
    private val ensureView by lazy {
        findViewById<TextView>(R.id.tv_ensure)
    }
    private var searchResult: LaborOcrResult? = null

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)

        // The transformation changes only how the text is displayed. searchInput.text still
        // returns the characters as typed, and that raw text is what gets searched.
        searchInput.transformationMethod = AlphabetReplaceMethod()
        searchInput.requestFocus()
    }
    private var abnormalDialog: BottomSheetDialog? = null

    override fun initListeners() {
        // The keyboard search action sends the current text without the length and checksum test
        // used for auto-search, so a partial number still reaches the presenter. Returning true
        // consumes the action.
        searchInput?.setOnEditorActionListener { _, actionId, _ ->
            //搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mPresenter.searchIdCard(searchInput.text.toString())
                true
            } else {
                false
            }
        }

        // Every edit first clears the hint and hides the confirm button through
        // showErrorHint(null), so an old result cannot be confirmed for a changed number. For
        // example, completing the 18th character of a valid number triggers a search, but 17
        // characters do not.
        searchInput?.textChanges {
            resultView?.let { showErrorHint(null) }
            if (isValidIdCard()) {
                mPresenter.searchIdCard(searchInput.text.toString())
            }
        }

        ensureView.rxClick {
            searchResult?.apply {
                // Flagged records go through the abnormal-personnel sheet. Its confirm callback
                // closes the sheet and then navigates with searchResult, which this class only
                // ever assigns non-null values.
                if (isAbnormalPersonnel) {
                    abnormalDialog = AbnormalSheetUtil.createDialog(
                        mContext,
                        searchResult?.name,
                        searchResult?.abnormalPersonnelRecords
                    ) {
                        abnormalDialog?.dismiss()
                        navigateToOcr(searchResult!!)
                    }
                    abnormalDialog?.show()
                } else {
                    navigateToOcr(this)
                }
            }
        }
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    /**
     * The result is stored even when the name or number is missing; in that case showErrorHint
     * keeps the confirm button hidden. For blacklisted records the dialog is shown as well, and
     * its abandon button clears the input.
     */
    override fun setSearchResult(result: LaborOcrResult) {
        searchResult = result
        InputMethodUtil.hiddenInputMethod(mContext)
        if (result.name != null && result.identityNumber != null) {
            showSearchSuccess(result.name!!, result.identityNumber)
        } else {
            showErrorHint("数据获取异常!")
        }
        if (result.isBlack) {
            createDialog(
                "黑名单提示",
                SpanUtils()
                    .appendImage(R.drawable.common_ic_dialog_error, 2)
                    .appendSpace(dp2px(8f))
                    .append("${result.name}属于黑名单人员")
                    .create()
                ,
                positiveText = "放弃录入", onPositive = {
                    clearSearchInput()
                }).show()
        }
    }

    override fun showError(code: Int, msg: String) {
        showErrorHint(msg)
    }

    override fun onSuccessEvent() {
        clearSearchInput()
    }

    /**
     * Hides the confirm button on every call. A null or empty hint just empties the result line;
     * otherwise the message is shown after the error icon, coloured with common_color_red.
     */
    private fun showErrorHint(errorHint: String?) {
        ensureView.gone()
        if (errorHint.isNullOrEmpty()) {
            resultView?.text = null
        } else {
            resultView?.text = SpanUtils()
                .appendImage(R.drawable.common_ic_dialog_error, 2)
                .appendSpace(dp2px(8f))
                .append("$errorHint")
                .setForegroundColor(R.color.common_color_red.getColor(mContext))
                .create()
        }
    }

    private fun showSearchSuccess(username: String, idCard: String) {
        resultView?.text = SpanUtils()
            .appendImage(R.drawable.common_ic_dialog_success, 2)
            .appendSpace(dp2px(4f))
            .append("查询到：")
            .append(username)
            .setForegroundColor(R.color.common_color_theme.getColor(mContext))
            .appendSpace(dp2px(12f))
            .append(idCard)
            .setForegroundColor(R.color.common_color_theme.getColor(mContext))
            .create()
        // The confirm button becomes visible only here, which means only after a search returned
        // both a name and a number.
        ensureView.visible()
    }

    /**
     * Uses the "DATA" key that LaborRegisterOcrActivity reads its ocrResult from.
     */
    private fun navigateToOcr(result: LaborOcrResult) {
        Router.with(mContext)
            .host("labor")
            .path("register/ocr")
            .putParcelable("DATA", result)
            .forward()
    }

    private fun isValidIdCard(): Boolean {
        val text = searchInput.text.toString()
        // The length is checked first, so IdCardUtil only ever sees 15- or 18-character text. For
        // example, a 16-character string fails without calling it.
        return (text.length == 18 || text.length == 15) && IdCardUtil.isIDCard(text)
    }

    /**
     * Called after a success event and when the blacklist dialog is abandoned, so that a new
     * number can be entered.
     */
    private fun clearSearchInput() {
        searchInput.text = null
    }
}
