/*
 * Tests the ways into the main screen and the push handling around it. A view URI goes through
 * SplashActivity and MainActivity to the roster screen, with its tab query choosing the tab that
 * stays behind. Other cases cover the disabled-notifications prompt and its week-long silence, the
 * OBS config fallback stored in MMKV, and notifications built by the push message handler. Taps
 * from the click handler and from the vendor activity must reach MainActivity's message tab. The
 * push cases first call mainWithPush, whose stored consent and login start push, so that
 * PushAgent's handlers are set.
 */
package com.pelnevik.building.ui.activity

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dortanor.base.core.utils.SpUtil
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.common.data.protocol.ObsConfig
import com.pelnevik.building.common.data.protocol.PushItem
import com.pelnevik.building.labor.ui.activity.LaborRosterIndexActivity
import com.pelnevik.building.push.mfr.MfrMessageActivity
import com.pelnevik.building.push.mfr.MfrMzMessageReceiver
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivityTest.Companion.loginAs
import com.pelnevik.building.ui.fragment.MessageIndexFragment
import com.pelnevik.building.ui.fragment.ProjectIndexFragment
import com.tencent.mmkv.MMKV
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.pelnevik.building.tap

/** APP-DEEPLINK, APP-NOTIF-PROMPT, APP-OBS-CONFIG and the push jobs PUSH-RECEIVE, PUSH-OPEN, PUSH-VENDOR-OPEN, PUSH-MEIZU. */
@RunWith(RobolectricTestRunner::class)
class MainEntryPointsTest : BackendTest() {

    /**
     * This is a getter, so each use reads the current application of the test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun visibleFragment(main: MainActivity) = main.supportFragmentManager.fragments.firstOrNull { it.isVisible }

    /** Consent as the splash screen stores it, then a login and the main screen, which starts push. */
    private fun mainWithPush(): MainActivity {
        // The consent value and the push flag are the same ones the splash screen stores, and they
        // must be set before MainActivity is built.
        SpUtil.getInstance().putInt("sp_privacy_protocol", 2)
        SpUtil.getInstance().putBoolean("sp_push_sdk_init", true)
        return Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup().get()
    }

    @Test
    fun launchUriReachesItsScreenAndTab() {
        // Logging in first gives the splash screen a stored session, so it passes on to
        // MainActivity rather than to login.
        loginAs("13800000001")
        val launch = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-server.example/labor/roster?tab=1"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        // The splash screen hands the launch on to MainActivity once its dialog is accepted.
        val toMain = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // The roster screen is started later than setup, so the test waits until MainActivity has
        // started another activity.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(LaborRosterIndexActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // In this URI, tab=1 leaves the message tab shown behind the roster screen.
        assertTrue(visibleFragment(main) is MessageIndexFragment)
    }

    @Test
    fun launchUriWithAnUnknownTabReachesItsScreenOnTheHomeTab() {
        loginAs("13800000001")
        val launch = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-server.example/labor/roster?tab=9"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(LaborRosterIndexActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // An unknown tab value such as 9 still reaches the roster screen, but MainActivity stays
        // on its home tab.
        assertTrue(visibleFragment(main) is ProjectIndexFragment)
    }

    @Test
    fun disabledNotificationsPromptOpensTheSystemSettings() {
        // Notifications are turned off before MainActivity is built, so the prompt appears during
        // setup.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val main = Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup().get()

        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("您的通知未打开，\n这样会错过消息哦~", dialog.contentView!!.text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).tap()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        // The settings intent names this app's package in the APP_PACKAGE extra, so the system
        // opens the page for this app.
        assertEquals(app.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    @Test
    fun ignoredPromptStaysAwayForAWeek() {
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val intent = loginAs("13800000001")
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val first = ShadowDialog.getLatestDialog() as MaterialDialog
        first.getActionButton(DialogAction.NEGATIVE).tap()
        // Dismissing the prompt stores a time under sp_notification_hint, which is what holds the
        // prompt back afterwards.
        assertTrue(SpUtil.getInstance().getLong("sp_notification_hint", 0) > 0)

        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The second MainActivity shows no new dialog, so the latest dialog is still the very same
        // object as the first.
        assertTrue(ShadowDialog.getLatestDialog() === first)
    }

    @Test
    fun obsConfigFallsBackToTheResourceKeysWithoutTheKey() {
        val main = Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup().get()
        // This is a lambda so that each call reads MMKV again while the config request is still
        // running.
        val stored = { MMKV.defaultMMKV().decodeParcelable("obs_config", ObsConfig::class.java, null) }
        waitFor { stored() != null }
        // The app's private key is a placeholder, so the stand-in's encrypted config cannot be read.
        assertEquals(main.getString(R.string.app_obs_bucket), stored()!!.bucket)
        // The endpoint falls back to the resource value in the same way as the bucket.
        assertEquals(main.getString(R.string.app_obs_endpoint), stored()!!.endPoint)
    }

    @Test
    fun arrivingPushShowsANotificationThatOpensTheMessageTab() {
        val home = mainWithPush()
        // The message handler is the one set on PushAgent once push has started on the main
        // screen.
        val handler = PushAgent.getInstance(home).messageHandler
        handler.dealWithNotificationMessage(app, UMessage(JSONObject().put("body", JSONObject().put("title", "工资发放").put("text", "5月工资已发放"))))

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Exactly one notification must be posted; single() fails on zero or on several.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("system_message_channel", notification.channelId)
        assertNotNull(manager.getNotificationChannel("system_message_channel"))
        assertEquals("工资发放", notification.extras.getString("android.title"))
        assertEquals("5月工资已发放", notification.extras.getString("android.text"))

        // The content intent of the notification is replayed into MainActivity to check where a
        // tap lands.
        val tapped = shadowOf(notification.contentIntent).savedIntent
        val main = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        assertTrue(visibleFragment(main) is MessageIndexFragment)
    }

    @Test
    fun tappedPushLandsOnTheMessageTab() {
        val home = mainWithPush()
        PushAgent.getInstance(home).notificationClickHandler.launchApp(app, UMessage(JSONObject().put("body", JSONObject().put("title", "考勤提醒"))))

        // The click handler starts MainActivity from the application context, so the intent is
        // read from the application's shadow.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The push is handed to MainActivity as a PushItem in the DATA extra, and its title comes
        // from the message body.
        val item = started.getParcelableExtra("DATA", PushItem::class.java)!!
        assertEquals("考勤提醒", item.title)
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        assertTrue(visibleFragment(main) is MessageIndexFragment)
    }

    @Test
    fun vendorChannelTapOpensTheMessageTab() {
        // The vendor channel passes the message body as a JSON string in the body extra.
        val intent = Intent(app, MfrMessageActivity::class.java).putExtra("body", """{"title":"审批通知","text":"有1条待审批"}""")
        val vendor = Robolectric.buildActivity(MfrMessageActivity::class.java, intent).setup().get()

        // MfrMessageActivity only forwards the push and finishes during its own setup.
        assertTrue(vendor.isFinishing)
        val started = shadowOf(vendor).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        val item = started.getParcelableExtra("DATA", PushItem::class.java)!!
        assertEquals("审批通知", item.title)
        // checkTab is set on the forwarded item, so MainActivity switches to the message tab.
        assertTrue(item.checkTab)
    }

    @Test
    fun meizuReceiverIsRegistered() {
        // getReceiverInfo throws NameNotFoundException when the receiver is not declared for the
        // package, so this lookup alone proves it is registered.
        val info = app.packageManager.getReceiverInfo(ComponentName(app, MfrMzMessageReceiver::class.java), 0)
        assertEquals(MfrMzMessageReceiver::class.java.name, info.name)
    }
}
