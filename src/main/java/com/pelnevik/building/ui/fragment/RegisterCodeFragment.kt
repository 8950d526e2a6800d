/*
 * The second registration step: it shows the phone number passed under "DATA", collects the SMS
 * code, asks RegisterPresenter to check it once entry is complete, and on success opens
 * "register/submit" with the mobile and code. The presenter reports back through the
 * RegisterContract.View callbacks below. Resending runs a countdown keyed on the time stored under
 * "sp_sms_code_time", the same key RegisterMobileFragment writes, so a countdown started there
 * carries on here.
 */
package com.pelnevik.building.ui.fragment

import android.content.Context
import android.widget.TextView
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.contract.RegisterContract
import com.pelnevik.building.presenter.RegisterPresenter
import com.pelnevik.building.widgets.VerificationAction
import com.pelnevik.building.widgets.VerificationCodeEditText
import com.dortanor.base.core.ext.getLong
import com.dortanor.base.core.ext.putLong
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RegularUtil
import com.pelnevik.building.R
import com.xiaojinzi.component.anno.FragmentAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import me.yokeyword.fragmentation.ISupportFragment
import java.util.concurrent.TimeUnit

@FragmentAnno("register/code")
@AndroidEntryPoint
class RegisterCodeFragment : Hilt_RegisterCodeFragment<RegisterPresenter>(), RegisterContract.View {

    private val mobileView: TextView by lazy { mRootView.findViewById(R.id.tv_mobile) }

    private val resendView: TextView by lazy { mRootView.findViewById(R.id.tv_resend_code) }

    private val codeView: VerificationCodeEditText by lazy { mRootView.findViewById(R.id.verification_code) }

    private var phone: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is read in onAttach so it is set before initEventAndData formats it. If there are
        // no arguments or no "DATA" entry it stays null, and then neither the code check nor the
        // resend does anything.
        phone = arguments?.getString("DATA")
    }

    override fun getLayoutId(): Int {
        return R.layout.app_fragment_common_code
    }

    override fun initEventAndData() {
        mobileView.text = getString(R.string.app_register_country_code_format, RegularUtil.getSpacePhone(phone))
        codeView.requestFocus()
        InputMethodUtil.showInputDelay(mContext, codeView)
        // A code sent from the previous screen less than a minute ago keeps resend disabled here
        // for the remaining seconds.
        restoreCountDown()
    }

    override fun initListeners() {
        codeView.setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener {
            override fun onInputCompleted(code: CharSequence) {
                // Copying the mutable property to a local lets the null check smart-cast it.
                val phoneNumber = phone
                if (phoneNumber != null) {
                    mPresenter.checkCode(phoneNumber, code.toString())
                }
            }

            override fun onVerCodeChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        resendView!!.rxClick {
            val phoneNumber = phone
            if (phoneNumber != null) {
                mPresenter.getCode(phoneNumber)
            }
        }
    }

    // Resumes the countdown if the last code was sent less than 60 seconds ago
    private fun restoreCountDown() {
        val spTime = "sp_sms_code_time".getLong()
        val offset = System.currentTimeMillis() - spTime
        if (offset < 60000L) {
            // Integer division truncates. Example: a code sent 15,500 ms ago gives (60000 - 15500)
            // / 1000 = 44 seconds; an offset of 59,500 gives 0, which still runs one tick and
            // re-enables resend. A stored time ahead of the clock makes the offset negative and
            // the count longer than 60. An offset of 60,000 or more starts nothing.
            startTimer((60000 - offset) / 1000)
        }
    }

    private fun startTimer(timeInSecond: Long) {
        // interval emits 0, 1, 2 and so on; take(n + 1) and the map turn these into n down to 0,
        // so the label counts down and includes zero. The disposable is handed to addSubscribe.
        addSubscribe(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(timeInSecond + 1)
                .map { aLong -> timeInSecond - aLong }
                .doOnSubscribe { resendView!!.isEnabled = false }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Long>() {
                    override fun onNext(time: Long) {
                        resendView!!.text = getString(R.string.app_register_sms_code_interval, time)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    // This runs after the 0 tick, restoring the resend label and making it
                    // clickable again.
                    override fun onComplete() {
                        resendView!!.isEnabled = true
                        resendView!!.text = getString(R.string.app_register_sms_code_resend)
                    }
                }))
    }

    override fun sendCodeSuccess() {
        toast(R.string.app_register_sms_code_send_success)
        "sp_sms_code_time".putLong(System.currentTimeMillis())
        // The fresh timestamp makes the offset a few milliseconds, so the countdown starts at 59
        // (for example, (60000 - 3) / 1000 = 59).
        restoreCountDown()
    }

    override fun checkCodeSuccess(mobile: String, code: String) {
        // The entered code is cleared and the keyboard hidden before this screen is replaced; the
        // next screen gets the mobile as "DATA" and the code as "KEY".
        codeView!!.setText(null)
        codeView!!.clearFocus()
        InputMethodUtil.hiddenInputMethod(mContext, codeView)
        val fragment = Router.with("register/submit")
                .putString("DATA", mobile)
                .putString("KEY", code)
                .navigate() as ISupportFragment
        fragment.let { replaceFragment(it, true) }
    }

    override fun registerSuccess() {
        super.registerSuccess()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun showProgress() {
        mActivity.showLoading()
    }

    override fun hideProgress() {
        mActivity.dismissLoading()
    }
}
