/*
 * Checks that the workbench's roster and registration tiles show counts that match the backend
 * store. counts() finds the visible fragment's list, picks the type-1 row whose AppGroup category
 * is "实名制", and maps each app's url to its count. With no list, adapter or group it returns an
 * empty map, so it can be polled before the page has loaded.
 */
package com.pelnevik.building.home.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.home.data.protocol.AppGroup
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import com.pelnevik.building.ui.fragment.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** HOME-WB-BADGES: the pending-review and rejected counts on the roster and registration tiles. */
@RunWith(RobolectricTestRunner::class)
class HomeIndexBadgeTest : BackendTest() {

    @Suppress("UNCHECKED_CAST")
    private fun counts(main: MainActivity): Map<String?, Int> {
        val list = main.supportFragmentManager.fragments.firstOrNull { it.isVisible }?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = (list?.adapter as? BaseQuickAdapter<BaseMultiItemBean<*>, *>)?.data.orEmpty()
        val group = rows.firstOrNull { it.itemType == 1 && (it.data as AppGroup).categoryName == "实名制" }?.data as AppGroup?
        return group?.apps.orEmpty().associate { it.url to it.count }
    }

    @Test
    fun rosterAndRegistrationTilesCountPendingAndRejectedWorkers() {
        val main = MainTabs.signInAndOpenMain("13800000001")
        // The expected numbers come from the store for project p1: examineStatus 1 counts as
        // pending and 2 as rejected.
        val pending = backend.store().where("laborWorkers") { it.get("projectUuid").asString == "p1" && it.get("examineStatus").asInt == 1 }.size
        val rejected = backend.store().where("laborWorkers") { it.get("projectUuid").asString == "p1" && it.get("examineStatus").asInt == 2 }.size
        // The tiles are keyed by url: App_HMC must show the pending count and App_RYDJ the
        // rejected one.
        waitFor { counts(main)["App_HMC"] == pending && counts(main)["App_RYDJ"] == rejected }
        // Pinning the data to 2 pending and 1 rejected means the wait above cannot pass with both
        // counts at zero.
        assertEquals(listOf(2, 1), listOf(pending, rejected))
    }
}
