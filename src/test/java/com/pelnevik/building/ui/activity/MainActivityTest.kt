/*
 * Tests the main screen after a real login through LoginActivity, using loginAs to carry the
 * resulting intent into MainActivity. Cases cover which tab fragment shows for each account, and
 * the back-press exit sequence. Others cover the unread dot with its launcher badge broadcast,
 * push registration with the token reported to the backend, the version dialog and its ignore
 * choice, and the return to login on logout. Backend state is prepared through its store before
 * MainActivity is built, because the activity reads it while starting. ConsentedApplication lets
 * one case start a process that already has the consent stored.
 */
package com.pelnevik.building.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelnevik.building.BackendTest
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.SpUtil
import com.google.gson.JsonObject
import com.pelnevik.building.R
import com.pelnevik.building.app.MyApplication
import com.pelnevik.building.common.constant.EventCode
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.fragment.EnterpriseIndexFragment
import com.pelnevik.building.ui.fragment.ProjectIndexFragment
import com.pelnevik.building.ui.fragment.UserIndexFragment
import com.tencent.mmkv.MMKV
import com.pelnevik.building.common.data.protocol.VersionInfo
import com.umeng.message.PushAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap

/** The app of a process started once the privacy consent is stored: the consent is there before MyApplication starts. */
class ConsentedApplication : MyApplication() {
    /**
     * The consent is written with commit, which is synchronous, into the same key the other tests
     * set through SpUtil, before super.onCreate runs. MyApplication's own start therefore already
     * sees it; written after super, the push setup at process start would see no consent.
     */
    override fun onCreate() {
        getSharedPreferences("sp_util", MODE_PRIVATE).edit().putInt("sp_privacy_protocol", 2).commit()
        super.onCreate()
    }
}

/** APP-MAIN, APP-UNREAD-BADGE, APP-PUSH-TOKEN, PUSH-INIT, APP-VERSION and APP-FORCED-LOGOUT on the main screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : BackendTest() {

    companion object {
        /** Logs in through the login screen and gives the intent it starts MainActivity with. */
        fun loginAs(phone: String): Intent {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.findViewById<EditText>(R.id.et_login_account).setText(phone)
            // Every account logged in through this helper must be stored with this password.
            login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
            login.findViewById<TextView>(R.id.cb_agreement).tap()
            login.findViewById<TextView>(R.id.loginBtn).tap()
            // The login activity finishes only after a successful login, so its next started
            // activity is the MainActivity intent.
            waitFor { login.isFinishing }
            return shadowOf(login).nextStartedActivity
        }
    }

    /**
     * Returns the first visible fragment, or null while none is visible yet.
     */
    private fun visibleFragment(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.firstOrNull { it.isVisible }

    @Test
    fun tabsFollowTheTeamTypeAndThePositionExtra() {
        // Account 13800000001 opens on ProjectIndexFragment, while 13800000002 gets
        // EnterpriseIndexFragment as its home. The home fragment therefore follows the account,
        // and the POSITION extra of 3 picks the user tab.
        val project = Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup().get()
        assertTrue(visibleFragment(project) is ProjectIndexFragment)

        val enterprise = Robolectric.buildActivity(
            MainActivity::class.java, loginAs("13800000002").putExtra("POSITION", 3)
        ).setup().get()
        assertTrue(visibleFragment(enterprise) is UserIndexFragment)
        // The enterprise home fragment is already added even though the user tab is shown, so
        // tapping home only switches to it.
        assertTrue(enterprise.supportFragmentManager.fragments.any { it is EnterpriseIndexFragment })

        enterprise.findViewById<TextView>(R.id.tabHome).tap()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(visibleFragment(enterprise) is EnterpriseIndexFragment)
    }

    /**
     * Tab changes are fragment transactions that run when the main looper idles, so the test idles
     * after each tap and back press; without that, what it sees hangs on whether an earlier step
     * happened to idle the looper.
     */
    @Test
    fun backTwiceOnHomeExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup().get()
        main.findViewById<TextView>(R.id.tabUser).tap()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(visibleFragment(main) is UserIndexFragment)

        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(visibleFragment(main) is ProjectIndexFragment)
        // The first back press on the home tab only shows the exit toast; the activity stays open
        // until a second press follows.
        main.onBackPressed()
        assertEquals(main.getString(R.string.app_exit_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun unreadCountShowsTheDotAndTheLauncherBadge() {
        val unread = backend.store().where("messages") { it["userId"].asString == "u1" && it["isRead"].asInt == 0 }.size
        // This guards against a vacuous pass: with no unread messages, the dot and a badge of 0
        // would prove nothing.
        assertTrue(unread > 0)
        val main = Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup().get()
        val dot = main.findViewById<ImageView>(R.id.iv_message_count)
        waitFor { dot.visibility == View.VISIBLE }

        // The count shown is stored in SpUtil under sp_message_count and must equal the backend's
        // unread messages for u1.
        assertEquals(unread, SpUtil.getInstance().getInt("sp_message_count", 0))
        // Only the last badge broadcast counts, so earlier broadcasts with other numbers do not
        // fail the test.
        val badge = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            .last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        assertEquals(unread, badge.getIntExtra("badge_count", -1))
    }

    @Test
    fun afterPrivacyConsentPushRegistersAndTheTokenIsReported() {
        SpUtil.getInstance().putInt("sp_privacy_protocol", 2)
        // Both flags are set before MainActivity starts, since they decide whether push starts on
        // the main screen.
        SpUtil.getInstance().putBoolean("sp_push_sdk_init", true)
        Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup()

        val token = PushAgent.getInstance(RuntimeEnvironment.getApplication()).registrationId
        assertNotNull(token)
        // The device record is written by a background request, so its arrival is awaited before
        // the token is compared.
        waitFor { backend.store().find("devices", "userId", "u1") != null }
        assertEquals(token, backend.store().find("devices", "userId", "u1")["deviceToken"].asString)
    }

    /** PUSH-INIT: a process started after the consent (a returning user's) registers push at its start, and the main screen reports that token. */
    @Test
    @Config(application = ConsentedApplication::class)
    fun aProcessStartedAfterTheConsentRegistersPushAtItsStart() {
        val push = PushAgent.getInstance(RuntimeEnvironment.getApplication())
        // Registration here happens during the process start in ConsentedApplication, before any
        // login or main screen.
        waitFor { push.registrationId != null }
        Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup()
        waitFor { backend.store().find("devices", "userId", "u1") != null }
        assertEquals(push.registrationId, backend.store().find("devices", "userId", "u1")["deviceToken"].asString)
    }

    @Test
    fun aNewerVersionShowsTheDialogUntilIgnored() {
        // A version record with versionCode 2 is added to the store, so the check made when the
        // main screen starts finds an update to offer.
        backend.store().add("versions", JsonObject().apply {
            addProperty("latestVersion", "1.1.0")
            addProperty("versionCode", 2)
            addProperty("versionControl", 3)
            addProperty("content", "考勤导出")
        })
        val controller: ActivityController<MainActivity> =
            Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup()
        val main = controller.get()
        // The dialog's views are found through the activity's own view tree, so tv_ignore appears
        // there once the dialog is shown and is gone once it is dismissed.
        waitFor { main.findViewById<TextView>(R.id.tv_ignore) != null }
        val dialog = main.findViewById<TextView>(R.id.tv_ignore).parent as ViewGroup
        // The title and the update text are both built from the stored record's latestVersion and
        // content.
        assertEquals("是否升级到1.1.0版本？", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("更新内容\n考勤导出", dialog.findViewById<TextView>(R.id.tv_update_info).text.toString())

        main.findViewById<TextView>(R.id.tv_ignore).tap()
        assertNull(main.findViewById<TextView>(R.id.tv_ignore))
        // Ignoring stores the offered VersionInfo in MMKV under ignore_version; its versionCode 2
        // is what a later check compares against.
        val ignored = MMKV.defaultMMKV().decodeParcelable("ignore_version", VersionInfo::class.java, null)
        assertEquals(2, ignored!!.versionCode)

        // Back on the screen the version is checked again, and the ignored one no longer shows.
        controller.pause().resume()
        // A dialog that does not appear can't be awaited, so the test idles for 1.5 seconds of
        // wall time. The null check below proves something only if the repeated check finishes
        // inside that window.
        val until = System.currentTimeMillis() + 1500
        waitFor { System.currentTimeMillis() > until }
        assertNull(main.findViewById<TextView>(R.id.tv_ignore))
    }

    @Test
    fun logoutEventReturnsToLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup().get()

        // The logout is triggered by posting the event on RxBus rather than through any screen
        // control.
        RxBus.post(BaseEvent<Any?>(EventCode.EVENT_LOGOUT, null))
        waitFor { main.isFinishing }

        assertFalse(SpLoginManager.getInstance().isUserLogin())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedTokenRefreshReturnsToLogin() {
        // A negative time to live makes every access token the backend issues from here on already
        // expired.
        backend.store().record("auth").addProperty("accessTtlSeconds", -60)
        val intent = loginAs("13800000001")
        // Removing all sessions after the login makes the refresh that the expired token forces
        // fail when MainActivity makes its first request.
        backend.store().list("sessions").apply { while (size() > 0) remove(0) }

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { main.isFinishing }

        assertFalse(SpLoginManager.getInstance().isUserLogin())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
