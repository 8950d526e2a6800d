/*
 * Signs in as the project account, opens the Msg tab and compares the adapter of
 * MessageIndexFragment with the "messages" rows the backend store holds for user u1. stored()
 * gives the expected rows and adapter() gives the shown ones. tap() finds a message's position by
 * id and taps its row through MainTabs.holderAt. One test checks the order and the category
 * filter; the other checks marking one message read, clearing all, and the badge on MainActivity.
 */
package com.pelnevik.building.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.message.data.protocol.MessageItem
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.pelnevik.building.tap

/** MSG-LIST, MSG-MARK-READ: the Msg tab of the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MessageIndexFragmentTest : BackendTest() {

    /**
     * Assigned by openMessages, which each test must call before this field is read.
     */
    private lateinit var main: MainActivity

    /** Signs in as the seed's project user and opens the Msg tab; waits for its list. */
    private fun openMessages(): View {
        main = MainTabs.signInAndOpenMain("13800000001")
        main.findViewById<View>(R.id.tabMessage).tap()
        val page = { main.supportFragmentManager.fragments.first { it is MessageIndexFragment }.view!! }
        // Done once the adapter holds as many items as all of u1's stored messages, with no
        // category filter applied.
        waitFor { adapter(page()).data.size == stored(null).size }
        return page()
    }

    @Suppress("UNCHECKED_CAST")
    private fun adapter(page: View) =
        page.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<MessageItem, *>

    /**
     * A null bizType matches every category; otherwise only rows of that bizType count.
     */
    private fun stored(bizType: String?): List<JsonObject> =
        backend.store().where("messages") { it["userId"].asString == "u1" && (bizType == null || it["bizType"].asString == bizType) }

    private fun tap(page: View, id: String) {
        val recycler = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The message must already be in the adapter, and its position follows the adapter's
        // order, not the store's.
        val position = adapter(page).data.indexOfFirst { it.id == id }
        MainTabs.holderAt(recycler, position).itemView.tap()
    }

    @Test
    fun listShowsTheUsersMessagesNewestFirstAndFiltersByCategory() {
        val page = openMessages()
        // The expected first row is the stored message with the largest createTime; !! fails if u1
        // has no messages.
        val newest = stored(null).maxByOrNull { it["createTime"].asLong }!!
        assertEquals(newest["id"].asString, adapter(page).data[0].id)
        val recycler = page.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(newest["title"].asString,
            MainTabs.holderAt(recycler, 0).itemView.findViewById<TextView>(R.id.tv_project_name).text.toString())

        val cates = page.findViewById<RecyclerView>(R.id.rv_cate)
        // "全部" first, then the stored categories
        assertEquals(backend.store().where("msgTypes") { true }.size + 1, cates.adapter!!.itemCount)
        val salary = (cates.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst {
            (it as com.pelnevik.building.message.data.protocol.MessageCate).type == "salary"
        }
        MainTabs.holderAt(cates, salary).itemView.tap()
        // The filtered ids must equal the stored salary rows, in the store's own order.
        waitFor { adapter(page).data.map { it.id } == stored("salary").map { it["id"].asString } }
    }

    @Test
    fun tappingAnUnreadMessageMarksItReadAndClearMarksAllSoTheBadgeGoes() {
        val page = openMessages()
        val badge = main.findViewById<View>(R.id.iv_message_count)
        waitFor { badge.visibility == View.VISIBLE }
        // Picks the unread message with the largest createTime.
        val unread = stored(null).filter { it["isRead"].asInt == 0 }.maxByOrNull { it["createTime"].asLong }!!
        tap(page, unread["id"].asString)
        waitFor { backend.store().find("messages", "id", unread["id"].asString)["isRead"].asInt == 1 }
        // The store is checked first, then the isRead value of the item in the adapter.
        waitFor { adapter(page).data.first { it.id == unread["id"].asString }.isRead == 1 }

        // the tap's own requests (the read, the count it asks for) answer before 'clear all'
        BackendTest.settle()
        page.findViewById<View>(R.id.iv_clear).tap()
        waitFor { stored(null).all { it["isRead"].asInt == 1 } }
        // Once every message is read, the badge must leave the VISIBLE state.
        waitFor { badge.visibility != View.VISIBLE }
        waitFor { adapter(page).data.all { it.isRead == 1 } }
    }
}
