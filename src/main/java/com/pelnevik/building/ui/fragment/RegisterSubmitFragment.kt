/*
 * Completes a registration flow. The flow value and key arrive as fragment arguments, and the user
 * enters a password twice, a username and a sex. The submit button checks these in order and stops
 * at the first failure with a toast. A form that passes has its space-stripped password hashed
 * with an iteration count and salt taken from resources, and is sent to the presenter as an
 * ApiRegister. The presenter reports back through registerSuccess, showProgress, hideProgress and
 * showError, which drive a success dialog, the activity's loading indicator and toasts.
 */
package com.pelnevik.building.ui.fragment

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioGroup

import com.pelnevik.building.R
import com.pelnevik.building.common.ext.createPositiveDialog
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.PasswordEncryptUtil
import com.pelnevik.building.common.utils.PasswordRegularUtil
import com.pelnevik.building.contract.RegisterContract
import com.pelnevik.building.data.api.ApiRegister
import com.pelnevik.building.presenter.RegisterPresenter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.widgets.CleanableEditText
import com.xiaojinzi.component.anno.FragmentAnno

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@FragmentAnno("register/submit")
class RegisterSubmitFragment : RegisterContract.View, Hilt_RegisterSubmitFragment<RegisterPresenter>() {

    companion object

    //注册流水
    private var dataValue: String? = null

    //安全密钥
    private var keyValue: String? = null

    //输入密码
    private val passwordInput: CleanableEditText by lazy {
        // Each view field like this one is looked up in mRootView on first access, so it must not
        // be touched before the layout is inflated.
        mRootView.findViewById(R.id.et_password)
    }

    //密码状态
    private val passwordToggle: ImageButton by lazy {
        mRootView.findViewById(R.id.ib_pwd_state)
    }

    //再次输入密码
    private val passwordAgainInput: CleanableEditText by lazy {
        mRootView.findViewById(R.id.et_password_again)
    }

    //密码状态
    private val passwordAgainToggle: ImageButton by lazy {
        mRootView.findViewById(R.id.ib_pwd_state_again)
    }

    //用户名称
    private val usernameInput: CleanableEditText by lazy {
        mRootView.findViewById(R.id.et_register_username)
    }

    //用户性别
    private val sexGroup: RadioGroup by lazy {
        mRootView.findViewById(R.id.rg_sex)
    }

    //确定按钮
    private val resetButton: Button by lazy {
        mRootView.findViewById(R.id.btn_reset)
    }

    override fun getLayoutId() = R.layout.app_fragment_register_submit

    override fun initEventAndData() {
        // Focus goes to the first password field when the screen starts, so the keyboard that
        // follows targets that field.
        passwordInput.requestFocus()
        //输入丢丢延迟
        InputMethodUtil.showInputDelay(mContext, passwordInput)
    }

    override fun initListeners() {
        passwordToggle.rxClick {
            switchPasswordVisible(passwordInput, passwordToggle)
        }
        passwordAgainToggle.rxClick {
            switchPasswordVisible(passwordAgainInput, passwordAgainToggle)
        }
        resetButton.rxClick {
            submitRegistration()
        }
    }

    //密码显示隐藏
    private fun switchPasswordVisible(passwordEditText: EditText, stateButton: ImageButton) {
        // Only the exact HideReturnsTransformationMethod singleton counts as visible. Any other
        // state, including the initial masked one, falls to the else branch and becomes visible.
        if (passwordEditText.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
            //隐藏
            passwordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            stateButton.setImageResource(R.drawable.common_ic_password_unable)
        } else {
            //显示
            passwordEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            stateButton.setImageResource(R.drawable.common_ic_password_enable)
        }
        //设置光标位置
        passwordEditText.setSelection(passwordEditText.text?.length ?: 0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val bundle = arguments
        // Either value is null when there are no arguments or the key is absent, and a null is
        // passed unchanged into ApiRegister.
        dataValue = bundle?.getString("DATA")
        keyValue = bundle?.getString("KEY")
    }

    //提交注册
    private fun submitRegistration() {
        // Both entries are trimmed before the empty and equality checks. Leading or trailing
        // spaces alone therefore count as empty, but any inner spaces must match in both entries.
        val password = passwordInput.text.toString().trim()
        val passwordAgain = passwordAgainInput.text.toString().trim()
        if (password.isEmpty()) {
            toast(R.string.app_register_password_hint)
            return
        }
        if (passwordAgain.isEmpty()) {
            toast(R.string.app_register_password_again_hint)
            return
        }
        if (password != passwordAgain) {
            toast(R.string.app_register_password_not_same)
            return
        }
        // Inner whitespace is removed only after the two entries are compared. For example 'abcd
        // 1234' becomes 'abcd1234', length 8, which meets the minimum. This stripped form is what
        // the pattern and weakness checks see and what gets hashed.
        val passwordNotSpace = password.replace("\\s+".toRegex(), "")
        if (passwordNotSpace.length < 8) {
            toast(getString(R.string.app_register_password_length_hint, 8))
            return
        }
        if (!PasswordRegularUtil.isPasswordAvailable(passwordNotSpace)) {
            toast(R.string.app_register_password_regex_hint)
            return
        }
        if (PasswordRegularUtil.isWeakPassword(passwordNotSpace)) {
            toast(R.string.app_register_password_week_hint)
            return
        }
        val username = usernameInput.text.toString()
        if (username.isEmpty()) {
            toast(R.string.app_register_username_hint)
            return
        }
        //男
        val sex: Int = if (sexGroup.checkedRadioButtonId == R.id.rb_sex_man) {
            0
        } else {
            1
        }
        //密码加密次数
        val count = resources.getInteger(R.integer.app_password_encrypt_count)
        //密码秘钥
        val key = resources.getString(R.string.app_password_salt)
        //注册信息；
        mPresenter.register(
            ApiRegister(
                username,
                dataValue,
                PasswordEncryptUtil.md5(passwordNotSpace, count, key),
                keyValue,
                sex
            )
        )
    }

    //注册成功
    override fun registerSuccess() {
        // The presenter calls this after a successful register request.
        showRegisterSuccessDialog()
    }

    //注册成功提示
    private fun showRegisterSuccessDialog() {
        // The dialog is made non-cancelable, so its positive button, which finishes the host
        // activity, is the only way to close it.
        mContext.createPositiveDialog(
            getString(R.string.common_dialog_title),
            getString(R.string.app_register_success_hint),
            onPositive = { mActivity.finish() },
            positiveText = getString(R.string.app_register_success_ensure)
        ).show {
            cancelable(false)
        }
    }

    override fun showProgress() {
        //显示加载
        mActivity.showLoading()
    }

    override fun hideProgress() {
        mActivity.dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        // The code is ignored and only the message is shown.
        toast(msg)
    }
}
