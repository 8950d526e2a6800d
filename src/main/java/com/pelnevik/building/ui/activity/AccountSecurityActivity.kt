/*
 * Account and security menu at route "app/account". The change-password row routes to
 * "find/password" with the stored account under "DATA" and TYPE set to 1. The cancellation row
 * starts AccountCancellationActivity with an explicit intent instead of the router.
 */
package com.pelnevik.building.ui.activity

import android.widget.TextView
import com.pelnevik.building.R
import com.pelnevik.building.common.ext.createIntent
import com.dortanor.base.core.ext.getString
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

@RouterAnno(
    host = "app",
    path = "account",
    desc = "账号与安全页面"
)
class AccountSecurityActivity : SimpleActivity() {

    private val changePasswordViewLazy by lazy {
        findViewById<TextView>(R.id.changePassword)
    }
    private val cancellationViewLazy by lazy {
        findViewById<TextView>(R.id.cancellationAccount)
    }

    override fun getLayout(): Int = R.layout.app_activity_account_security

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
    }

    override fun initListeners() {
        changePasswordViewLazy.rxViewClick {
            // The account is read from the preference key "sp_user_account" and is null when
            // nothing is stored; it is forwarded as is.
            val account = getString("sp_user_account", null)
            Router.with(mContext)
                .host("app")
                .path("find/password")
                .putString("DATA", account)
                .putInt("TYPE", 1)
                .forward()
        }
        cancellationViewLazy.rxViewClick {
            val intent = createIntent(AccountCancellationActivity::class.java)
            startActivity(intent)
        }
    }

}
