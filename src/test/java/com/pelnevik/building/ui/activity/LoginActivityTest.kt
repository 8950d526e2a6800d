/*
 * Drives the login screen against the BackendTest backend: each case types a phone and password,
 * ticks the agreement and taps login. The app's requests run on their own threads and report back
 * through the main looper. For that reason the shared waitFor helper keeps idling that looper
 * until a condition holds. The success case follows the started intent into MainActivity and
 * compares the workbench title with project p1 in the backend store. The two refusals show that a
 * server error leaves the screen open, and that an empty phone is turned down before any request.
 */
package com.pelnevik.building.ui.activity

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.common.utils.SpLoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap

/** APP-LOGIN: a stored user logs in and lands on the project workbench; the server's and the code's refusals show. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : BackendTest() {

    companion object {
        /** Runs the main looper until [done] holds, while the app's requests run on their own threads. */
        fun waitFor(done: () -> Boolean) {
            // Thirty seconds of wall time; a condition still false by then fails the test instead
            // of hanging it.
            val deadline = System.currentTimeMillis() + 30_000
            while (!done() && System.currentTimeMillis() < deadline) {
                // Idling runs the tasks that background requests posted to the main thread; the
                // short sleep gives those threads time to post.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // done() is evaluated once more here, so a condition that idles the looper itself, as
            // in LoginLinksTest, runs one extra time.
            assertTrue("timed out", done())
        }
    }

    private fun submit(phone: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText(phone)
        login.findViewById<EditText>(R.id.et_login_password).setText(password)
        // Every login helper in these tests ticks the agreement before tapping login.
        login.findViewById<TextView>(R.id.cb_agreement).tap()
        login.findViewById<TextView>(R.id.loginBtn).tap()
        return login
    }

    @Test
    fun storedUserLogsInAndSeesTheProjectWorkbench() {
        val login = submit("13800000001", "Build@2026")
        waitFor { login.isFinishing }
        assertTrue(SpLoginManager.getInstance().isUserLogin())
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // This is a lambda rather than a value, because the visible fragment and its view may not
        // exist yet when MainActivity finishes setup.
        val workbench = { main.supportFragmentManager.fragments.firstOrNull { it.isVisible }?.view }
        // A non-empty list in the workbench RecyclerView marks the moment the project data has
        // loaded and the title is set.
        waitFor { (workbench()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        val title = workbench()!!.findViewById<TextView>(R.id.toolbar_title).text.toString()
        // The expected title is read from the backend store rather than written out, so a changed
        // project name in the fixture data keeps the test valid.
        assertEquals(backend.store().find("projects", "id", "p1").get("name").asString, title)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val login = submit("13800000001", "wrong-password")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        // On a refused login the activity stays open; only success finishes it.
        assertFalse(login.isFinishing)
    }

    @Test
    fun emptyPhoneIsRefusedBeforeAnyRequest() {
        val login = submit("", "Build@2026")
        // No waitFor is used here. The toast is already present right after the tap, which shows
        // the empty-phone check runs on the main thread before any request.
        assertEquals(login.getString(R.string.app_login_account_empty_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(SpLoginManager.getInstance().isUserLogin())
    }
}
