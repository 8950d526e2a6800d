/*
 * Runs the login screen: it pre-fills the saved account, validates the typed credentials, hashes
 * the password and hands it to the presenter, then reacts to the presenter's callbacks.
 * loginSuccess either opens a password-reset dialog or stores the user and leaves the screen, and
 * showError picks between a dialog and a toast. Every onResume asks the presenter for the
 * environment entry list, and onMinmetalsEnvSuccess rebuilds the options menu from it. A
 * soft-keyboard listener shares the keyboardOpen flag with delayed blocks that move the greeting
 * view beside or below the logo.
 */
package com.pelnevik.building.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager

import com.pelnevik.building.R
import com.pelnevik.building.common.data.protocol.MinmetalsEnvItem
import com.pelnevik.building.common.data.protocol.UserInfo
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.createIntent
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.PasswordEncryptUtil
import com.pelnevik.building.common.utils.SoftKeyboardStateHelper
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.contract.LoginContract
import com.pelnevik.building.data.api.ApiLogin
import com.pelnevik.building.presenter.LoginPresenter
import com.pelnevik.building.ui.dialog.LoginDialog
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.isConnected
import com.dortanor.base.core.ext.onClick
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RegularUtil
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.widgets.CleanableEditText
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 登录界面.
 */
@AndroidEntryPoint
@RouterAnno(
        host = "app",
        path = "login",
        desc = "登录界面"
)
/**
 * Acts as the LoginContract.View, so the presenter drives it through showProgress, hideProgress,
 * loginSuccess, showError and onMinmetalsEnvSuccess.
 */
class LoginActivity : Hilt_LoginActivity<LoginPresenter>(), LoginContract.View {
    /** 登录成功是否直接跳转到首页.*/
    private var directToHome: Boolean = false
    /** 用户信息存储.*/
    private inner class MmkvParcelableProperty(private val kv: MMKV, private val key: String?,
                                               private val defaultValue: UserInfo) : ReadWriteProperty<Any?, UserInfo> {

        /**
         * Reads the Parcelable stored under the given key, or under the property name when the key
         * is null, and returns defaultValue when nothing is stored.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): UserInfo {
            return kv.decodeParcelable(key ?: property.name, UserInfo::class.java, defaultValue)
        }

        /**
         * Writes under the same key that getValue reads, so a stored value is returned on the next
         * read.
         */
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: UserInfo) {
            kv.encode(key ?: property.name, value)
        }
    }

    /** 键值存储对象.*/
    private val kvStore: MMKV by lazy { MMKV.defaultMMKV() }

    /** 安环统建入口列表.*/
    private var envItems: List<MinmetalsEnvItem> = emptyList()

    /** 用户信息.*/
    private val userInfoStore = MmkvParcelableProperty(kvStore, "kv_user_info", UserInfo())
    /**
     * Each read and write goes through the MMKV delegate, so the activity holds no separate copy
     * of the user.
     */
    private var userInfo: UserInfo by userInfoStore

    /**
     * API 33 and later use the typed overload, and older versions use the untyped one with a safe
     * cast, so a missing or non-Uri extra gives null. The extra is read once and then cached.
     */
    private val intentUri: Uri? by lazy {
        if (Build.VERSION.SDK_INT >= 33)
            intent.getParcelableExtra("URI", Uri::class.java)
        else
            intent.getParcelableExtra<Parcelable>("URI") as? Uri
    }

    /**
     * These views are looked up on first use, so that first use must come after the layout is
     * inflated.
     */
    private val containerLayout: ConstraintLayout by lazy { findViewById(R.id.cl_container) }
    private val accountInput: CleanableEditText by lazy { findViewById(R.id.et_login_account) }
    private val passwordInput: CleanableEditText by lazy { findViewById(R.id.et_login_password) }
    private val agreementCheck: AppCompatCheckedTextView by lazy { findViewById(R.id.cb_agreement) }
    private val passwordToggle: ImageButton by lazy { findViewById(R.id.btn_password_state) }
    private val registerText: TextView by lazy { findViewById(R.id.tv_register) }
    private val forgotPasswordText: TextView by lazy { findViewById(R.id.tv_forgot_password) }
    private val loginButton: Button by lazy { findViewById(R.id.loginBtn) }

    private val keyboardHelper: SoftKeyboardStateHelper by lazy {
        SoftKeyboardStateHelper(findViewById(android.R.id.content))
    }
    /**
     * Holds the latest keyboard state. The delayed blocks check it again, so after a quick open
     * and close only the state still current after 100 ms moves the greeting.
     */
    private val keyboardOpen = AtomicBoolean(false)

    override fun getLayout(): Int = R.layout.app_activity_login

    override fun hideProgress() = dismissLoading()

    override fun initEventAndData() {
        // With no extra, the default is true, so a successful login goes to the home screen.
        directToHome = intent.getBooleanExtra("DIRECT_TO_HOME", true)
        val account = SpLoginManager.getInstance().userAccount
        accountInput.setText(account)

        // 设置可以点击
        agreementCheck.movementMethod = LinkMovementMethod.getInstance()
        // LinkMovementMethod is needed for the ClickableSpans in this text to receive taps.
        agreementCheck.text = spannableText()
    }

    override fun initListeners() {
        rxClick(passwordToggle) { togglePasswordVisibility() }
        rxClick(forgotPasswordText) {
            startActivity(
                createIntent(
                    FindPasswordActivity::class.java,
                    "TYPE" to 0
                )
            )
        }
        rxClick(registerText) { startActivity(createIntent(RegisterActivity::class.java)) }
        rxClick(loginButton) { attemptLogin() }

        onClick(agreementCheck) { agreementCheck.toggle() }

        // 监听软键盘收起打开,移动Hello到当前可视位置
        keyboardHelper.addSoftKeyboardStateListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardClosed() {
                // The state is updated at once, and the move waits 100 ms so it runs only if the
                // keyboard is still closed then.
                keyboardOpen.compareAndSet(true, false)
                delay(100L) { if (!keyboardOpen.get()) moveHelloToTop() }
            }

            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                keyboardOpen.compareAndSet(false, true)
                delay(100L) { if (keyboardOpen.get()) moveHelloToSide() }
            }
        })
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        super.initToolbar(savedInstanceState)
        // Hides the up arrow, the title and the app bar line to give the login screen a bare
        // toolbar.
        mActionBarHelper?.setDisplayHomeAsUpEnabled(false)
        title = ""
        setAppBarLineVisibility(false)
    }

    override fun loginSuccess(userInfo: UserInfo) {
        // For an account flagged for reset, nothing is stored and the screen stays open. The
        // dialog leads to the find-password page with the account pre-filled.
        if (userInfo.resetPassword) {
            showPasswordResetDialog()
        } else {
            // Saves the user to both MMKV and SpLoginManager before leaving.
            storeUserInfo(userInfo)
            SpLoginManager.getInstance().saveUserInfo(userInfo)
            // Home mode passes any deep-link URI on to MainActivity. Otherwise the caller gets
            // RESULT_OK with an empty Intent.
            if (directToHome) startActivity(createIntent(MainActivity::class.java, "URI" to intentUri)) else setResult(RESULT_OK, Intent())
            finish()
        }
    }

    override fun showProgress() = showLoading()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning false shows no menu until the presenter delivers a non-empty list.
        if (envItems.isEmpty()) return false

        // One entry becomes a single always-shown action. Two or more are grouped under a submenu
        // whose header is always shown.
        if (envItems.size == 1) {
            val first = envItems.first()
            menu.add(first.name ?: "安环统建")
                    .apply { setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
                    .setOnMenuItemClickListener {
                        openEnvUrl(first)
                        true
                    }
        } else {
            menu.addSubMenu("安环统建").apply {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

                // An entry with a null name still gets an item, with blank text.
                envItems.forEach { item ->
                    add(item.name ?: "").setOnMenuItemClickListener {
                        openEnvUrl(item)
                        true
                    }
                }
            }
        }

        return true
    }

    override fun onMinmetalsEnvSuccess(list: List<MinmetalsEnvItem>) {
        // Keeps a copy of the list, then invalidates the menu so onCreateOptionsMenu rebuilds it
        // from the new entries.
        envItems = list.toList()
        invalidateOptionsMenu()
    }

    override fun onResume() {
        super.onResume()
        // Repeats the request on every resume, so the menu follows the latest list.
        mPresenter.checkMinmetalsEnv(mContext)
    }

    /** 弹出重置密码提示.*/
    private fun showPasswordResetDialog() {
        // Captures the account text when the dialog is created and passes it to the find-password
        // route.
        val accountNumber: String = accountInput.text.toString()
        LoginDialog.show(mContext) {
            Router
                    .with(mContext)
                    .host("app")
                    .path("find/password")
                    .putInt("TYPE", 0)
                    .putString("DATA", accountNumber)
                    .forward()
        }
    }

    override fun showError(code: Int, msg: String) {
        // The freeze dialog appears only when both code 40102 and this exact message match. Every
        // other error is shown as a toast.
        if (code == 40102 && msg == "账号已冻结") {
            createDialog(
                title = "提示",
                content = "您的账号已被冻结，是否前往解冻？",
                positiveText = "解冻",
                onPositive = { startActivity(createIntent(FindPasswordActivity::class.java, "TYPE" to 3)) },
                negativeText = "取消"
            )
                .show()
        } else
            toast(msg)
    }

    /** 执行登录.*/
    private fun attemptLogin() {
        // Checks run in order: empty account, phone format, empty password, agreement, then
        // connectivity. The first failure shows a toast and stops. The keyboard is hidden only
        // once the first three checks pass.
        if (accountInput.text.isNullOrEmpty()) {
            toast(R.string.app_login_account_empty_hint)
            return
        }
        val userID = accountInput.text.toString()
        if (!RegularUtil.isMobileNO(userID)) {
            toast(R.string.app_login_mobile_format_error)
            return
        }
        if (passwordInput.text.isNullOrEmpty()) {
            toast(R.string.app_login_pwd_empty_hint)
            return
        }
        val password = passwordInput.text.toString()
        InputMethodUtil.hiddenInputMethod(this.mContext)

        if (!agreementCheck.isChecked) {
            toast(R.string.app_protocol_full_check_content)
            return
        }

        if (!mContext.isConnected()) {
            toast(R.string.app_login_network_error_hint)
            return
        }

        // The hash uses an iteration count and a salt taken from resources, and only the hashed
        // value reaches the presenter.
        val count = resources.getInteger(R.integer.app_password_encrypt_count)
        val salt = resources.getString(R.string.app_password_salt)
        val pwd = PasswordEncryptUtil.md5(password, count, salt)
        mPresenter.login(ApiLogin(phone = userID, password = pwd))
    }

    /** 密码是否可见切换.*/
    private fun togglePasswordVisibility() {
        // Compares by identity with the singleton. Any other transformation, including the
        // starting one, counts as hidden, so the first tap reveals the password.
        if (passwordInput.transformationMethod === HideReturnsTransformationMethod.getInstance()) {
            passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordToggle.setImageResource(R.drawable.common_ic_password_unable)
        } else {
            passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordToggle.setImageResource(R.drawable.common_ic_password_enable)
        }
        // Puts the cursor back at the end after the switch. Null text gives position 0.
        passwordInput.setSelection(passwordInput.text?.length ?: 0)
    }

    /** 生成协议文本.*/
    private fun spannableText(): SpannableStringBuilder {
        // Builds plain text with two coloured, tappable segments, the user agreement and the
        // privacy policy, each opening its URL in X5WebViewActivity. Each styling call follows the
        // segment it styles.
        return SpanUtils()
                .append(getString(R.string.app_register_user_agreement_left))
            // 用户协议
            .append(getString(R.string.common_user_agreement_content))
            .setForegroundColor(R.color.base_core_color_accent.getColor(mContext))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    X5WebViewActivity.start(
                        mContext,
                        getString(R.string.common_user_agreement_url),
                        getString(R.string.common_user_agreement)
                    )
                }

                // Keeps the link colour but removes the underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
            .append(getString(R.string.app_protocol_and))
        // 隐私政策
        .append(getString(R.string.common_privacy_policy_content))
        .setForegroundColor(R.color.base_core_color_accent.getColor(mContext))
        .setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                X5WebViewActivity.start(
                    mContext,
                    getString(R.string.common_privacy_policy_url),
                    getString(R.string.common_privacy_policy)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        })
        .create()
    }

    /** Hello字符跳回Logo下方.*/
    private fun moveHelloToTop() {
        // Cloning the layout keeps every other view's constraints. The greeting is taken out of
        // any chain before being attached 12dp below the logo, start-aligned with it.
        val set = ConstraintSet()
        set.clone(containerLayout)
        set.removeFromVerticalChain(R.id.tv_hello)
        set.removeFromHorizontalChain(R.id.tv_hello)
        set.connect(R.id.tv_hello, ConstraintSet.TOP, R.id.iv_logo, ConstraintSet.BOTTOM, dp2px(12f))
        set.connect(R.id.tv_hello, ConstraintSet.START, R.id.iv_logo, ConstraintSet.START, 0)

        // Starting the transition before applyTo animates the change instead of jumping.
        TransitionManager.beginDelayedTransition(containerLayout)
        set.applyTo(containerLayout)
    }

    /** Hello字符跳到右侧.*/
    private fun moveHelloToSide() {
        val set = ConstraintSet()
        set.clone(containerLayout)
        set.removeFromVerticalChain(R.id.tv_hello)
        set.removeFromHorizontalChain(R.id.tv_hello)
        // Places the greeting 16dp to the right of the logo, with its top aligned to the logo's
        // top.
        set.connect(R.id.tv_hello, ConstraintSet.START, R.id.iv_logo, ConstraintSet.END, dp2px(16f))
        set.connect(R.id.tv_hello, ConstraintSet.TOP, R.id.iv_logo, ConstraintSet.TOP, 0)

        TransitionManager.beginDelayedTransition(containerLayout)
        set.applyTo(containerLayout)
    }

    /** 更新用户信息本地持久化存储.*/
    private fun storeUserInfo(info: UserInfo) {
        // Assigning through the delegate encodes the value into MMKV under "kv_user_info".
        userInfo = info
    }

    private fun openEnvUrl(item: MinmetalsEnvItem) {
        val url = item.url
        // A null or blank URL only shows a toast and opens no page. A null name gives the page a
        // blank title.
        if (url.isNullOrBlank()) {
            toast("链接不能为空")
            return
        } else {
            X5WebViewActivity.start(mContext, url, item.name ?: "")
        }
    }
}
