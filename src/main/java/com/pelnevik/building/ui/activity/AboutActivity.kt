/*
 * About screen, reachable by router at host "app", path "about". It shows a formatted version line
 * and wires four clickable rows. One row checks for updates through MarketUtil, two open the user
 * agreement and the privacy policy in X5WebViewActivity, and one opens the filings page in an
 * external browser. The views are looked up lazily, so they resolve only on first use, after the
 * layout from getLayout has been set.
 */
package com.pelnevik.building.ui.activity

import android.widget.TextView
import com.pelnevik.building.R
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.OpenUrlUtil
import com.pelnevik.building.common.utils.market.MarketUtil
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.dortanor.base.core.utils.DeviceUtil
import com.xiaojinzi.component.anno.RouterAnno

@RouterAnno(
    host = "app",
    path = "about",
    desc = "关于界面"
)
class AboutActivity : SimpleActivity() {

    private val versionView by lazy {
        findViewById<TextView>(R.id.version)
    }
    private val checkVersionView by lazy {
        findViewById<TextView>(R.id.checkVersion)
    }
    private val userAgreementView by lazy {
        findViewById<TextView>(R.id.userAgreement)
    }
    private val privacyPolicyView by lazy {
        findViewById<TextView>(R.id.privacyPolicy)
    }
    private val filingsLinkView by lazy {
        findViewById<TextView>(R.id.tv_filings_link)
    }

    override fun getLayout(): Int = R.layout.app_activity_about

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        // The arguments go in this order: app name, version name, version code. They must line up
        // with the placeholders in app_about_version_info.
        versionView.text = getString(
            R.string.app_about_version_info,
            getString(R.string.app_app_name),
            DeviceUtil.getVersionName(),
            DeviceUtil.getVersionCode()
        )
    }

    override fun initListeners() {
        checkVersionView.rxClick {
            // Passes the app's own package name and the URL held in app_pgyer_url to MarketUtil.
            MarketUtil.gotoMarket(
                mContext,
                mContext.packageName,
                getString(R.string.app_pgyer_url)
            )
        }

        userAgreementView.rxClick {
            val url = getString(R.string.common_user_agreement_url)
            val title = getString(R.string.common_user_agreement)
            X5WebViewActivity.start(mContext, url, title)
        }

        privacyPolicyView.rxClick {
            val url = getString(R.string.common_privacy_policy_url)
            val title = getString(R.string.common_privacy_policy)
            X5WebViewActivity.start(mContext, url, title)
        }

        // Unlike the agreement rows, this link leaves the app and opens in the system browser.
        filingsLinkView.rxClick {
            OpenUrlUtil.openBrowser(mContext, "https://beian.miit.gov.cn/")
        }
    }

}
