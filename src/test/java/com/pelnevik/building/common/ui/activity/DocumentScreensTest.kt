/*
 * Opens the PDF reader and the video player through their static start methods from a logged-in
 * screen, then builds each from the recorded intent. The PDF cases load a file the backend serves
 * under files/. They compare the page count and title with the backend's commonFiles record, or
 * check the failure toast when the name is unknown. The video case follows the player's state
 * through the screen's pause and resume, and ends the screen with the player's back button.
 */
package com.pelnevik.building.common.ui.activity

import android.view.View
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.ui.activity.AboutActivity
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivityTest.Companion.loginAs
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap

/** COM-PDF and COM-VIDEO: the PDF reader and the video player opened as their callers open them. */
@RunWith(RobolectricTestRunner::class)
class DocumentScreensTest : BackendTest() {

    /**
     * Logs in before building the starting screen, then returns a resumed AboutActivity.
     */
    private fun from(): AboutActivity {
        loginAs("13800000001")
        return Robolectric.buildActivity(AboutActivity::class.java).setup().get()
    }

    /**
     * Builds the URL as backend url + "files/" + name, e.g. ".../files/safety-rules.pdf", and
     * consumes the recorded start to build the reader.
     */
    private fun openPdf(name: String, title: String): PdfReaderActivity {
        val from = from()
        PdfReaderActivity.start(from, backend.url() + "files/" + name, title)
        return Robolectric.buildActivity(PdfReaderActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    @Test
    fun servedPdfOpensWithItsPageCount() {
        val file = backend.store().find("commonFiles", "name", "safety-rules.pdf")
        val reader = openPdf("safety-rules.pdf", file["title"].asString)
        val pdf = reader.findViewById<PDFView>(R.id.pdf_container)

        // The page count stays zero until the file is fetched and parsed; waitFor keeps the looper
        // running until then.
        waitFor { pdf.pageCount > 0 }
        assertEquals(file["pages"].asInt, pdf.pageCount)
        // A gone error container shows the loading-failure path was not taken.
        assertEquals(View.GONE, reader.findViewById<View>(R.id.v_error_container).visibility)
        assertEquals(file["title"].asString, reader.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    @Test
    fun missingPdfShowsTheLoadFailure() {
        // A name the backend has no file for, so the load fails.
        openPdf("no-such-file.pdf", "缺失的文件")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("文件加载失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun videoPlaysWithItsTitleAndPausesWithTheScreen() {
        val from = from()
        val url = backend.url() + "files/gate-camera.mp4"
        VideoPlayerActivity.start(from, url, "大门监控录像")
        val screen = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val player = screen.get().findViewById<StandardGSYVideoPlayer>(R.id.video_player)

        assertEquals("大门监控录像", player.titleTextView.text.toString())
        // The player is already playing once setup has resumed the screen.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        // Pausing the screen pauses the player, and resuming it starts playback again.
        screen.pause()
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.currentState)
        screen.resume()
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        // The player's own back button, tapped as a user would, finishes the screen.
        player.backButton.tap()
        assertTrue(screen.get().isFinishing)
    }
}
