/*
 * Lets a user bind a mobile number. A code is requested with getCode, then the number and code are
 * sent with bindMobile, and MobileBindPresenter answers through the View callbacks. The time of
 * the last successful code request is stored under "sp_sms_code_time", so restoreCountDown can
 * resume the 60-second resend lockout when the screen is recreated. startTimer drives the send
 * button's label and enabled state, and the dialog field holds the dialog most recently shown so
 * it can be cancelled when it is replaced or the activity is destroyed.
 */
package com.pelnevik.building.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.R
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.MaterialDialogHelper
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.contract.MobileBindContract
import com.pelnevik.building.presenter.MobileBindPresenter
import com.dortanor.base.core.ext.getLong
import com.dortanor.base.core.ext.putLong
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RegularUtil
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit

/**
 * 手机号验证-界面
 *
 */
@AndroidEntryPoint
@RouterAnno(
    desc = "手机号验证-界面",
    host = "app",
    path = "mobile/bind",
    interceptorNames = ["user.login"]
)
class MobileBindActivity : Hilt_MobileBindActivity<MobileBindPresenter>(), MobileBindContract.View {

    /**
     * Lazy lookup defers findViewById until first use, which comes after the layout from getLayout
     * is set; accessing these earlier would find no view.
     */
    private val mobileInput by lazy { findMobileInput() }
    private val smsCodeInput by lazy { findSmsCodeInput() }
    private val sendCodeButton by lazy { findSendCodeButton() }
    private var dialog: MaterialDialog? = null

    /**
     * Cancels any still-showing dialog before the base teardown runs, so the dialog does not
     * outlive the window.
     */
    override fun onDestroy() {
        MaterialDialogHelper.cancelShowingDialog(dialog)
        dialog = null
        super.onDestroy()
    }

    override fun getLayout(): Int {
        return R.layout.app_activity_mobile_bind
    }

    override fun initEventAndData() {
        restoreCountDown()
    }

    override fun initListeners() {
        sendCodeButton.rxClick(this::onSendCodeClick)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.app_menu_mobile_bind, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_submit -> {
                submitBind()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun submitBind() {
        // The mobile check runs first and short-circuits, so at most one toast appears: an empty
        // number shows only the mobile hint, never the code hint.
        if (!isMobileValid() || !isSmsCodeValid()) {
            return
        }
        val mobile = mobileInput.text.toString()
        val code = smsCodeInput.text.toString()
        mPresenter.bindMobile(mobile, code)
    }

    private fun isSmsCodeValid(): Boolean {
        val code = smsCodeInput.text.toString()
        if (code.isEmpty()) {
            this.toast(R.string.app_register_sms_hint)
            return false
        }
        return true
    }

    private fun isMobileValid(): Boolean {
        val mobile = mobileInput.text.toString()
        // Empty input and a malformed number get separate toasts; RegularUtil.isMobileNO decides
        // whether the format is accepted.
        if (mobile.isEmpty()) {
            this.toast(R.string.app_register_mobile_hint)
            return false
        }
        if (!RegularUtil.isMobileNO(mobile)) {
            this.toast(R.string.app_register_mobile_format_error)
            return false
        }
        return true
    }

    private fun onSendCodeClick(view: View) {
        if (!isMobileValid()) {
            return
        }
        val mobile = mobileInput.text.toString()
        mPresenter.getCode(mobile)
    }

    private fun restoreCountDown() {
        // The remaining lockout is 60 s minus the time since the stored send, truncated to whole
        // seconds. For example, a send 15.5 s ago gives (60000 − 15500) / 1000 = 44. Once 60 s or
        // more have passed, no timer starts and the button keeps its normal state.
        val lastSmsCodeTime = "sp_sms_code_time".getLong()
        val now = System.currentTimeMillis()
        val interval = now - lastSmsCodeTime
        // 60秒倒计时
        if (interval < 60 * 1000) {
            val seconds = (60 * 1000 - interval) / 1000
            startTimer(seconds)
        }
    }

    private fun findMobileInput(): EditText {
        return findViewById(R.id.et_register_mobile)
    }

    private fun findSendCodeButton(): TextView {
        return findViewById(R.id.tv_sms_code)
    }

    private fun findSmsCodeInput(): EditText {
        return findViewById(R.id.et_sms_code)
    }

    override fun bindResult(success: Boolean, mobile: String) {
        if (success) {
            // On success this posts a BaseEvent with this fixed code and no payload, saves the
            // number as the stored account, and then shows the success dialog, whose confirm
            // button finishes the activity.
            RxBus.post(BaseEvent(0x10000010L, null))
            SpLoginManager.getInstance().saveUserAccount(mobile)
            showBindSuccessDialog()
        } else {
           this.toast("修改失败!")
        }
    }

    /**
     * 绑定成功提示框
     */
    private fun showBindSuccessDialog() {
        MaterialDialogHelper.cancelShowingDialog(dialog)
        val title = getString(R.string.common_dialog_title)
        val content = getString(R.string.app_mobile_bind_success)
        dialog = createDialog(
            title,
            content,
            positiveText = getString(R.string.app_mobile_bind_ensure),
            onPositive = {
                finishAfterBind()
            },
        ).show()
    }

    private fun finishAfterBind() {
        finish()
    }

    override fun hideProgress() {
        this.dismissLoading()
    }

    override fun sendCodeSuccess() {
        this.toast(R.string.app_register_sms_code_send_success)
        "sp_sms_code_time".putLong(System.currentTimeMillis())
        restoreCountDown()
    }

    override fun showError(code: Int, msg: String) {
        // The error code is ignored; only the message is shown.
        this.toast(msg)
    }

    override fun showProgress() {
        this.showLoading()
    }

    /**
     * 开始计数
     *
     * @param timeInSecond 倒计时秒数
     */
    private fun startTimer(timeInSecond: Long) {
        // interval ticks 0, 1, 2 … once a second, starting immediately. take(1 + timeInSecond)
        // together with the map turns these ticks into a countdown ending at 0; for example, 3
        // shows 3, 2, 1, 0 and then completes. The button is disabled on subscribe, ticks are
        // moved to the main thread because interval runs on a background scheduler, and the
        // disposable is handed to addSubscribe.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(1 + timeInSecond)
            .map { timeInSecond - it }
            .doOnSubscribe {
                sendCodeButton.isEnabled = false
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Long>() {
                override fun onNext(time: Long) {
                    sendCodeButton.text = getString(R.string.app_sms_code_interval_short, time)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                    // Completion re-enables the button and restores its send label; onError only
                    // logs the error.
                    sendCodeButton.isEnabled = true
                    sendCodeButton.text = getString(R.string.app_register_sms_code_send)
                }
            })
            .let { addSubscribe(it) }
    }
}
