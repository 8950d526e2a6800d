/*
 * Covers the profile screen and the change-name screen. openProfile signs in as the unverified
 * account, builds UserInfoActivity with FLAG false, and waits until the phone field fills, which
 * marks the profile as loaded. changeNameScreen builds UserChangeNameActivity with the current
 * name in DATA. Saving a typed name sets RESULT_OK with that name in the result's DATA and
 * finishes the screen. Saving an empty name only shows a toast, and the screen stays open.
 */
package com.pelnevik.building.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.fragment.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap

/** USR-PROFILE and USR-CHANGE-NAME: my profile as stored; the name screen returns a typed name and refuses an empty one. */
@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest : BackendTest() {

    /** Signs in as the seed user who is not verified and opens my profile as the Me tab does (FLAG = verified). */
    private fun openProfile(): UserInfoActivity {
        // Only the sign-in matters here; the returned main screen is not used.
        MainTabs.signInAndOpenMain("13800000004")
        val intent = Intent(RuntimeEnvironment.getApplication(), UserInfoActivity::class.java).putExtra("FLAG", false)
        val info = Robolectric.buildActivity(UserInfoActivity::class.java, intent).setup().get()
        waitFor { info.findViewById<TextView>(R.id.mPhone).text.isNotEmpty() }
        return info
    }

    private fun changeNameScreen(name: String?): UserChangeNameActivity {
        // A null name becomes a null DATA extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), UserChangeNameActivity::class.java).putExtra("DATA", name)
        return Robolectric.buildActivity(UserChangeNameActivity::class.java, intent).setup().get()
    }

    @Test
    fun profileShowsTheStoredUser() {
        val info = openProfile()
        val user = backend.store().find("users", "account", "13800000004")
        assertEquals(user["username"].asString, info.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("13800000004", info.findViewById<TextView>(R.id.mPhone).text.toString())
        // The sex label is compared with the app's string resource rather than with raw stored
        // data.
        assertEquals(info.getString(R.string.common_sex_woman), info.findViewById<TextView>(R.id.mSex).text.toString())
        // not verified: age and ID number stay hidden
        assertEquals(View.GONE, info.findViewById<View>(R.id.mAgeLayout).visibility)
    }

    @Test
    fun changeNameReturnsTheTypedName() {
        val change = changeNameScreen("陈小林")
        assertEquals("陈小林", change.findViewById<EditText>(R.id.mChangeName).text.toString())
        change.findViewById<EditText>(R.id.mChangeName).setText("陈晓琳")
        change.findViewById<View>(R.id.mSave).tap()
        // shadowOf reads the result set by setResult, even though no calling activity exists.
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        assertEquals("陈晓琳", shadowOf(change).resultIntent.getStringExtra("DATA"))
        assertTrue(change.isFinishing)
    }

    @Test
    fun anEmptyNameIsRefused() {
        val change = changeNameScreen("陈小林")
        change.findViewById<EditText>(R.id.mChangeName).setText("")
        change.findViewById<View>(R.id.mSave).tap()
        assertEquals(change.getString(R.string.user_info_change_name_empty), ShadowToast.getTextOfLatestToast())
        // Not finishing is what tells a refused save apart from an accepted one.
        assertFalse(change.isFinishing)
    }
}
