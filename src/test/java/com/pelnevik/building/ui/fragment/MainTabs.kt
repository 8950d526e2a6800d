package com.pelnevik.building.ui.fragment

import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.R
import com.pelnevik.building.ui.activity.LoginActivity
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Signs in through the login screen as a seed user (password Build@2026) and starts the main screen it leads to. */
object MainTabs {
    fun signInAndOpenMain(phone: String): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText(phone)
        login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
        login.findViewById<TextView>(R.id.cb_agreement).performClick()
        login.findViewById<TextView>(R.id.loginBtn).performClick()
        waitFor { login.isFinishing }
        val next = shadowOf(login).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }
}
