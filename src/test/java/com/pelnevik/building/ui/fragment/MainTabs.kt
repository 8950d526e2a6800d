package com.pelnevik.building.ui.fragment

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.layOutWindow
import com.pelnevik.building.ui.activity.LoginActivity
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** Signs in through the login screen as a seed user (password Build@2026) and starts the main screen it leads to. */
object MainTabs {
    fun signInAndOpenMain(phone: String): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText(phone)
        login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
        login.findViewById<TextView>(R.id.cb_agreement).tap()
        login.findViewById<TextView>(R.id.loginBtn).tap()
        waitFor { login.isFinishing }
        val next = shadowOf(login).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    /**
     * Scrolls [recycler] to [position] and lays its window out at once (layOutWindow). The requests under way (a
     * refresh, or a load-more that the layout started) answer first, so that none changes the list after the row is
     * tapped. The row's holder is returned.
     */
    fun holderAt(recycler: RecyclerView, position: Int): RecyclerView.ViewHolder {
        fun layOut() {
            recycler.scrollToPosition(position)
            recycler.layOutWindow()
        }
        layOut()
        BackendTest.settle()
        layOut()
        waitFor { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!
    }
}
