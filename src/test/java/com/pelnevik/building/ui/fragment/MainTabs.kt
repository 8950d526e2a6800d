package com.pelnevik.building.ui.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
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

    /**
     * Scrolls [recycler] to [position] and lays it out at once: Robolectric's clock stands still while a test
     * waits, so the next frame's layout may never come. The requests under way (a refresh, or a load-more that
     * the layout started) answer first, so that none changes the list after the row is tapped. The row's holder
     * is returned.
     */
    fun holderAt(recycler: RecyclerView, position: Int): RecyclerView.ViewHolder {
        fun layOut() {
            recycler.scrollToPosition(position)
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 1920)
        }
        layOut()
        BackendTest.settle()
        layOut()
        waitFor { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!
    }
}
