/*
 * Drives the SMS verification-code step of password recovery. The mobile number and a type are
 * read from the arguments in onAttach. A completed code goes to the presenter's checkCode, and the
 * resend link calls getCode with the same type. A successful send records the time under the key
 * sp_sms_code_time and starts a resend countdown, which initEventAndData also restores, so
 * returning within a minute keeps the link disabled. A successful check opens the password/submit
 * fragment with the mobile, the code and the type.
 */
package com.pelnevik.building.ui.fragment

import android.content.Context
import android.widget.TextView
import com.pelnevik.building.R
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.contract.FindPasswordContract
import com.pelnevik.building.presenter.FindPasswordPresenter
import com.pelnevik.building.widgets.VerificationAction
import com.pelnevik.building.widgets.VerificationCodeEditText
import com.dortanor.base.core.ext.getLong
import com.dortanor.base.core.ext.putLong
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RegularUtil
import com.xiaojinzi.component.anno.FragmentAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit
import me.yokeyword.fragmentation.ISupportFragment

@AndroidEntryPoint
@FragmentAnno("password/code")
class PasswordCodeFragment : Hilt_PasswordCodeFragment<FindPasswordPresenter>(),
    FindPasswordContract.View {
    override fun getLayoutId(): Int {
        return R.layout.app_fragment_common_code
    }

    override fun showProgress() {
        mActivity.showLoading()
    }

    override fun hideProgress() {
        mActivity.dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    private var mobile: String? = null

    private var type: Int = 0

    private val tvMobile: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_mobile) }
    private val tvResendCode: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_resend_code) }
    private val codeInput: VerificationCodeEditText by lazy { mRootView.findViewById<VerificationCodeEditText>(R.id.verification_code) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mobile = arguments?.getString("DATA")
        // Falls back to 0 when the fragment has no arguments.
        type = arguments?.getInt("TYPE") ?: 0
    }

    override fun initEventAndData() {
        tvMobile.text = getString(R.string.app_register_country_code_format, RegularUtil.getSpacePhone(mobile))
        codeInput.requestFocus()
        InputMethodUtil.showInputDelay(mContext, codeInput)
        // Resumes any countdown still running from an earlier send.
        restoreCountdown()
    }

    override fun initListeners() {
        codeInput.setOnVerificationCodeChangedListener(object :
            VerificationAction.OnVerificationCodeChangedListener {
            override fun onInputCompleted(code: CharSequence) {
                // With no mobile argument, a completed code is not checked.
                mobile?.let {
                    mPresenter.checkCode(
                        it, code.toString()
                    )
                }
            }

            override fun onVerCodeChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        tvResendCode.rxClick {
            mobile?.let { mPresenter.getCode(type, it) }
        }
    }

    override fun sendCodeSuccess() {
        toast(R.string.app_register_sms_code_send_success)
        "sp_sms_code_time".putLong(System.currentTimeMillis())
        restoreCountdown()
    }

    override fun checkCodeSuccess(mobile: String, code: String) {
        // Empties and unfocuses the input and hides the keyboard before leaving this step.
        codeInput.setText(null)
        codeInput.clearFocus()
        InputMethodUtil.hiddenInputMethod(mContext, codeInput)
        val fragment = Router.with("password/submit")
            .putString("DATA", mobile)
            .putString("KEY", code)
            .putInt("TYPE", type)
            .navigate()
        replaceFragment(fragment as ISupportFragment, true)
    }

    private fun restoreCountdown() {
        val startTime = "sp_sms_code_time".getLong()
        val countdownTime = System.currentTimeMillis() - startTime
        // Example: a send 15,500 ms ago gives countdownTime 15500, which is under 60000, so
        // startTimer gets (60000 - 15500) / 1000 = 44 after integer division.
        if (countdownTime < 60 * 1000) {
            startTimer((60 * 1000 - countdownTime) / 1000)
        }
    }

    private fun startTimer(timeInSecond: Long) {
        // Uses one more tick than there are seconds so the label counts down to 0: for 44,
        // interval emits 0..44, take(45) keeps all of them, and the map turns them into 44, 43,
        // ... 0, after which onComplete re-enables the link.
        val interval = timeInSecond + 1
        // The link is disabled on subscribe, before the first tick; observeOn moves the text
        // updates to the main thread.
        val disposable =
            Observable.interval(0, 1, TimeUnit.SECONDS).take(interval).map { time -> timeInSecond - time }
                .doOnSubscribe { tvResendCode.isEnabled = false }
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableObserver<Long>() {
                    override fun onComplete() {
                        tvResendCode.isEnabled = true
                        tvResendCode.text = getString(R.string.app_register_sms_code_resend)
                    }

                    override fun onNext(time: Long) {
                        tvResendCode.text = getString(R.string.app_register_sms_code_interval, time)
                    }

                    override fun onError(e: Throwable) {
                        // An error only prints the stack trace; onComplete does not run then, so
                        // the link is not re-enabled here.
                        e.printStackTrace()
                    }
                })

        addSubscribe(disposable)
    }
}
