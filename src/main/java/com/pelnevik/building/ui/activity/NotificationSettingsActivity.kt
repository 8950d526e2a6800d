/*
 * Shows whether the system allows this app's notifications and opens the system notification
 * settings on tap. The state is re-read in onResume, so it updates when the user returns from
 * settings.
 */
package com.pelnevik.building.ui.activity

import android.view.View
import android.widget.TextView
import com.pelnevik.building.R
import com.pelnevik.building.push.helper.goNotificationSettings
import com.pelnevik.building.push.helper.isNotificationEnabled
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.xiaojinzi.component.anno.RouterAnno

/**
 * 消息设置
 *
 */
@RouterAnno(
    desc = "通知设置页面",
    host = "app",
    path = "notification",
)
class NotificationSettingsActivity : SimpleActivity() {

    private val pushSettingsView by lazy { findPushSettingsView() }
    private val pushHintView by lazy { findPushHintView() }
    private val pushStateView by lazy { findPushStateView() }

    override fun getLayout(): Int {
        return R.layout.app_activity_notification_setting
    }

    override fun initEventAndData() {
        this.setAppBarLineVisibility(false)
    }

    override fun initListeners() {
        pushSettingsView.rxClick(this::onPushSettingsClick)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here rather than once in initEventAndData picks up changes made while the
        // activity was in the background.
        refreshPushState()
    }

    private fun onPushSettingsClick(view: View) {
        goNotificationSettings(this)
    }

    private fun findPushSettingsView(): TextView {
        return findViewById(R.id.pushSettings)
    }

    private fun findPushHintView(): TextView {
        return findViewById(R.id.tv_push_hint)
    }

    private fun findPushStateView(): TextView {
        return findViewById(R.id.tv_push_state)
    }

    private fun refreshPushState() {
        val enabled = isNotificationEnabled(this)
        pushHintView.setText(
            if (enabled) R.string.app_settings_push_on_hint else R.string.app_settings_push_off_hint
        )
        // The hint comes from string resources and the state label is a fixed literal; both follow
        // the same enabled flag.
        pushStateView.text = if (enabled) "已开启" else "未开启"
    }
}
