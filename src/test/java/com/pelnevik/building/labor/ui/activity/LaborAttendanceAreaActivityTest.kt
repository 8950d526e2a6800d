/*
 * Opens the attendance area list, waits for its two seeded areas, deletes the one named 生活区
 * through its row's delete icon and the confirming dialog, and then checks that both the backend
 * store and the shown list have lost it.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.labor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.pelnevik.building.tap

/** LAB-ATT-AREAS: the project's attendance areas (a circle and a polygon), one deleted. */
@RunWith(RobolectricTestRunner::class)
class LaborAttendanceAreaActivityTest : LaborJobTest() {

    /**
     * Rows with no tv_name text are dropped, so the size counts only rows that name an area.
     */
    private fun names(list: RecyclerView) = list.texts(R.id.tv_name).filterNotNull()

    @Test
    fun areasShowAndOneIsDeleted() {
        val screen = openAreas()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { names(list).size == 2 }
        assertEquals(listOf("施工区东门", "生活区"), names(list))

        list.rowWith(R.id.tv_name, "生活区").findViewById<View>(R.id.iv_delete).tap()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        // The store is awaited before the list, so the list's shrinking is checked only after the
        // deletion of aa2 has reached the backend.
        waitFor { backend.store().find("laborAttAreas", "uuid", "aa2") == null }
        waitFor { names(list).size == 1 }
        assertFalse("生活区" in names(list))
    }
}
