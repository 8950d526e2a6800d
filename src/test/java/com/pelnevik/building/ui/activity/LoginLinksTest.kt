/*
 * Tests the two kinds of links on the login screen. The agreement text holds clickable spans,
 * whose onClick is called directly and must start X5WebViewActivity with the matching URL extra.
 * The package is given a signature before the activity starts. After that, the toolbar's first
 * menu item must hold a submenu naming exactly the backend's enabled environment links, in store
 * order. Choosing the first entry must open its stored URL.
 */
package com.pelnevik.building.ui.activity

import android.content.pm.Signature
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** APP-AGREEMENT and APP-ENV-LINKS: the login screen's agreement links and its environment links menu. */
@RunWith(RobolectricTestRunner::class)
class LoginLinksTest : BackendTest() {

    @Test
    fun agreementLinksOpenTheirPages() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val agreement = login.findViewById<TextView>(R.id.cb_agreement)
        // The test depends on the first span being the user agreement link and the second the
        // privacy policy link.
        val spans = (agreement.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }

        // Calling onClick on the span stands in for a touch on the linked text, with no need to
        // find its screen position.
        spans[0].onClick(agreement)
        val user = shadowOf(login).nextStartedActivity
        assertEquals(X5WebViewActivity::class.java.name, user.component!!.className)
        assertEquals(login.getString(R.string.common_user_agreement_url), user.getStringExtra("URL"))
        spans[1].onClick(agreement)
        assertEquals(login.getString(R.string.common_privacy_policy_url), shadowOf(login).nextStartedActivity.getStringExtra("URL"))
    }

    @Test
    fun environmentLinksFillTheToolbarMenu() {
        val app = RuntimeEnvironment.getApplication()
        // The signature is set in the package info before the login activity is built, so anything
        // the screen reads from the package manager at start already sees it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("3082"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val toolbar = login.findViewById<Toolbar>(R.id.toolbar)
        // The condition idles the main looper itself, so the menu is filled once the links request
        // has answered.
        waitFor { shadowOf(Looper.getMainLooper()).idle(); toolbar.menu.size() > 0 }

        val links = toolbar.menu.getItem(0).subMenu!!
        // The expected titles are the names of the appEnvLinks records whose state is 1, kept in
        // store order. Records with any other state must not appear in the menu.
        val enabled = backend.store().where("appEnvLinks") { it["state"].asInt == 1 }.map { it["name"].asString }
        assertEquals(enabled, (0 until links.size()).map { links.getItem(it).title.toString() })
        // Selecting the first submenu item by its id runs the same handler a user's choice would.
        links.performIdentifierAction(links.getItem(0).itemId, 0)
        val page = shadowOf(login).nextStartedActivity
        assertEquals(backend.store().find("appEnvLinks", "name", enabled[0])["url"].asString, page.getStringExtra("URL"))
    }
}
