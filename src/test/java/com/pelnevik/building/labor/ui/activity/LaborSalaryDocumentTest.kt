/*
 * Exercises the screens that handle a payroll sheet's files. They download signed files; list,
 * add, remove and confirm uploaded files; and download a compiled PDF for picked teams. The upload
 * and download screens are reached from the October sheet's row of the salary list through
 * octoberRow, and each test then takes the activity that row started. Results are checked against
 * the backend store. File contents are compared as Base64-decoded bytes, uploads as records in
 * laborSalaryDocuments and commonObjects, and confirmation as a changed state on the sheet.
 * downloaded resolves the saved file from the success toast, whether the toast gives a plain path
 * or a Download location.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.utils.ObsUploadTest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.labor.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64
import com.pelnevik.building.tap

/**
 * LAB-SAL-SIGNED, LAB-SAL-UPLOAD and LAB-SAL-DOWNLOAD: the signed payroll files of a sheet downloaded, the files of a
 * sheet waiting for them removed or confirmed, and a compiled payroll PDF of a picked team downloaded.
 */
@RunWith(RobolectricTestRunner::class)
class LaborSalaryDocumentTest : LaborJobTest() {

    /** The positions of the rows of the list that hold the view [id]. */
    private fun rows(list: RecyclerView, id: Int): List<Int> = list.texts(id).withIndex().filter { it.value != null }.map { it.index }

    private fun TextView.string() = text.toString()

    /** The salary list's row of the October sheet, which waits for its signed files. */
    private fun octoberRow(): Pair<LaborSalaryIndexActivity, View> {
        login(workbench = false)
        val index = Robolectric.buildActivity(LaborSalaryIndexActivity::class.java).setup().get()
        val list = index.findViewById<RecyclerView>(R.id.recycler_view)
        // The list fills asynchronously, so the test waits until the October row is present before
        // looking it up.
        waitFor { "2026/10" in list.texts(R.id.tv_month) }
        // The activity is returned together with the row, because later steps read the activities
        // it starts.
        return index to list.rowWith(R.id.tv_month, "2026/10")
    }

    /** The file the download toast names, once the download has finished. */
    private fun downloaded(): File {
        // Other toasts can come first, so the wait is for one that starts with the success prefix.
        waitFor({ ShadowToast.getTextOfLatestToast() }) { ShadowToast.getTextOfLatestToast()?.startsWith("下载成功") == true }
        // Strips the prefix, leaving only the saved location.
        val shown = ShadowToast.getTextOfLatestToast().removePrefix("下载成功，已保存到：")
        // Copied to the public Download folder, the toast names it there; the download itself stays in the cache.
        val file = if (!shown.startsWith("设备存储/Download/")) File(shown)
        else RuntimeEnvironment.getApplication().cacheDir.walk().first { it.name == shown.substringAfterLast('/') }
        // The path is the failure message if the resolved file does not exist.
        assertTrue(file.path, file.isFile)
        return file
    }

    @Test
    fun aSignedPayrollFileIsDownloaded() {
        val main = login(workbench = false)
        val signed = open<LaborSalaryPayrollSignedActivity>(main, "salaryPayrollSigned") { putString("ID", "sf4") }
        val list = signed.findViewById<RecyclerView>(R.id.recycler_view)
        // rows counts only rows that hold a download button, so 2 means both signed files are
        // listed.
        waitFor { rows(list, R.id.tv_download).size == 2 }
        assertEquals(listOf("2026年09月签字工资表-1.pdf", "2026年09月签字工资表-2.pdf"),
            rows(list, R.id.tv_download).map { list.row(it).findViewById<TextView>(R.id.tv_document).string() })

        // Downloads the second file. Its bytes must match the stored content of record lf2, which
        // the store keeps as Base64.
        list.row(rows(list, R.id.tv_download)[1]).findViewById<View>(R.id.tv_download).tap()
        val stored = Base64.getDecoder().decode(backend.store().find("laborFiles", "uuid", "lf2").get("content").asString)
        assertArrayEquals(stored, downloaded().readBytes())
    }

    @Test
    fun theUploadedFilesAreConfirmedAndTheSheetIsDone() {
        val (index, row) = octoberRow()
        row.findViewById<View>(R.id.tv_upload).tap()
        waitFor { shadowOf(index).peekNextStartedActivity() != null }
        val upload = started<LaborSalaryUploadActivity>(index)
        val list = upload.findViewById<RecyclerView>(R.id.recycler_view)
        // One file is already attached to the October sheet before the test acts.
        waitFor { rows(list, R.id.tv_delete).size == 1 }
        assertEquals("2026年10月签字工资表.pdf", list.row(rows(list, R.id.tv_delete)[0]).findViewById<TextView>(R.id.tv_document).string())

        // Confirming sends the files, and the screen finishes once the request succeeds. Sheet sf3
        // must then have state 11 in the store.
        upload.findViewById<View>(R.id.tv_ensure).tap()
        waitFor { upload.isFinishing }
        assertEquals(11, backend.store().find("laborSalaryForms", "uuid", "sf3").get("state").asInt)
    }

    @Test
    fun aPickedFileIsUploadedAndListed() {
        val (index, row) = octoberRow()
        // Both helpers prepare the object upload and the FileProvider before the upload screen is
        // opened.
        ObsUploadTest.pointObsAt(backend, mainOpen = true)
        ObsUploadTest.forgetFileProviderRoots()
        row.findViewById<View>(R.id.tv_upload).tap()
        waitFor { shadowOf(index).peekNextStartedActivity() != null }
        val upload = started<LaborSalaryUploadActivity>(index)
        val list = upload.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rows(list, R.id.tv_delete).size == 1 }

        upload.findViewById<View>(R.id.tv_upload).tap()
        // The upload button launches a document picker for a result, and the test answers that
        // request itself.
        val picker = shadowOf(upload).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Writes a minimal PDF into the cache dir and hands it back through a URI from the app's
        // FileProvider.
        val pdf = File(upload.cacheDir, "signed-2.pdf").apply { writeBytes("%PDF-1.4\n%%EOF\n".toByteArray()) }
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(upload, Constants.APP_FILE_PROVIDER, pdf)))

        // A second deletable row appears once the upload and its document record have been saved.
        waitFor { rows(list, R.id.tv_delete).size == 2 }
        // last() takes the newest document of sheet sf3, which should be the one just added.
        val added = backend.store().where("laborSalaryDocuments") { it["salaryFormUuid"].asString == "sf3" }.last()
        assertEquals(list.row(rows(list, R.id.tv_delete)[1]).findViewById<TextView>(R.id.tv_document).string(), added["fileName"].asString)
        // single() also asserts that exactly one object was uploaded.
        val stored = backend.store().where("commonObjects") { true }.single()
        // The document's URL must contain the stored object's key as a path segment.
        assertTrue(added["fileUrl"].asString, added["fileUrl"].asString.contains("/" + stored["key"].asString))
        assertArrayEquals(pdf.readBytes(), Base64.getDecoder().decode(stored["data"].asString))
    }

    @Test
    fun aRemovedFileLeavesNothingToConfirm() {
        val (index, row) = octoberRow()
        row.findViewById<View>(R.id.tv_upload).tap()
        waitFor { shadowOf(index).peekNextStartedActivity() != null }
        val upload = started<LaborSalaryUploadActivity>(index)
        val list = upload.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rows(list, R.id.tv_delete).size == 1 }

        // Deleting asks for confirmation, given with the positive button of the latest
        // MaterialDialog.
        list.row(rows(list, R.id.tv_delete)[0]).findViewById<View>(R.id.tv_delete).tap()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        // The record sd3 must leave the store first; the list empties after that.
        waitFor { backend.store().find("laborSalaryDocuments", "uuid", "sd3") == null }
        waitFor { rows(list, R.id.tv_delete).isEmpty() }
        // With no files left, the confirm button is disabled.
        assertFalse(upload.findViewById<View>(R.id.tv_ensure).isEnabled)
    }

    @Test
    fun theCompiledPayrollOfAPickedTeamIsDownloaded() {
        val (index, row) = octoberRow()
        // The download button on the October row opens the team picker.
        row.findViewById<View>(R.id.tv_download).tap()
        waitFor { shadowOf(index).peekNextStartedActivity() != null }
        val download = started<LaborSalaryDownloadActivity>(index)
        val list = download.findViewById<RecyclerView>(R.id.recycler_view)
        // The names are read on every call, because the list's content changes as the tree is
        // walked.
        val names = { list.texts(R.id.tv_name).filterNotNull() }
        waitFor { names() == listOf("中建三局劳务分包") }
        // The top level shows a single unit, and tapping its row opens its teams.
        list.rowWith(R.id.tv_name, "中建三局劳务分包").tap()
        waitFor { names() == listOf("钢筋班组", "木工班组") }

        // Ticking the team's checkbox selects the team without opening it.
        list.rowWith(R.id.tv_name, "钢筋班组").findViewById<View>(R.id.iv_cb).tap()
        val button = download.findViewById<TextView>(R.id.tv_download)
        // the steel team's two lines of the sheet: 王大力's and 张建军's
        assertEquals(download.getString(R.string.labor_salary_download_format, 2), button.string())
        button.tap()
        // The file is read as ISO-8859-1, so that each byte maps to one character and the PDF's
        // text can be searched.
        val pdf = String(downloaded().readBytes(), Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF"))
        // The picked team's line must appear as plain text in the PDF, and the amount 8400.00 must
        // not appear anywhere in it.
        assertTrue(pdf.contains("aw1 420102198805051234 9500.00"))
        assertFalse(pdf.contains("8400.00"))
    }
}
