package com.pelnevik.building.labor

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.R
import com.pelnevik.building.ui.activity.LoginActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** Logs a seed user in through the app's own LoginActivity, and waits on background requests. */
object LaborLogin {

    fun login(phone: String = "13800000001", password: String = "Build@2026") {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText(phone)
        login.findViewById<EditText>(R.id.et_login_password).setText(password)
        login.findViewById<TextView>(R.id.cb_agreement).tap()
        login.findViewById<TextView>(R.id.loginBtn).tap()
        waitFor { login.isFinishing }
    }

    /** Runs the main looper until [done] holds, while the app's requests run on their own threads. */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }
}
