package com.pelnevik.building.labor.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.BackendTest
import com.pelnevik.building.labor.LaborLogin.login
import com.pelnevik.building.labor.LaborLogin.waitFor
import com.pelnevik.building.labor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.pelnevik.building.tap

/** LAB-ATT-AREAS: the project's attendance areas (a circle and a polygon), one deleted. */
@RunWith(RobolectricTestRunner::class)
class LaborAttendanceAreaActivityTest : BackendTest() {

    @Before
    fun signIn() {
        login()
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_name) != null }
    }

    @Test
    fun areasShowAndOneIsDeleted() {
        val screen = Robolectric.buildActivity(LaborAttendanceAreaActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rows(list).size == 2 }
        assertEquals(listOf("施工区东门", "生活区"), rows(list).map { it.findViewById<TextView>(R.id.tv_name).text.toString() })

        rows(list)[1].findViewById<View>(R.id.iv_delete).tap()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        waitFor { backend.store().find("laborAttAreas", "uuid", "aa2") == null }
        waitFor { rows(list).size == 1 }
        assertNull(rows(list).firstOrNull { it.findViewById<TextView>(R.id.tv_name).text.toString() == "生活区" })
    }
}
