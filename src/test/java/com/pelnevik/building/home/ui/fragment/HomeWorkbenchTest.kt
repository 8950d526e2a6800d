/*
 * Exercises the home workbench on Main tab 0 for the first user after a real login. rows() waits
 * for the visible fragment's list to fill and returns its adapter data, where type 0 holds the
 * banners and type 1 holds one AppGroup per category. Tiles sit in a nested list inside each group
 * row, so a tap first resolves the group's position in the outer list, then the tile's position in
 * the inner one. The tests compare the apps with the user's permissions in the store and check
 * that the board tile records an operation and opens ProjectBoardActivity. They also follow an
 * inspection photo from the picker result to a worker match or a toast.
 */
package com.pelnevik.building.home.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelnevik.building.BackendTest
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.utils.ObsUploadTest
import com.pelnevik.building.labor.ui.activity.LaborRosterInfoActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortanor.base.core.common.BaseMultiItemBean
import com.pelnevik.building.R
import com.pelnevik.building.home.data.protocol.AppGroup
import com.pelnevik.building.home.data.protocol.BannerItem
import com.pelnevik.building.home.ui.activity.ProjectBoardActivity
import com.pelnevik.building.ui.activity.LoginActivity
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import com.pelnevik.building.ui.fragment.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** HOME-WB-PROJECT, HOME-WB-OPEN-APP and HOME-PERSON-INSPECT: the project workbench of a logged-in project user (Main tab 0). */
@RunWith(RobolectricTestRunner::class)
class HomeWorkbenchTest : BackendTest() {

    /** Logs the first seed user in through LoginActivity and opens the MainActivity it starts. */
    private fun mainOfLoggedInUser(): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText("13800000001")
        login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
        login.findViewById<TextView>(R.id.cb_agreement).tap()
        login.findViewById<TextView>(R.id.loginBtn).tap()
        waitFor { login.isFinishing }
        // The login screen only records the MainActivity intent, so MainActivity is built from it
        // here.
        val next: Intent = shadowOf(login).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    private fun workbenchList(main: MainActivity): RecyclerView? =
        main.supportFragmentManager.fragments.firstOrNull { it.isVisible }?.view?.findViewById(R.id.recyclerView)

    @Suppress("UNCHECKED_CAST")
    private fun rows(main: MainActivity): List<BaseMultiItemBean<*>> {
        // Polls before reading, because the list fills only after the data has loaded.
        waitFor { (workbenchList(main)?.adapter?.itemCount ?: 0) > 1 }
        val adapter = workbenchList(main)!!.adapter as com.chad.library.adapter.base.BaseQuickAdapter<BaseMultiItemBean<*>, *>
        return adapter.data
    }

    @Test
    fun workbenchShowsBannersAndTheUsersAppsByCategory() {
        val rows = rows(mainOfLoggedInUser())
        val store = backend.store()
        // u1's permissions become a set; an app is expected when any of its opts is in that set.
        val held = store.find("users", "id", "u1").getAsJsonArray("permissions").map { it.asString }.toSet()
        // Expected apps are grouped by category in store order. For example, two apps of one
        // category with opts {a} and {b}, checked against held {b}, leave one app name in that
        // category.
        val expected = store.where("apps") { app -> app.getAsJsonArray("opts").any { it.asString in held } }
            .groupBy { it.get("categoryName").asString }
            .mapValues { e -> e.value.map { it.get("appName").asString } }

        @Suppress("UNCHECKED_CAST")
        val banners = rows.first { it.itemType == 0 }.data as List<BannerItem>
        assertEquals(listOf("https://app-server.example/static/banner-safety.png", "https://app-server.example/static/banner-p1.png"),
            banners.map { it.imageUrl })
        // Compared as category to app names, so the order of the groups is free but the order of
        // apps inside a group must match.
        val shown = rows.filter { it.itemType == 1 }.map { it.data as AppGroup }
            .associate { it.categoryName!! to it.apps!!.map { app -> app.name } }
        assertEquals(expected, shown)
    }

    @Test
    fun tappingTheBoardTileRecordsItAndOpensTheProjectBoard() {
        val main = mainOfLoggedInUser()
        val rows = rows(main)
        // Finds the group row holding the App_XMKB tile, then that tile's index inside the group.
        val groupIndex = rows.indexOfFirst { it.itemType == 1 && (it.data as AppGroup).apps!!.any { app -> app.url == "App_XMKB" } }
        val tileIndex = (rows[groupIndex].data as AppGroup).apps!!.indexOfFirst { it.url == "App_XMKB" }

        val list = workbenchList(main)!!
        // Each group row holds its own RecyclerView of tiles, reached through the holder's
        // itemView.
        val group = MainTabs.holderAt(list, groupIndex).itemView.findViewById<RecyclerView>(R.id.recyclerView)
        MainTabs.holderAt(group, tileIndex).itemView.tap()

        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(ProjectBoardActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // single() also fails unless the tap wrote exactly one operation record.
        val record = backend.store().where("homeOperateRecords") { true }.single()
        assertEquals("a01", record.get("moduleId").asString)
        assertEquals("u1", record.get("userId").asString)
    }

    @Test
    fun inspectionPhotoIsUploadedAndAMatchOpensTheWorkersFile() {
        val main = mainOfLoggedInUser()
        val rows = rows(main)
        // Both helpers run before any photograph is taken, so the upload triggered by the match
        // runs under this setup.
        ObsUploadTest.pointObsAt(backend, mainOpen = true)
        ObsUploadTest.forgetFileProviderRoots()
        // Camera permission is granted before the tile is tapped, so the capture step does not
        // stop at a permission request.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        val groupIndex = rows.indexOfFirst { it.itemType == 1 && (it.data as AppGroup).apps!!.any { app -> app.url == "App_RYXJ" } }
        val tileIndex = (rows[groupIndex].data as AppGroup).apps!!.indexOfFirst { it.url == "App_RYXJ" }
        val list = workbenchList(main)!!
        val group = MainTabs.holderAt(list, groupIndex).itemView.findViewById<RecyclerView>(R.id.recyclerView)

        /** Tile, "拍照" in the sheet, and the camera's photo: a picture of one colour, as the picker hands it over. */
        fun photograph(rgb: Int) {
            MainTabs.holderAt(group, tileIndex).itemView.tap()
            waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.recycler_view) != null } == true }
            val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
            MainTabs.holderAt(sheet, 0).itemView.tap()
            // The picker must be started for a result with request code 1001. The next assertion
            // takes the same intent as a plain start, which also consumes it, so later peeks see
            // only what the photo causes.
            val picker = shadowOf(main).nextStartedActivityForResult
            assertEquals(1001, picker.requestCode)
            assertEquals(picker.intent, shadowOf(main).nextStartedActivity)
            // Each call makes a uniform 64x64 image in one colour; the two calls use different
            // colours, so one finds a worker and the other does not.
            val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
            val photo = File(main.cacheDir, "face-$rgb.png").apply { ImageIO.write(image, "png", this) }
            // The uri goes through the app's FileProvider authority, the form in which the picker
            // result hands photos over.
            val uri = FileProvider.getUriForFile(main, Constants.APP_FILE_PROVIDER, photo)
            // Delivers RESULT_OK with the photo list under the picker's result key, as if the
            // camera had returned.
            shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(Photo(photo.name, uri, photo.path))))
        }

        // The first colour must match worker lw1, open LaborRosterInfoActivity with ID lw1 and
        // leave one uploaded object.
        photograph(0x3c8cc8)
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(LaborRosterInfoActivity::class.java.name, opened.component!!.className)
        assertEquals("lw1", opened.getStringExtra("ID"))
        // Exactly one record in commonObjects shows the photo was stored once for this match.
        assertEquals(1, backend.store().where("commonObjects") { true }.size)

        // The first match's intent was already consumed, so a null peek after this photo means the
        // failed match started nothing.
        photograph(0xc83c3c)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("未匹配到本项目人员", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(main).peekNextStartedActivity())
    }
}
