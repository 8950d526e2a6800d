/*
 * Robolectric tests that build the about and notification settings activities and read their text
 * views. The settings test sets the shadow NotificationManager's enabled flag before the activity
 * is built, then flips it and runs pause and resume. This checks that the screen reads the state
 * again on return instead of keeping what it showed at setup.
 */
package com.pelnevik.building.ui.activity

import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import com.pelnevik.building.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** APP-ABOUT and APP-NOTIF-SETTINGS: the about page shows the version, the settings page the notification state. */
@RunWith(RobolectricTestRunner::class)
class AppInfoScreensTest {

    @Test
    fun aboutShowsNameAndVersion() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

        val version = activity.findViewById<TextView>(R.id.version).text.toString()
        // The whole string, with its full-width parentheses, must match exactly what AboutActivity
        // writes into R.id.version, so any change to that text breaks this assertion.
        assertEquals("Building V1.0.0（1）", version)
    }

    @Test
    fun notificationSettingsShowsState() {
        val manager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This is set before the activity is built, so the state read during setup already sees
        // notifications as off.
        shadowOf(manager).setNotificationsEnabled(false)
        val controller = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup()
        val activity = controller.get()
        assertEquals("未开启", activity.findViewById<TextView>(R.id.tv_push_state).text.toString())
        assertEquals(
            activity.getString(R.string.app_settings_push_off_hint),
            activity.findViewById<TextView>(R.id.tv_push_hint).text.toString()
        )

        shadowOf(manager).setNotificationsEnabled(true)
        // Without this pause and resume the text would still show the state read at setup; the
        // assertion below holds only if the screen reads the flag again on this path.
        controller.pause().resume()
        assertEquals("已开启", activity.findViewById<TextView>(R.id.tv_push_state).text.toString())
    }
}
