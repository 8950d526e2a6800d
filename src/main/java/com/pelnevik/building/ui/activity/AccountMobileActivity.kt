/*
 * Shows the bound phone number, at route "app/mobile/info" behind the "user.login" interceptor,
 * and checks whether it may be changed. The number comes from SpLoginManager's stored account and
 * falls back to the "DATA" intent extra. The confirm button asks the presenter for permission.
 * checkResult either routes to the password check at "check/password" and finishes when that
 * succeeds, or shows a single error dialog. The dialog is tracked in errorDialog so that repeated
 * failures replace it and onDestroy can cancel it.
 */
package com.pelnevik.building.ui.activity

import android.annotation.SuppressLint
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.R
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.MaterialDialogHelper
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.contract.AccountMobileContract
import com.pelnevik.building.presenter.AccountMobilePresenter
import com.dortanor.base.core.ext.rxClick
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.support.CallbackAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(
    host = "app",
    path = "mobile/info",
    interceptorNames = ["user.login"],
    desc = "修改手机号-界面"
)
class AccountMobileActivity : Hilt_AccountMobileActivity<AccountMobilePresenter>(), AccountMobileContract.View {

    private val mobileViewLazy by lazy {
        findViewById<TextView>(R.id.tv_mobile)
    }
    private val ensureButtonLazy by lazy {
        findViewById<TextView>(R.id.ensureBtn)
    }
    /**
     * This is null when the extra is absent; it is read only when no stored account exists.
     */
    private val mobileExtraLazy by lazy {
        intent.getStringExtra("DATA")
    }
    /**
     * Holds the dialog currently shown, so it can be cancelled before a replacement is shown or
     * when the activity is destroyed.
     */
    private var errorDialog: MaterialDialog? = null

    override fun getLayout(): Int = R.layout.app_activity_account_mobile

    override fun initListeners() {
        ensureButtonLazy.rxClick {
            mPresenter.checkModifyPermission()
        }
    }

    override fun initEventAndData() {
        // The stored account takes priority over the extra; the extra is used only when the stored
        // account is null.
        val mobile = SpLoginManager.getInstance().userAccount ?: mobileExtraLazy
        mobileViewLazy.text = getString(R.string.app_account_mobile_format, mobile)
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        toast(this, msg)
    }

    @SuppressLint("CheckResult")
    override fun checkResult(result: Boolean) {
        if (result) {
            Router.with(mContext)
                .host("app")
                .path("check/password")
                .navigate(object : CallbackAdapter() {
                    override fun onSuccess(result: RouterResult) {
                        finish()
                    }
                })
        } else {
            showErrorDialog()
        }
    }

    private fun showErrorDialog() {
        // Cancelling first means repeated denials never stack more than one error dialog.
        MaterialDialogHelper.cancelShowingDialog(errorDialog)
        errorDialog = createDialog(
            getString(R.string.common_dialog_title),
            getString(R.string.app_account_mobile_error_content),
            positiveText = getString(R.string.app_account_mobile_error_ensure)
        ).show()
    }

    override fun onDestroy() {
        // The dialog is cancelled before super.onDestroy so its window does not outlive the
        // activity.
        MaterialDialogHelper.cancelShowingDialog(errorDialog)
        super.onDestroy()
    }

}
