/*
 * Settings screen that routes to the about, notification, account and feedback pages through the
 * Router, clears cached data, and asks for confirmation before logout. Logout itself goes through
 * SettingPresenter, and when it reports back through logoutComplete a BaseEvent is posted on
 * RxBus. The clickable TextViews are looked up lazily, so each resolves on its first use in
 * initListeners.
 */
package com.pelnevik.building.user.ui.activity

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.DataCleanManager
import com.pelnevik.building.common.utils.MaterialDialogHelper
import com.pelnevik.building.user.R
import com.pelnevik.building.user.contract.SettingContract
import com.pelnevik.building.user.presenter.SettingPresenter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.rx.RxBus
import com.umeng.message.PushAgent
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint


/**
 * 描述：设置界面
 */
@RouterAnno(host = "user", path = "settings", desc = "用户-设置界面")
@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity<SettingPresenter>(),
    SettingContract.View {

    /**
     * Holds the confirmation dialog that is currently shown (the logout one in practice), so it
     * can be cancelled before a new one opens and again on destroy.
     */
    private var aboutDialog: MaterialDialog? = null

    private val aboutView by lazy { findViewById<TextView>(R.id.mAbout) }
    private val accountView by lazy { findViewById<TextView>(R.id.mAccount) }
    private val clearCacheView by lazy { findViewById<TextView>(R.id.mClearCache) }
    private val feedbackView by lazy { findViewById<TextView>(R.id.mFeedback) }
    private val logoutView by lazy { findViewById<TextView>(R.id.mLogout) }
    private val notificationView by lazy { findViewById<TextView>(R.id.tv_notification) }

    /**
     * Cancels any open dialog and drops the reference before the base teardown, so the finished
     * activity does not keep a dialog alive.
     */
    override fun onDestroy() {
        MaterialDialogHelper.cancelShowingDialog(aboutDialog)
        aboutDialog = null
        super.onDestroy()
    }

    override fun getLayout(): Int = R.layout.user_activity_settings

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
    }

    override fun initListeners() {
        aboutView.rxViewClick { forwardToAbout() }
        notificationView.rxClick { forwardToNotification() }
        accountView.rxViewClick { forwardToAccount() }
        clearCacheView.rxViewClick { clearCache() }
        feedbackView.rxViewClick { forwardToFeedback() }
        logoutView.rxViewClick { showLogoutDialog() }
    }

    /**
     * 进入关于页面
     */
    private fun forwardToAbout() {
        Router.with(mContext).host("app").path("about").forward()
    }

    private fun showLogoutDialog() {
        // An earlier dialog is cancelled first, so at most one is tracked in aboutDialog at a
        // time.
        MaterialDialogHelper.cancelShowingDialog(aboutDialog)
        // The push registration id is read when the dialog opens, not on confirm, and that
        // captured value is what the presenter's logout receives.
        val deviceToken = PushAgent.getInstance(mContext).registrationId
        aboutDialog =
            createDialog(getString(R.string.common_dialog_title), getString(R.string.user_setting_logout_content),
                onPositive = {
                    mPresenter.logout(deviceToken)
                },
                positiveText = getString(R.string.common_ensure),
                negativeText = getString(R.string.common_cancel))
                .show()
    }

    /**
     * 进入账户页面
     */
    private fun forwardToAccount() {
        // Sends the integer extra TYPE = 1 along with the route.
        Router.with(mContext).host("app").path("account")
            .putInt("TYPE", 1)
            .forward()
    }

    /**
     * Invoked from the presenter side through SettingContract.View; the activity does not finish
     * itself here, it only broadcasts.
     */
    override fun logoutComplete() {
        // event code broadcast once logout has finished
        RxBus.post(BaseEvent(268435457L, null))
    }


    /**
     * 进入通知页面
     */
    private fun forwardToNotification() {
        Router.with(mContext).host("app").path("notification").forward()
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        DataCleanManager.clearAllCache(mContext)
        toast("清除成功!")
    }

    /**
     * 进入意见反馈页面
     */

    private fun forwardToFeedback() {
        Router.with(mContext).host("app").path("feedback").forward()
    }




}
