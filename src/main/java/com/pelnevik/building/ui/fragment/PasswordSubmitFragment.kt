/*
 * Takes a new password twice, checks it on the device and submits it in hashed form to reset or
 * unfreeze an account. onAttach reads the phone, a reset key and the flow type from the DATA, KEY
 * and TYPE arguments, and they go unchanged into the ApiResetPassword request. The reset button
 * runs submitReset, whose checks stop at the first failure with a toast. Only a password that
 * passes them all is hashed with PasswordEncryptUtil.md5 and sent through the presenter's reset.
 * On resetSuccess a message that fits the type is shown and the hosting activity is finished.
 */
package com.pelnevik.building.ui.fragment

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import com.pelnevik.building.R
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.PasswordEncryptUtil
import com.pelnevik.building.common.utils.PasswordRegularUtil
import com.pelnevik.building.contract.FindPasswordContract
import com.pelnevik.building.data.api.ApiResetPassword
import com.pelnevik.building.presenter.FindPasswordPresenter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.widgets.CleanableEditText
import com.xiaojinzi.component.anno.FragmentAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 提交新密码界面
 */
@FragmentAnno("password/submit")
@AndroidEntryPoint
class PasswordSubmitFragment : Hilt_PasswordSubmitFragment<FindPasswordPresenter>(), FindPasswordContract.View {

    private var phone: String? = null

    /**
     * Key from the KEY argument; it is not checked here and goes into the request as given, even
     * when null.
     */
    private var resetKey: String? = null

    /**
     * Type 3 selects the unfreezing success message; the value is also handed to the presenter's
     * reset.
     */
    private var passwordType = 0

    private val passwordInput: CleanableEditText by lazy { mRootView.findViewById<CleanableEditText>(R.id.et_password) }
    private val passwordStateButton: ImageButton by lazy { mRootView.findViewById<ImageButton>(R.id.ib_pwd_state) }
    private val passwordAgainInput: CleanableEditText by lazy { mRootView.findViewById<CleanableEditText>(R.id.et_password_again) }
    private val passwordAgainStateButton: ImageButton by lazy { mRootView.findViewById<ImageButton>(R.id.ib_pwd_state_again) }
    private val resetButton: Button by lazy { mRootView.findViewById<Button>(R.id.btn_reset) }

    override fun getLayoutId(): Int {
        return R.layout.app_fragment_password_submit
    }

    override fun initEventAndData() {
        passwordInput.requestFocus()
        InputMethodUtil.showInputDelay(mContext, passwordInput)
    }

    override fun initListeners() {
        passwordStateButton.rxClick {
            togglePasswordVisibility(passwordInput, passwordStateButton)
        }
        passwordAgainStateButton.rxClick {
            togglePasswordVisibility(passwordAgainInput, passwordAgainStateButton)
        }
        resetButton.rxClick {
            submitReset()
        }
    }

    private fun submitReset() {
        // Trimming means leading and trailing spaces count neither for the emptiness checks nor
        // for the equality check.
        val password = passwordInput.text.toString().trim()
        val passwordAgain = passwordAgainInput.text.toString().trim()
        if (password.isEmpty()) {
            toast(R.string.app_find_password_password_hint)
            return
        }
        if (passwordAgain.isEmpty()) {
            toast(R.string.app_find_password_again_hint)
            return
        }
        if (password != passwordAgain) {
            toast(R.string.app_register_password_not_same)
            return
        }
        // All remaining whitespace is removed before the length and pattern checks, and this
        // stripped value is what gets hashed; for example "abcd efg" becomes "abcdefg", 7
        // characters, and fails the minimum of 8.
        val strDest = Regex("\\s+").replace(password, "")
        if (strDest.length < 8) {
            toast(getString(R.string.app_register_password_length_hint, 8))
            return
        }
        if (!PasswordRegularUtil.isPasswordAvailable(strDest)) {
            toast(R.string.app_register_password_regex_hint)
            return
        }
        if (PasswordRegularUtil.isWeakPassword(strDest)) {
            toast(R.string.app_register_password_week_hint)
            return
        }
        // Iteration count and salt come from resources, so changing either changes the hash sent
        // for the same password.
        val passwordEncryptCount = resources.getInteger(R.integer.app_password_encrypt_count)
        val passwordSecret = resources.getString(R.string.app_password_salt)
        val encryptPassword = PasswordEncryptUtil.md5(strDest, passwordEncryptCount, passwordSecret)
        mPresenter.reset(
            passwordType,
            ApiResetPassword(
                phone,
                encryptPassword,
                resetKey
            )
        )
    }

    private fun togglePasswordVisibility(passwordInput: EditText, passwordState: ImageButton) {
        // Shown text is detected by comparing with the shared HideReturnsTransformationMethod
        // instance; any other method, including none, counts as hidden and is switched to shown.
        if (passwordInput.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
            passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordState.setImageResource(R.drawable.common_ic_password_unable)
        } else {
            passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordState.setImageResource(R.drawable.common_ic_password_enable)
        }
        // Puts the cursor back at the end of the text after the method is swapped.
        passwordInput.setSelection(passwordInput.text?.length ?: 0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any argument may be absent; phone and key then stay null and the type falls back to 0.
        phone = arguments?.getString("DATA")
        resetKey = arguments?.getString("KEY")
        passwordType = arguments?.getInt("TYPE") ?: 0
    }

    override fun showProgress() {
        mActivity.showLoading()
    }

    override fun hideProgress() {
        mActivity.dismissLoading()
    }

    override fun resetSuccess() {
        if (passwordType == 3) {
            toast(R.string.app_account_unfreezing_success)
        } else {
            toast(R.string.app_find_password_success)
        }
        // Finishes the hosting activity instead of going back to the previous fragment.
        mActivity.finish()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }
}
