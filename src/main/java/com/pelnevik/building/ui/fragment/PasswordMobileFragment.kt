/*
 * Asks for a verification SMS code in a password flow, using a phone number that is either passed
 * in the arguments or typed by the user. onAttach reads the arguments, then initEventAndData picks
 * the title and shows either the fixed number or an input field. The reset button validates the
 * number and hands it to the presenter's getCode. On success the send time is saved under
 * sp_sms_code_time and this fragment is replaced by the password/code screen with the same number
 * and type. That saved time drives a countdown that keeps the button disabled for up to 60
 * seconds, even when the screen is opened again.
 */
package com.pelnevik.building.ui.fragment

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.R
import com.pelnevik.building.common.ext.isVisible
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.contract.FindPasswordContract
import com.pelnevik.building.presenter.FindPasswordPresenter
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
import me.yokeyword.fragmentation.ISupportFragment
import java.util.concurrent.TimeUnit

/**
 * 使用手机号找回密码界面
 */
@FragmentAnno("password/mobile")
@AndroidEntryPoint
class PasswordMobileFragment : Hilt_PasswordMobileFragment<FindPasswordPresenter>(), FindPasswordContract.View {

    /**
     * Number passed in as DATA; when it is null or empty the user must type one into accountInput
     * instead.
     */
    private var mobile: String? = null

    /**
     * Flow type from the TYPE argument, 0 when absent; it selects the title text and is passed to
     * the presenter and to the next screen.
     */
    private var passwordType = 0

    private val helloView: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_hello) }
    private val accountLabelView: TextView by lazy { mRootView.findViewById<TextView>(R.id.tv_account) }
    private val accountInput: EditText by lazy { mRootView.findViewById<EditText>(R.id.et_account) }
    private val resetButton: Button by lazy { mRootView.findViewById<Button>(R.id.btn_reset) }

    override fun getLayoutId(): Int {
        return R.layout.app_fragment_password_mobile
    }

    override fun initEventAndData() {
        // A given number with type 0 gets the reset title; otherwise type 0 is forgot, 3 is
        // unfreezing and any other value is change.
        helloView.text = getString(
            if (passwordType == 0 && !mobile.isNullOrEmpty())
                R.string.app_reset_password_title_hint
            else when (passwordType) {
                0 -> R.string.app_forgot_password_title_hint
                3 -> R.string.app_unfreezing_password_title_hint
                else -> R.string.app_change_password_title_hint
            }
        )
        if (!mobile.isNullOrEmpty()) {
            accountLabelView.visible()
            accountLabelView.text = RegularUtil.getSpacePhone(mobile)
        } else {
            accountInput.visible()
            accountInput.requestFocus()
            InputMethodUtil.showInputDelay(mContext, accountInput)
        }
        // Restarts the countdown if a code was sent less than 60 seconds ago, so reopening the
        // screen does not skip the wait.
        resumeTimerIfNeeded()
    }

    override fun initListeners() {
        resetButton.rxClick {
            requestCode()
        }
    }

    private fun requestCode() {
        // The passed number wins; the typed text is used only when no number was passed, the same
        // choice sendCodeSuccess makes.
        val mobile = if (this.mobile.isNullOrEmpty()) {
            accountInput.text.toString()
        } else {
            this.mobile!!
        }
        if (mobile.isEmpty()) {
            toast(R.string.app_register_mobile_hint)
            return
        }
        if (!RegularUtil.isMobileNO(mobile)) {
            toast(R.string.app_register_mobile_format_error)
            return
        }
        // The empty and format checks run first, so the presenter is only called with a number
        // RegularUtil accepts.
        hideKeyboard()
        mPresenter.getCode(passwordType, mobile)
    }

    private fun hideKeyboard() {
        if (accountInput.isVisible()) {
            accountInput.clearFocus()
            InputMethodUtil.hiddenInputMethod(mContext, accountInput)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here, before the view exists, so the fields are set by the time initEventAndData
        // and the click handler use them.
        mobile = arguments?.getString("DATA")
        passwordType = arguments?.getInt("TYPE") ?: 0
    }

    override fun showProgress() {
        mActivity.showLoading()
    }

    override fun hideProgress() {
        mActivity.dismissLoading()
    }

    override fun sendCodeSuccess() {
        toast(R.string.app_register_sms_code_send_success)
        // Saved before the countdown starts, because resumeTimerIfNeeded works out the remaining
        // seconds from this stored time.
        putLong("sp_sms_code_time", System.currentTimeMillis())
        resumeTimerIfNeeded()
        val mobile = if (this.mobile.isNullOrEmpty()) {
            accountInput.text.toString()
        } else {
            this.mobile!!
        }
        // The code screen receives the same number and type so it can continue this flow.
        replaceFragment(
            Router.with("password/code")
                .putString("DATA", mobile)
                .putInt("TYPE", passwordType)
                .navigate() as ISupportFragment,
            true
        )
    }

    private fun resumeTimerIfNeeded() {
        // Example: a code sent 15000 ms ago gives prevInterval 15000, so the countdown starts at
        // (60000 - 15000) / 1000 = 45; with nothing stored the default 0 makes the interval far
        // above 60000 and no countdown starts.
        val sendTime = getLong("sp_sms_code_time", 0)
        val prevInterval = System.currentTimeMillis() - sendTime
        if (prevInterval < 60000) {
            startTimer((60000 - prevInterval) / 1000)
        }
    }

    private fun startTimer(timeInSecond: Long) {
        // The first tick comes at once, then one each second; take(timeInSecond + 1) with the map
        // turns ticks 0..45 into 45 down to 0, so zero is shown before onComplete re-enables the
        // button.
        val timerObservable = Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .take(timeInSecond + 1)
            .map { (timeInSecond - it) }
            .doOnSubscribe {
                // Disabled at subscription, before the first tick, so the button cannot be pressed
                // during the wait.
                resetButton.isEnabled = false
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Long>() {
                override fun onNext(time: Long) {
                    resetButton.text = getString(R.string.app_register_sms_code_interval, time)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                    resetButton.isEnabled = true
                    resetButton.text = getString(R.string.app_password_sms_code_send)
                }
            })
        addSubscribe(timerObservable)
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun onDestroy() {
        // Closes the keyboard if the input field is showing, before the base teardown runs.
        hideKeyboard()
        super.onDestroy()
    }
}
