/*
 * Signs in as the enterprise account through MainTabs, then reads the header counters of
 * EnterpriseIndexFragment and the workbench RecyclerView inside MainActivity. The companion
 * helpers look up the fragment and its adapter again on each call, so a waitFor condition sees
 * what the screen shows at that moment. One test waits until every figure has loaded before
 * asserting them. The other two check the intent the AI button starts, and that the button is
 * absent when the stored enterprise has no aiChatUrl.
 */
package com.pelnevik.building.ui.fragment

import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.home.data.protocol.WorkbenchItem
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** HOME-WB-ENTERPRISE and APP-AI-ASSISTANT: the enterprise user's home tab (Main tab 0, team type 2). */
@RunWith(RobolectricTestRunner::class)
class EnterpriseIndexFragmentTest : BackendTest() {

    companion object {
        /**
         * Throws if the fragment is not yet added (first) or if its view is not yet created (!!).
         */
        fun home(main: MainActivity) = main.supportFragmentManager.fragments.first { it is EnterpriseIndexFragment }.view!!

        /** The workbench's blocks: each block's title with its figures by title. */
        @Suppress("UNCHECKED_CAST")
        fun blocks(main: MainActivity): Map<String, Map<String?, String?>> {
            val adapter = home(main).findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<BaseMultiItemBean<WorkbenchItem>, *>
            // Maps each block's title to its figures. Items with a null title are dropped, a null
            // item list gives an empty map, a repeated key keeps the last value, and title!!
            // throws on an untitled block. For example, items (A, "8") and (null, "1") under block
            // X give X to {A to "8"}.
            return adapter.data.associate { b -> b.data.title!! to b.data.items.orEmpty().filter { it.title != null }.associate { it.title to it.value } }
        }
    }

    @Test
    fun workbenchShowsTheEnterprisesNineStatistics() {
        val main = MainTabs.signInAndOpenMain("13800000002")
        // Polls until all six blocks have arrived and the key figures match, so the assertions
        // below read loaded data.
        waitFor {
            val b = blocks(main)
            home(main).findViewById<TextView>(R.id.tv_project_count).text == "8" && b["实名制"]?.get("在岗人数") == "8" &&
                b["物联监测"]?.get("物联设备") == "9" && b.containsKey("安全质量") && b["综合管理"]?.get("供应商") == "3" &&
                b["综合管理"]?.get("视频会议") == "4" && b["综合管理"]?.containsKey("危大工程") == true && b.size == 6
        }
        val view = home(main)
        assertEquals("恒筑建设集团有限公司", view.findViewById<TextView>(R.id.toolbar_title).text)
        assertEquals(listOf("1", "3", "1", "1", "1", "1"),
            listOf(R.id.tv_prepare_count, R.id.tv_construction_count, R.id.tv_stop_count, R.id.tv_finished_count,
                R.id.tv_complete_count, R.id.tv_over_count).map { view.findViewById<TextView>(it).text.toString() })
        val b = blocks(main)
        assertEquals(listOf("8", "3", "5"), listOf("在岗人数", "管理人员", "建筑工人").map { b["实名制"]!![it] })
        assertEquals(mapOf("物联设备" to "9", "设备正常" to "5", "预警" to "2", "视频监控" to "4", "监控正常" to "2", "监控离线" to "2"), b["物联监测"])
        assertEquals(mapOf("安全检查" to "5", "质量检查" to "1"), b["安全质量"])
        // These two blocks are picked by a figure they contain rather than by their title.
        assertEquals(mapOf("周志强" to "2", "郑涛" to "1"), b.values.first { it.containsKey("郑涛") })
        assertEquals(mapOf("项目周报" to "1", "进度计划" to "2"), b.values.first { it.containsKey("项目周报") })
        assertEquals(mapOf("视频会议" to "4", "危大工程" to "2", "隐患整改" to "3", "供应商" to "3"), b["综合管理"])
    }

    @Test
    fun aiAssistantFloatOpensTheEnterprisesChatPage() {
        val main = MainTabs.signInAndOpenMain("13800000002")
        // findViewById gives null until the button is in the layout, so the tap waits for it.
        waitFor { main.findViewById<ImageButton>(R.id.ib_ai) != null }
        main.findViewById<ImageButton>(R.id.ib_ai).tap()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(X5WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://ai.app-server.example/chat?enterprise=e1", web.getStringExtra("URL"))
        assertEquals("慧建智能助手", web.getStringExtra("TITLE"))
    }

    @Test
    fun aiAssistantStaysHiddenWhenTheEnterpriseHasNoChat() {
        // The stored enterprise is changed before sign-in, so the very first load already lacks
        // the chat URL.
        backend.store().find("homeEnterprises", "id", "e1").remove("aiChatUrl")
        val main = MainTabs.signInAndOpenMain("13800000002")
        // Waiting for the project count makes the null check below follow a finished load rather
        // than an early read.
        waitFor { home(main).findViewById<TextView>(R.id.tv_project_count).text == "8" }
        assertEquals(null, main.findViewById<ImageButton>(R.id.ib_ai))
    }
}
