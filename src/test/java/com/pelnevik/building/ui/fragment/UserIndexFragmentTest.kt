/*
 * Signs in through MainTabs, opens the Me tab and waits until UserIndexFragment shows the username
 * stored for that account. The first account gets an avatar file written to the cache. Tapping the
 * avatar must add one ViewPager to the activity's content root, and a back press must remove it. A
 * second sign-in in the same test checks the not-verified label.
 */
package com.pelnevik.building.ui.fragment

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** USR-ME: the Me tab shows the stored name and verified state, and the avatar full screen until back. */
@RunWith(RobolectricTestRunner::class)
class UserIndexFragmentTest : BackendTest() {

    private fun openMe(phone: String): UserIndexFragment {
        val main = MainTabs.signInAndOpenMain(phone)
        main.findViewById<View>(R.id.tabUser).tap()
        val me = main.supportFragmentManager.fragments.first { it is UserIndexFragment } as UserIndexFragment
        val user = backend.store().find("users", "account", phone)
        // The stored username appearing marks the end of loading, so the checks after it read
        // loaded state.
        waitFor { me.view!!.findViewById<TextView>(R.id.tv_username).text.toString() == user["username"].asString }
        return me
    }

    @Test
    fun meTabShowsNameAndVerifiedState() {
        val avatar = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        // An 8 by 8 PNG in the cache directory, stored as a file URI, gives the avatar a local
        // image to load.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", avatar)
        backend.store().find("users", "account", "13800000001").addProperty("avatar", Uri.fromFile(avatar).toString())
        val verified = openMe("13800000001")
        assertEquals(verified.getString(R.string.user_index_item_verified_already),
            verified.view!!.findViewById<TextView>(R.id.tv_verified_state).text.toString())

        val content = verified.requireActivity().findViewById<ViewGroup>(android.R.id.content)
        // Counts the ViewPager children of the content root; the full-screen viewer is expected to
        // be one of them.
        val pictures = { (0 until content.childCount).count { content.getChildAt(it) is ViewPager } }
        verified.view!!.findViewById<View>(R.id.iv_user_avatar).tap()
        assertEquals(1, pictures())
        verified.requireActivity().onBackPressed()
        // Idling lets the back press finish removing the viewer before the count is taken again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pictures())
        assertFalse(verified.isHidden)

        val notVerified = openMe("13800000004")
        assertEquals(notVerified.getString(R.string.user_index_item_verified_not),
            notVerified.view!!.findViewById<TextView>(R.id.tv_verified_state).text.toString())
    }
}
