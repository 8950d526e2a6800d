/*
 * Walks the app from launch to the main screen under Robolectric with native graphics, against a
 * Backend started for the run and closed in finally. Each screen is built from the intent the one
 * before it started. The launcher intent gives the splash, whose privacy MaterialDialog is
 * accepted. The login screen is then filled with the first stored user's account, the agreement
 * box ticked and the login button tapped. The main screen gets three seconds of looper time. show
 * prints each screen's name, title and visible texts and writes a PNG, numbered by the shot
 * counter so the files sort in visit order.
 */
package com.pelnevik.building.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import com.pelnevik.building.tap

/**
 * The start command (README): the app as a user opens it, against the backend stand-in with its
 * seed. Not part of the default test run: `mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * Prints each screen's activity, title and texts and saves a PNG of it under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    /**
     * Shared by all show calls and incremented before use, so the first PNG is numbered 1.
     */
    private var shot = 0

    /**
     * Pumps the main looper until done returns true or 30 seconds pass; a timeout returns quietly,
     * so the failure shows up at a later step instead.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep lets work off the main thread, such as backend calls, post its
            // results between idles.
            Thread.sleep(20)
        }
    }

    private fun texts(view: View, out: MutableList<String>) {
        // A view that is not visible is skipped along with its children, so only text on screen is
        // printed.
        if (view.visibility != View.VISIBLE) return
        // Newlines are replaced by spaces so that each screen's texts stay on one printed line.
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString().replace('\n', ' ')
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun show(name: String, title: CharSequence?, root: View) {
        val out = mutableListOf<String>()
        texts(root, out)
        println("== $name" + (if (title.isNullOrBlank()) "" else " \"$title\""))
        println("   texts: " + out.joinToString(" | "))
        // A view that has not been laid out has zero size, and createBitmap rejects a zero width
        // or height, so no picture is taken then.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // For example, the third call writes target/start/3-<name>.png, creating the folder
            // first if needed.
            val file = File("target/start/${++shot}-$name.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   png: ${file.path}")
        }
    }

    private fun show(activity: Activity) = show(activity.javaClass.simpleName, activity.title, activity.window.decorView)

    /**
     * The activity class is loaded by name from the intent's component, so any screen the app
     * starts can be built the same way.
     */
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    @Test
    fun start() {
        val backend = Backend.start().pointApp()
        try {
            val app = RuntimeEnvironment.getApplication()
            println("== application: " + app.javaClass.name)
            val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            show(splash)
            // The dialog is accepted before the splash's started intent is read below.
            val privacy = ShadowDialog.getLatestDialog() as MaterialDialog
            show("privacy-dialog", privacy.titleView.text, privacy.window!!.decorView)
            privacy.getActionButton(DialogAction.POSITIVE).tap()

            val login = start(shadowOf(splash).nextStartedActivity)
            show(login)
            // Only the account comes from the store; the password is typed as a fixed value.
            val user = backend.store().list("users")[0].asJsonObject
            println("   signing in as ${user.get("account").asString} (seed user, password Build@2026)")
            login.findViewById<EditText>(R.id.et_login_account).setText(user.get("account").asString)
            login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
            login.findViewById<TextView>(R.id.cb_agreement).tap()
            login.findViewById<TextView>(R.id.loginBtn).tap()
            // If sign-in never finishes the login screen, the next step finds no started intent
            // and start fails on it.
            idleUntil { login.isFinishing }

            val main = start(shadowOf(login).nextStartedActivity)
            // The main screen gives no completion signal to check, so a fixed three seconds of
            // looper work lets its first loads arrive before the picture.
            val loaded = System.currentTimeMillis() + 3_000
            idleUntil { System.currentTimeMillis() > loaded }
            show(main)
        } finally {
            // Closing in finally stops the backend even when a step throws.
            backend.close()
        }
    }
}
