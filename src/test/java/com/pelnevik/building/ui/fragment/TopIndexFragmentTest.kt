/*
 * Signs in, switches MainActivity to the Top tab and compares the adapter of TopIndexFragment with
 * the "msgNews" rows sorted by releaseTime, newest first. Tapping the first row must store a
 * "msgNewsFeedback" row for that news item and user u1. It must also start an activity whose URL
 * extra is that item's redirectUrl.
 */
package com.pelnevik.building.ui.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.message.data.protocol.TopItem
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** MSG-NEWS: the Top tab lists the stored news newest first; tapping one sends read feedback and opens the article. */
@RunWith(RobolectricTestRunner::class)
class TopIndexFragmentTest : BackendTest() {

    @Test
    fun newsListedNewestFirstAndTapSendsFeedbackAndOpensArticle() {
        val main = MainTabs.signInAndOpenMain("13800000001")
        main.findViewById<View>(R.id.tabTop).tap()
        // Both lambdas look up the fragment again on each call, so polling sees the current list.
        val recycler = { main.supportFragmentManager.fragments.first { it is TopIndexFragment }.view!!.findViewById<RecyclerView>(R.id.recyclerView) }
        @Suppress("UNCHECKED_CAST")
        val adapter = { recycler().adapter as BaseQuickAdapter<TopItem, *> }
        val stored = backend.store().where("msgNews") { true }.sortedByDescending { it["releaseTime"].asLong }
        waitFor { adapter().data.map { it.newsId } == stored.map { it["newsId"].asString } }
        val row = MainTabs.holderAt(recycler(), 0).itemView
        assertEquals(stored[0]["title"].asString, row.findViewById<TextView>(R.id.tv_title).text.toString())

        row.tap()
        waitFor { backend.store().where("msgNewsFeedback") { it["newsId"].asString == stored[0]["newsId"].asString && it["userId"].asString == "u1" }.isNotEmpty() }
        // Runs the main looper's pending tasks before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val article: Intent? = shadowOf(main).nextStartedActivity
        assertNotNull(article)
        // Only the URL extra is compared; the target activity class is not checked.
        assertEquals(stored[0]["redirectUrl"].asString, article!!.getStringExtra("URL"))
    }
}
