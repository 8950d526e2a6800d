/*
 * Exercises a worker's certificate screens against the stored templates. The add screen opens the
 * type picker for a result. The picker lists top-level types, a tap on one replaces the list with
 * its subtypes, and submitting hands the pick back, which the test delivers with receiveResult.
 * Submitting the add screen returns the edited certificate as a BEAN extra. A certificate without
 * a type is refused with a toast, and the worker's stored list opens a detail screen.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem
import com.pelnevik.building.labor.data.protocol.LaborCredentialsType
import com.pelnevik.building.labor.data.protocol.LaborRosterCertificateItem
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
import com.pelnevik.building.ui.fragment.MainTabs
import com.pelnevik.building.tapMenu

/** LAB-CRED-ADD, LAB-CRED-TYPE, LAB-CRED-LIST, LAB-CRED-DETAIL: a worker's certificates, their types from the stored templates. */
@RunWith(RobolectricTestRunner::class)
class LaborCredentialsTest : LaborJobTest() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The row at [position], scrolled into the window. */
    private fun RecyclerView.row(position: Int): View = MainTabs.holderAt(this, position).itemView

    /**
     * Casts every adapter item to LaborCredentialsType, so the picker's list must hold only types
     * at both levels.
     */
    private fun names(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as LaborCredentialsType).name }

    /** LAB-CRED-ADD with LAB-CRED-TYPE: a certificate's type is picked from the worker templates and handed back with the new number. */
    @Test
    fun certificateGetsAPickedTypeAndIsHandedBack() {
        val add = open<LaborCredentialsAddActivity>(login(), "credentialsAdd") {
            putString("TYPE", "20")
            // The BEAN preloads an existing certificate, whose image is expected to survive the
            // change of type and number.
            putParcelable("BEAN", LaborCredentialsItem(uuid = "c1", code = "ct-zy", name = "职业技能等级证书", number = "ZY-001",
                images = listOf("https://obs.example.invalid/labor/zy-001.jpg"), issuedAt = 1_640_966_400_000, expiredAt = 1_830_268_800_000))
        }
        add.findViewById<View>(R.id.tv_type).tap()
        idle()
        val started = shadowOf(add).nextStartedActivityForResult
        val types = Robolectric.buildActivity(LaborCredentialsTypeActivity::class.java, started.intent).setup().get()
        val list = types.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.count() > 0 }
        assertEquals(listOf("特种作业操作证", "职业技能等级证书"), names(list))
        // Tapping the first type swaps the list for its three subtypes instead of finishing the
        // picker.
        list.row(0).tap()
        assertEquals(listOf("电工作业", "焊接与热切割作业", "高处作业"), names(list))
        // Row 2 is the last subtype, 高处作业.
        list.row(2).tap()
        types.tapMenu(R.id.action_submit)
        assertTrue(types.isFinishing)
        shadowOf(add).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(types).resultIntent)
        // The shown type joins the parent and subtype names with a slash.
        waitFor { add.text(R.id.tv_type) == "特种作业操作证/高处作业" }

        add.findViewById<EditText>(R.id.et_number).setText("GC 2026 018")
        add.tapMenu(R.id.action_submit)
        waitFor { add.isFinishing }
        // The returned item carries the picked code ct-sp-gc, and the number typed as GC 2026 018
        // comes back as GC2026018 with its spaces removed.
        val item = shadowOf(add).resultIntent.getParcelableExtra<LaborCredentialsItem>("BEAN")!!
        assertEquals(listOf("ct-sp-gc", "特种作业操作证/高处作业", "GC2026018"), listOf(item.code, item.name, item.number))
        assertEquals(listOf("https://obs.example.invalid/labor/zy-001.jpg"), item.images)
    }

    @Test
    fun certificateWithoutATypeIsRefused() {
        // No BEAN is passed, so the screen has no type to fall back on.
        val add = open<LaborCredentialsAddActivity>(login(), "credentialsAdd") { putString("TYPE", "20") }
        add.findViewById<EditText>(R.id.et_number).setText("GC2026018")
        add.tapMenu(R.id.action_submit)
        assertEquals("请选择证书类型", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
    }

    /** LAB-CRED-LIST and LAB-CRED-DETAIL: the worker's stored certificates, one opened. */
    @Test
    fun certificateListLeadsToTheDetail() {
        val page = open<LaborCredentialsListActivity>(login(), "credentialsList") { putString("ID", "lw1") }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.count() > 0 }
        // Both of lw1's stored certificates are listed, in this order.
        assertEquals(listOf("焊接与热切割作业", "职业技能等级证书（钢筋工）"),
            (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as LaborRosterCertificateItem).certificateName })
        list.row(0).tap()
        idle()
        val detail = started<LaborCredentialsDetailActivity>(page)
        assertEquals("焊接与热切割作业", detail.text(R.id.tv_type))
        // This certificate's validity reads 否, and the end date row is still shown.
        assertEquals("否", detail.text(R.id.tv_validity))
        assertTrue(detail.findViewById<TextView>(R.id.tv_end_date).isShown)
        // The detail shows the certificate's single stored image.
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv_images).count())
    }
}
