/*
 * Account cancellation screen. A checkable row gates the confirm button. Confirming opens a dialog
 * whose positive action asks the presenter to cancel the account. On success the activity shows a
 * toast, clears the stored login data through SpLoginManager and posts a BaseEvent on RxBus. The
 * activity does not finish itself; anything after success happens in subscribers to that event.
 */
package com.pelnevik.building.ui.activity

import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.pelnevik.building.R
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.contract.AccountCancellationContract
import com.pelnevik.building.presenter.AccountCancellationPresenter
import com.dortanor.base.core.ext.onClick
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.rx.RxBus
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccountCancellationActivity : Hilt_AccountCancellationActivity<AccountCancellationPresenter>(), AccountCancellationContract.View {

    private val ensureCheckLazy by lazy {
        findViewById<AppCompatCheckedTextView>(R.id.ensureCheck)
    }
    private val ensureButtonLazy by lazy {
        findViewById<TextView>(R.id.ensureBtn)
    }

    override fun getLayout(): Int = R.layout.app_activity_account_cancellation

    override fun initListeners() {
        // AppCompatCheckedTextView does not flip its own checked state on click, so it is toggled
        // by hand. The button's enabled state is then copied from it, so confirming needs the row
        // checked.
        ensureCheckLazy.onClick {
            ensureCheckLazy.toggle()
            ensureButtonLazy.isEnabled = ensureCheckLazy.isChecked
        }
        ensureButtonLazy.rxViewClick {
            // Only the positive button calls the presenter; the negative button has no action
            // attached here.
            createDialog(
                getString(R.string.common_dialog_title),
                getString(R.string.app_account_cancellation_dialog_content),
                positiveText = getString(R.string.common_ensure),
                onPositive = {
                    mPresenter.cancellation()
                },
                negativeText = getString(R.string.app_account_cancellation_dialog_cancel)
            ).show {
                // The positive button is drawn in the content color and the negative button in the
                // theme color.
                positiveColorRes(R.color.common_color_content)
                negativeColorRes(R.color.common_color_theme)
            }
        }
    }

    override fun initEventAndData() {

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

    override fun cancellationSuccess() {
        toast(this, getString(R.string.app_account_cancellation_success))
        // The account data is cleared before the event is posted, so any subscriber reacting to it
        // already sees no stored account.
        SpLoginManager.getInstance().clearAccountInfo()
        // notify that the account has been logged out
        RxBus.post(BaseEvent(268435457L, null))
    }

}
