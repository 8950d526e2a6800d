/*
 * Checks the account screens reached through the router: feedback, account security with password
 * change, account cancellation, and the mobile change behind a password check. Each test signs in
 * through loginAs and builds MainActivity from that intent. It then asks the router for a path and
 * builds whichever activity was started, after asserting its class. Toolbar actions go through
 * tapMenu, which idles the main looper around the menu call. Results are read from the screens
 * (toasts, dialogs, finishing state) and from the backend store, which also supplies the SMS codes
 * typed into verification fields.
 */
package com.pelnevik.building.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivityTest.Companion.loginAs
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap

/** APP-FEEDBACK, APP-ACCOUNT-SECURITY with APP-CHANGE-PWD, APP-CANCEL-ACCOUNT and APP-CHANGE-MOBILE, by their routes. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest : BackendTest() {

    /** The intent the router starts for the route (after its interceptors), from [from]. */
    private fun route(from: Activity, path: String): Intent {
        // The started intent may only appear after the looper runs, so it is polled for;
        // nextStartedActivity then removes it from the queue.
        Router.with(from).hostAndPath(path).forward()
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    private fun <A : Activity> open(from: Activity, path: String, type: Class<A>): A {
        val intent = route(from, path)
        // Failing here means the route sent the user to another screen, and it fails before any
        // screen is built.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Taps the toolbar's menu item at [index], as the action bar does. */
    private fun tapMenu(activity: Activity, index: Int) {
        // Idling first lets the toolbar menu be set up; idling afterwards runs whatever the item's
        // handler posted.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // index is a menu position, not an ID, and every call in this class passes 0, the first
        // item.
        menu.performIdentifierAction(menu.getItem(index).itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Throws a ClassCastException if the latest dialog is not a MaterialDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun loggedInActivity(): Activity {
        // The store's user u1 is expected to be the account signed in here, as the later lookups
        // by id show.
        val intent = loginAs("13800000001")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun feedbackIsStored() {
        val feedback = open(loggedInActivity(), "app/feedback", FeedbackActivity::class.java)
        feedback.findViewById<EditText>(R.id.tv_content).setText("塔吊页面加载慢")
        tapMenu(feedback, 0)

        waitFor { feedback.isFinishing }
        assertEquals(feedback.getString(R.string.app_feedback_success), ShadowToast.getTextOfLatestToast())
        // Only feedback with userId u1 counts, and exactly one entry with the typed text is
        // expected.
        val stored = backend.store().where("appFeedbacks") { it["userId"].asString == "u1" }
        assertEquals(listOf("塔吊页面加载慢"), stored.map { it["content"].asString })
    }

    @Test
    fun emptyFeedbackIsRefused() {
        val feedback = open(loggedInActivity(), "app/feedback", FeedbackActivity::class.java)
        // No text was entered, so the screen refuses with its hint toast and stays open.
        tapMenu(feedback, 0)

        assertEquals(feedback.getString(R.string.app_feedback_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
    }

    @Test
    fun passwordIsChangedFromAccountSecurity() {
        val security = open(loggedInActivity(), "app/account", AccountSecurityActivity::class.java)
        security.findViewById<TextView>(R.id.changePassword).tap()
        waitFor { shadowOf(security).peekNextStartedActivity() != null }
        val intent = shadowOf(security).nextStartedActivity
        // The security screen passes TYPE 1, and FindPasswordActivity then shows the
        // change-password title checked below.
        assertEquals(1, intent.getIntExtra("TYPE", -1))
        val change = Robolectric.buildActivity(FindPasswordActivity::class.java, intent).setup().get()
        // The screen swaps fragments between steps, so each lookup takes the last visible fragment
        // at the time of the call instead of keeping a view from an earlier step.
        val shown = { id: Int -> change.supportFragmentManager.fragments.last { it.isVisible }.view!!.findViewById<TextView>(id) }
        assertEquals(change.getString(R.string.app_change_password_title_hint), shown(R.id.tv_hello).text.toString())

        // The first tap on btn_reset requests a code, which the backend stores under the phone;
        // the second tap below submits the new password.
        shown(R.id.btn_reset).tap()
        waitFor { backend.store().find("appSmsCodes", "phone", "13800000001") != null }
        waitFor { shown(R.id.verification_code) != null }
        // The code is read straight from the store, so the test needs no SMS delivery.
        shown(R.id.verification_code).text = backend.store().find("appSmsCodes", "phone", "13800000001")["code"].asString
        waitFor { shown(R.id.et_password_again) != null }
        shown(R.id.et_password).text = "Build@2027"
        shown(R.id.et_password_again).text = "Build@2027"
        // Only a change of the stored value is checked, not how the new password is stored.
        val before = backend.store().find("users", "id", "u1")["password"].asString
        shown(R.id.btn_reset).tap()

        waitFor { change.isFinishing }
        assertEquals(change.getString(R.string.app_find_password_success), ShadowToast.getTextOfLatestToast())
        assertTrue(before != backend.store().find("users", "id", "u1")["password"].asString)
    }

    @Test
    fun cancellingTheAccountRemovesItAndReturnsToLogin() {
        val main = loggedInActivity()
        val security = open(main, "app/account", AccountSecurityActivity::class.java)
        security.findViewById<TextView>(R.id.cancellationAccount).tap()
        // Built from the started intent with no wait, so the tap must start the screen directly.
        val cancel = Robolectric.buildActivity(
            AccountCancellationActivity::class.java, shadowOf(security).nextStartedActivity
        ).setup().get()

        // The confirm button stays disabled until the check box is ticked.
        assertFalse(cancel.findViewById<TextView>(R.id.ensureBtn).isEnabled)
        cancel.findViewById<TextView>(R.id.ensureCheck).tap()
        assertTrue(cancel.findViewById<TextView>(R.id.ensureBtn).isEnabled)
        cancel.findViewById<TextView>(R.id.ensureBtn).tap()
        assertEquals(cancel.getString(R.string.app_account_cancellation_dialog_content), latestDialog().contentView!!.text.toString())
        // Confirming the dialog sends the removal, after which the screen finishes.
        latestDialog().getActionButton(DialogAction.POSITIVE).tap()

        waitFor { cancel.isFinishing }
        assertNull(backend.store().find("users", "account", "13800000001"))
        assertFalse(SpLoginManager.getInstance().isUserLogin())
        // The main screen built earlier is finished as well, and the login screen is the next one
        // started.
        assertTrue(main.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(cancel).nextStartedActivity.component!!.className)
    }

    @Test
    fun mobileIsChangedAfterThePasswordCheck() {
        val mobile = open(loggedInActivity(), "app/mobile/info", AccountMobileActivity::class.java)
        // The expected text comes from the format resource filled with the account, so only the
        // number it shows is being tested.
        assertEquals(mobile.getString(R.string.app_account_mobile_format, "13800000001"),
            mobile.findViewById<TextView>(R.id.tv_mobile).text.toString())
        mobile.findViewById<TextView>(R.id.ensureBtn).tap()

        waitFor { shadowOf(mobile).peekNextStartedActivity() != null }
        val auth = Robolectric.buildActivity(AccountAuthActivity::class.java, shadowOf(mobile).nextStartedActivity).setup().get()
        auth.findViewById<EditText>(R.id.et_register_pwd).setText("Build@2026")
        tapMenu(auth, 0)

        waitFor { shadowOf(auth).peekNextStartedActivity() != null }
        val bind = Robolectric.buildActivity(MobileBindActivity::class.java, shadowOf(auth).nextStartedActivity).setup().get()
        bind.findViewById<EditText>(R.id.et_register_mobile).setText("13900000010")
        bind.findViewById<TextView>(R.id.tv_sms_code).tap()
        waitFor { backend.store().find("appSmsCodes", "phone", "13900000010") != null }
        bind.findViewById<EditText>(R.id.et_sms_code).setText(backend.store().find("appSmsCodes", "phone", "13900000010")["code"].asString)
        tapMenu(bind, 0)

        // Success shows a dialog, not a toast, so the test waits until a MaterialDialog is
        // showing.
        waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        assertEquals(bind.getString(R.string.app_mobile_bind_success), latestDialog().contentView!!.text.toString())
        assertEquals("13900000010", backend.store().find("users", "id", "u1")["account"].asString)
        // Both the stored account and the locally saved login account must hold the new number.
        assertEquals("13900000010", SpLoginManager.getInstance().userAccount)
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessageAndDoesNotLeadToTheBindScreen() {
        val auth = open(loggedInActivity(), "app/check/password", AccountAuthActivity::class.java)
        auth.findViewById<EditText>(R.id.et_register_pwd).setText("wrong-password")
        tapMenu(auth, 0)

        // The toast shows the server's message text, and the missing started intent shows the bind
        // screen was not opened.
        waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertNull(shadowOf(auth).peekNextStartedActivity())
    }
}
