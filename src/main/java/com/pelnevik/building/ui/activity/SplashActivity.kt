/*
 * Entry screen that waits on privacy consent before routing onward. A stored "sp_privacy_protocol"
 * value of 2 or more goes straight to navigateNext. Otherwise a chain of non-cancelable dialogs
 * runs: the privacy dialog leads either to agreement, which records consent and navigates, or to a
 * disagree notice and then a reject notice. Each notice can return to the privacy dialog, and the
 * final one can close the activity. The single dialog field holds the current dialog, and each
 * step cancels the previous one before showing the next.
 */
package com.pelnevik.building.ui.activity

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.splashscreen.SplashScreen
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.R
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.createIntent
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.MaterialDialogHelper
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.contract.SplashContract
import com.pelnevik.building.presenter.SplashPresenter
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.putBool
import com.dortanor.base.core.utils.SpUtil
import com.dortanor.base.core.utils.SpanUtils
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 启动页
 *
 */
@AndroidEntryPoint
@RouterAnno(
    desc = "启动页",
    host = "app",
    path = "splash"
)
@SuppressLint("CustomSplashScreen")
class SplashActivity : Hilt_SplashActivity<SplashPresenter>(), SplashContract.View {

    private var dialog: MaterialDialog? = null

    /**
     * Cancels the current dialog before the base teardown so it does not outlive this activity.
     */
    override fun onDestroy() {
        MaterialDialogHelper.cancelShowingDialog(dialog)
        dialog = null
        super.onDestroy()
    }

    override fun getLayout(): Int {
        return R.layout.app_activity_splash
    }

    override fun initWindowFlags() {
        // Calls the androidx SplashScreen companion's installSplashScreen extension with this
        // activity as the receiver.
        with(SplashScreen) { installSplashScreen() }
    }

    override fun initEventAndData() {
        checkPrivacyProtocol()
    }

    override fun initListeners() {
    }

    /**
     * 根据登录状态跳转app
     */
    private fun navigateNext() {
        // The stored login state chooses MainActivity or LoginActivity. Either way, the launch
        // intent's data is forwarded under the extra "URI", and this activity then finishes so
        // Back does not return to it.
        if (SpLoginManager.getInstance().isUserLogin()) {
            startActivity(
                createIntent(
                    context = this,
                    clazz = MainActivity::class.java,
                    "URI" to intent.data
                )
            )
        } else {
            startActivity(
                createIntent(
                    context = this,
                    clazz = LoginActivity::class.java,
                    "URI" to intent.data
                )
            )
        }
        finish()
    }

    /**
     * 检查协议是否同意
     */
    private fun checkPrivacyProtocol() {
        when {
            // The default of 0 covers a missing value; onAgreeClick writes exactly 2, and any
            // value of 2 or more counts as agreed.
            SpUtil.getInstance().getInt("sp_privacy_protocol", 0) >= 2 -> {
                navigateNext()
            }
            else -> {
                showPrivacyDialog()
            }
        }
    }

    private fun buildProtocolText(): SpannableStringBuilder {
        // Every segment is sized to 15 dp converted to pixels. The two link segments are also
        // tinted with the accent color and, when tapped, open X5WebViewActivity with the matching
        // agreement or policy URL and title. The text order is start, user agreement, "and",
        // privacy policy, end.
        val defaultFontSizePx = this.dp2px(15f)
        return SpanUtils().apply {
            append(getString(R.string.app_protocol_content_start)).setFontSize(defaultFontSizePx)
            append(getString(R.string.common_user_agreement_content)).setFontSize(
                defaultFontSizePx
            ).setForegroundColor(
                getColor(R.color.base_core_color_accent, mContext)
            ).setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    X5WebViewActivity.start(
                        mContext,
                        getString(R.string.common_user_agreement_url),
                        getString(R.string.common_user_agreement)
                    )
                }

                override fun updateDrawState(ds: TextPaint) { // 使用链接颜色并去掉下划线
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
            append(getString(R.string.app_protocol_and)).setFontSize(defaultFontSizePx)
            append(getString(R.string.common_privacy_policy_content)).setFontSize(
                defaultFontSizePx
            ).setForegroundColor(
                getColor(R.color.base_core_color_accent, mContext)
            ).setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    X5WebViewActivity.start(
                        mContext,
                        getString(R.string.common_privacy_policy_url),
                        getString(R.string.common_privacy_policy)
                    )
                }

                override fun updateDrawState(ds: TextPaint) { // 使用链接颜色并去掉下划线
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
            append(getString(R.string.app_protocol_content_end)).setFontSize(defaultFontSizePx)
        }.create()
    }

    /**
     * 协议弹框
     */
    private fun showPrivacyDialog() {
        MaterialDialogHelper.cancelShowingDialog(dialog)
        // cancelable(false) forces a choice between the two buttons; the content is the spanned
        // protocol text, aligned to the start.
        dialog = createDialog(
            title = getString(R.string.app_protocol_title),
            content = buildProtocolText(),
            positiveText = getString(R.string.app_protocol_agree),
            onPositive = {
                this.onAgreeClick()
            },
            negativeText = getString(R.string.app_protocol_disagree),
            onNegative = {
                this.onDisagreeClick()
            }
        ).contentGravity(GravityEnum.START).cancelable(false).show()
    }

    /**
     * 同意点击
     */
    private fun onAgreeClick() {
        // Consent is stored before navigating, so later launches skip the dialog; the two SDK
        // flags are set at the same moment.
        SpUtil.getInstance().putInt("sp_privacy_protocol", 2)
        // 用户同意，标记sdk可初始化
        "sp_push_sdk_init".putBool(true)
        "sp_iot_sdk_init".putBool(true)
        navigateNext()
    }

    /**
     * 不同意点击
     */
    private fun onDisagreeClick() {
        showDisagreeDialog()
    }

    /**
     * 不同意提示弹框
     */
    private fun showDisagreeDialog() {
        MaterialDialogHelper.cancelShowingDialog(dialog)
        // This is the second step after refusing: viewing returns to the privacy dialog, and
        // refusing again moves on to the final reject dialog.
        dialog = createDialog(
            title = getString(R.string.app_protocol_not_agree_title),
            content = getString(R.string.app_protocol_not_agree_content),
            positiveText = getString(R.string.app_protocol_view),
            onPositive = {
                this.onDisagreeViewClick()
            },
            negativeText = getString(R.string.app_protocol_not_agree),
            onNegative = {
                this.onDisagreeBackClick()
            }
        ).cancelable(false).show()
    }

    private fun onDisagreeViewClick() {
        showPrivacyDialog()
    }

    private fun onDisagreeBackClick() {
        showProtocolRejectDialog()
    }

    private fun showProtocolRejectDialog() {
        MaterialDialogHelper.cancelShowingDialog(dialog)
        // This dialog has the same title and text as the disagree dialog, but its negative button
        // exits. Exiting only finishes this activity and leaves consent unwritten, so the dialogs
        // appear again on the next launch.
        dialog = createDialog(
            title = getString(R.string.app_protocol_not_agree_title),
            content = getString(R.string.app_protocol_not_agree_content),
            positiveText = getString(R.string.app_protocol_view),
            onPositive = {
                this.onRejectViewClick()
            },
            negativeText = getString(R.string.app_protocol_exit_app),
            onNegative = {
                this.onExitAppClick()
            }
        ).cancelable(false).show()
    }

    private fun onRejectViewClick() {
        showPrivacyDialog()
    }

    private fun onExitAppClick() {
        // This finishes without calling navigateNext, so neither the main screen nor the login
        // screen is opened.
        finish()
    }

}
