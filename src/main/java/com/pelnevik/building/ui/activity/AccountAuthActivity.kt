/*
 * Password re-check screen at route "app/check/password", which the router guards with the
 * "user.login" interceptor. The user types a password and taps the menu action. submitPassword
 * hashes it and passes the hash to the presenter. The presenter answers through checkResult,
 * showProgress, hideProgress or showError. A true result hides the keyboard and routes on to
 * "mobile/bind"; a false result changes nothing on screen.
 */
package com.pelnevik.building.ui.activity

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.pelnevik.building.R
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.PasswordEncryptUtil
import com.pelnevik.building.contract.AccountAuthContract
import com.pelnevik.building.presenter.AccountAuthPresenter
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.support.CallbackAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(
    host = "app",
    path = "check/password",
    interceptorNames = ["user.login"],
    desc = "账号安全验证-界面"
)
class AccountAuthActivity : Hilt_AccountAuthActivity<AccountAuthPresenter>(), AccountAuthContract.View {

    private val passwordInputLazy by lazy {
        findViewById<EditText>(R.id.et_register_pwd)
    }

    override fun getLayout(): Int = R.layout.app_activity_account_auth

    override fun initListeners() {
    }

    override fun initEventAndData() {
        // Focus comes first so that the delayed keyboard request opens on the password field.
        passwordInputLazy.requestFocus()
        InputMethodUtil.showInputDelay(mContext, passwordInputLazy)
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
        // A false result is ignored here; failures reach the user only through showError as a
        // toast.
        if (result) {
            InputMethodUtil.hiddenInputMethod(mContext, passwordInputLazy)
            Router.with(mContext)
                .host("app")
                .path("mobile/bind")
                .navigate(object : CallbackAdapter() {
                    override fun onSuccess(result: RouterResult) {
                        // The screen closes only when the router reports success, so a failed or
                        // blocked navigation leaves the user here.
                        finish()
                    }
                })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.app_menu_account_auth, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_auth) {
            submitPassword()
            // Returning true consumes the tap, so the base class never sees the auth action.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun submitPassword() {
        val password = passwordInputLazy.text.toString()
        // The repeat count and the salt both come from resources, so changing either one changes
        // the hash sent to checkPassword. An empty field is still hashed and submitted.
        val repeatCount = resources.getInteger(R.integer.app_password_encrypt_count)
        val passwordSalt = resources.getString(R.string.app_password_salt)
        val pwdMd5 = PasswordEncryptUtil.md5(password, repeatCount, passwordSalt)
        mPresenter.checkPassword(pwdMd5)
    }

}
