/*
 * The first registration step: it checks the entered phone number and the agreement checkbox, then
 * asks RegisterPresenter for an SMS code. On success it records the send time under
 * "sp_sms_code_time", starts the resend countdown and opens "register/code" with the number as
 * "DATA". That screen reads the same timestamp to continue the countdown. The agreement label
 * carries two clickable links that open web pages, and a code of 40113 in showError opens
 * "register/login".
 */
package com.pelnevik.building.ui.fragment

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.pelnevik.building.R
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.contract.RegisterContract
import com.pelnevik.building.presenter.RegisterPresenter
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.getLong
import com.dortanor.base.core.ext.onClick
import com.dortanor.base.core.ext.putLong
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RegularUtil
import com.dortanor.base.core.utils.SpanUtils
import com.xiaojinzi.component.anno.FragmentAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import me.yokeyword.fragmentation.ISupportFragment
import java.util.concurrent.TimeUnit

@FragmentAnno("register/mobile")
@AndroidEntryPoint
class RegisterMobileFragment : Hilt_RegisterMobileFragment<RegisterPresenter>(), RegisterContract.View {

    private val accountView: EditText by lazy { mRootView.findViewById(R.id.et_account) }

    private val sendView: Button by lazy { mRootView.findViewById(R.id.btn_reset) }

    private val agreementView: AppCompatCheckedTextView by lazy { mRootView.findViewById(R.id.cb_agreement) }

    override fun getLayoutId(): Int {
        return R.layout.app_fragment_register_mobile
    }

    override fun initEventAndData() {
        // Without LinkMovementMethod, the ClickableSpans built in buildAgreementText would not
        // react to taps.
        agreementView!!.movementMethod = LinkMovementMethod.getInstance()
        agreementView!!.text = buildAgreementText()
        accountView!!.requestFocus()
        InputMethodUtil.showInputDelay(mContext, accountView)
        // Reopening this screen within a minute of a send keeps the button disabled for the
        // remaining seconds.
        restoreCountDown()
    }

    override fun initListeners() {
        sendView!!.rxClick {
            onSendCodeRequested()
        }
        // Clicking the view flips its checked state, which onSendCodeRequested reads as agreement.
        agreementView!!.onClick { agreementView!!.toggle() }
    }

    private fun onSendCodeRequested() {
        // The checks run in order (empty, then format, then agreement); the first failure shows
        // its toast and returns, so only one message appears. An empty field, for example, shows
        // the hint without checking format or agreement.
        val account = accountView!!.text.toString()
        if (account.isEmpty()) {
            toast(R.string.app_register_mobile_hint)
            return
        }
        if (!RegularUtil.isMobileNO(account)) {
            toast(R.string.app_register_mobile_format_error)
            return
        }
        if (!agreementView!!.isChecked) {
            toast(R.string.app_protocol_full_check_content)
            return
        }
        // The keyboard is hidden before the request so it does not cover the progress dialog or
        // the next screen.
        clearAccountFocus()
        mPresenter.getCode(account)
    }

    // Resumes the countdown if the last code was sent less than 60 seconds ago
    private fun restoreCountDown() {
        // This key is shared with RegisterCodeFragment; the worked numbers there apply here too.
        val spTime = "sp_sms_code_time".getLong()
        val offset = System.currentTimeMillis() - spTime
        if (offset < 60000L) {
            startTimer((60000 - offset) / 1000)
        }
    }

    private fun startTimer(timeInSecond: Long) {
        // This is the same countdown as on the code screen, but it drives the send button and ends
        // with the send label instead of the resend label.
        addSubscribe(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(timeInSecond + 1)
                .map { aLong -> timeInSecond - aLong }
                .doOnSubscribe { sendView!!.isEnabled = false }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Long>() {
                    override fun onNext(time: Long) {
                        sendView!!.text = getString(R.string.app_register_sms_code_interval, time)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        sendView!!.isEnabled = true
                        sendView!!.text = getString(R.string.app_password_sms_code_send)
                    }
                }))
    }

    override fun sendCodeSuccess() {
        toast(R.string.app_register_sms_code_send_success)
        "sp_sms_code_time".putLong(System.currentTimeMillis())
        restoreCountDown()
        val account = accountView!!.text.toString()
        // The number is read from the field again rather than passed from onSendCodeRequested.
        val fragment = Router.with("register/code").putString("DATA", account).navigate() as ISupportFragment
        fragment?.let { replaceFragment(it, true) }
    }

    override fun checkCodeSuccess(mobile: String, code: String) {
        super.checkCodeSuccess(mobile, code)
    }

    override fun registerSuccess() {
        super.registerSuccess()
    }

    override fun showError(code: Int, msg: String) {
        // This error code routes to the login page instead of showing a toast
        if (code == 40113) {
            val fragment = Router.with("register/login").navigate() as ISupportFragment
            fragment?.let { replaceFragment(it, true) }
        } else {
            toast(msg)
        }
    }

    override fun showProgress() {
        mActivity.showLoading()
    }

    override fun hideProgress() {
        mActivity.dismissLoading()
    }

    override fun onDestroy() {
        // Focus is cleared and the keyboard hidden before the base class tears the view down.
        clearAccountFocus()
        super.onDestroy()
    }

    private fun clearAccountFocus() {
        accountView!!.clearFocus()
        InputMethodUtil.hiddenInputMethod(mContext, accountView)
    }

    private fun buildAgreementText(): SpannableStringBuilder {
        // Only the two content segments are given size 14, the accent color and a click handler;
        // the lead-in text and the "and" text are appended plain.
        return SpanUtils().append(getString(R.string.app_register_user_agreement_left))
                .append(getString(R.string.common_user_agreement_content))
                .setFontSize(14, true)
                .setForegroundColor(R.color.base_core_color_accent.getColor(mContext))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The keyboard is closed before the agreement page opens in
                        // X5WebViewActivity, with its URL and title taken from string resources.
                        InputMethodUtil.hiddenInputMethod(mContext)
                        X5WebViewActivity.start(mContext, getString(R.string.common_user_agreement_url),
                                getString(R.string.common_user_agreement))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The link is drawn in the paint's link color, and the underline
                        // ClickableSpan draws by default is turned off.
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                })
                .append(getString(R.string.app_protocol_and))
                .append(getString(R.string.common_privacy_policy_content))
                .setFontSize(14, true)
                .setForegroundColor(R.color.base_core_color_accent.getColor(mContext))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        InputMethodUtil.hiddenInputMethod(mContext)
                        X5WebViewActivity.start(mContext, getString(R.string.common_privacy_policy_url),
                                getString(R.string.common_privacy_policy))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                })
                .create()
    }
}
