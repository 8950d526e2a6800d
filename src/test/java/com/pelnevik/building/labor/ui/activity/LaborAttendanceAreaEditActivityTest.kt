/*
 * Drives the attendance area editor from the area list. An existing circle area is widened by one
 * tap of the radius button, renamed through the name screen, and saved, and then its stored record
 * is checked. A new area saved without a name is refused with a toast and no new record. The place
 * search screen is fed words with pauses between them. Screens started for a result are built by
 * hand from the starter's next started intent, because Robolectric does not launch them itself.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.labor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.layOutWindow
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** LAB-ATT-AREA-EDIT: an attendance area opened from the area list, widened and renamed; a new one without a name is refused. */
@RunWith(RobolectricTestRunner::class)
class LaborAttendanceAreaEditActivityTest : LaborJobTest() {

    /**
     * Waits for both seeded areas to be listed, so that later taps on their rows can find them.
     */
    private fun areaList(): LaborAttendanceAreaActivity {
        val list = openAreas()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rows.count() == 2 }
        return list
    }

    /** The editor of a new area, opened from the area list's add button. */
    private fun newArea(): LaborAttendanceAreaEditActivity {
        val list = areaList()
        // The add menu item starts the editor for a new area, and started picks it up from the
        // list screen that launched it.
        list.tapMenu(R.id.action_add)
        return started(list)
    }

    /**
     * The sleep gives work posted from background threads time to reach the main looper before it
     * is idled; it is a fixed 60 ms wait, not a completion check.
     */
    private fun idle() {
        Thread.sleep(60)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aCircleIsWidenedAndRenamed() {
        val list = areaList()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        rows.rowWith(R.id.tv_name, "施工区东门").findViewById<View>(R.id.iv_edit).tap()
        val edit = started<LaborAttendanceAreaEditActivity>(list)
        assertEquals("施工区东门", edit.text(R.id.tv_area_name))
        assertEquals("200米", edit.text(R.id.tv_circle_radius))

        // One tap of the increase icon moves the radius from 200 to 250, a step of 50 metres.
        edit.findViewById<View>(R.id.iv_radius_increase).tap()
        idle()
        assertEquals("250米", edit.text(R.id.tv_circle_radius))

        edit.findViewById<View>(R.id.tv_area_name).tap()
        idle()
        // The name screen is built from the intent the editor started for a result, and its result
        // code and intent are passed back with receiveResult, so the editor's own result handling
        // updates the shown name.
        val nameIntent = shadowOf(edit).nextStartedActivityForResult
        val name = Robolectric.buildActivity(LaborAttendanceAreaNameActivity::class.java, nameIntent.intent).setup().get()
        name.findViewById<EditText>(R.id.et_area_name).setText("东门施工区")
        name.tapMenu(R.id.action_save)
        shadowOf(edit).receiveResult(nameIntent.intent, shadowOf(name).resultCode, shadowOf(name).resultIntent)
        assertEquals("东门施工区", edit.text(R.id.tv_area_name))

        edit.findViewById<View>(R.id.tv_ensure).tap()
        waitFor { edit.isFinishing }
        // The stored area takes the new name and radius, while its first point keeps the latitude
        // 30.5728, compared within 1e-9.
        val stored = backend.store().find("laborAttAreas", "uuid", "aa1")
        assertEquals("东门施工区", stored.get("name").asString)
        assertEquals(250, stored.get("radius").asInt)
        assertEquals(30.5728, stored.getAsJsonArray("content")[0].asJsonObject.get("latitude").asDouble, 1e-9)
    }

    /** A word typed again after the box was cleared is searched again; with no place search here, each search shows an error. */
    @Test
    fun aWordTypedAgainAfterClearingIsSearchedAgain() {
        val edit = newArea()
        edit.findViewById<View>(R.id.tv_search_bar).tap()
        idle()
        val search = Robolectric.buildActivity(LaborAttendanceAreaSearchActivity::class.java, shadowOf(edit).nextStartedActivityForResult.intent).setup().get()
        // each word is typed after a pause longer than the search's wait for typing to stop
        val pause = { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        // Each word is set between two 100 ms idles of the main looper, then the looper is settled
        // and the window laid out, so an error hint view exists only if a search ran. Clearing the
        // box shows none, and the same word typed again must search again instead of being skipped
        // as unchanged.
        fun searched(word: String): Boolean {
            pause()
            search.findViewById<EditText>(R.id.cet_search).setText(word)
            pause()
            settle()
            search.window.decorView.layOutWindow()
            return search.findViewById<View>(R.id.tv_error_hint) != null
        }
        assertTrue(searched("东门"))
        assertFalse(searched(""))
        assertTrue(searched("东门"))
    }

    @Test
    fun aNewAreaWithoutANameIsRefused() {
        val edit = newArea()
        // Saving with no name shows the name hint string as the toast, and the store still holds
        // only the two seeded areas.
        edit.findViewById<View>(R.id.tv_ensure).tap()
        idle()
        assertEquals(edit.getString(R.string.labor_attendance_area_name_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        assertEquals(2, backend.store().list("laborAttAreas").size())
    }
}
