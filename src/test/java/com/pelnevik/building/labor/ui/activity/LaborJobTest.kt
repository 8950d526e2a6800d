package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.ui.activity.LoginActivity
import com.pelnevik.building.ui.activity.MainActivity
import com.xiaojinzi.component.impl.Navigator
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu
import com.pelnevik.building.layOutWindow

/** Labor jobs run as a user runs them: log in, the workbench loads (and stores the permissions), then the job's route. */
abstract class LaborJobTest : BackendTest() {

    companion object {
        /** Runs the main looper until [done] holds, while the app's requests run on their own threads. */
        fun waitFor(describe: () -> Any? = { null }, done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 30_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue("timed out: ${describe()}", done())
        }

        /** Row [position] of the list, scrolled into its window and laid out there as a user scrolls to it (MainTabs.holderAt). */
        fun RecyclerView.row(position: Int): android.view.View = com.pelnevik.building.ui.fragment.MainTabs.holderAt(this, position).itemView

        /**
         * The text of the view [id] in each row of the list (null in rows without it), every row scrolled into the window in
         * turn, once the app's requests have answered; read again when an answer changed the list's length meanwhile.
         */
        fun RecyclerView.texts(id: Int): List<String?> {
            while (true) {
                BackendTest.settle()
                val count = adapter?.itemCount ?: 0
                val texts = (0 until count).map { position ->
                    scrollToPosition(position)
                    layOutWindow()
                    findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(id)?.text?.toString()
                }
                BackendTest.settle()
                if ((adapter?.itemCount ?: 0) == count) return texts
            }
        }

        /** The first row whose view [id] shows [text], scrolled into the window. */
        fun RecyclerView.rowWith(id: Int, text: String): android.view.View {
            val position = texts(id).indexOf(text)
            assertTrue("no row shows $text", position >= 0)
            return row(position)
        }
    }

    /** A clock-in of the worker (a laborWorkers uuid) on his project, [minutesAgo] minutes ago: in (1) or out (0). */
    fun attend(worker: String, minutesAgo: Long, inOrOut: Int) {
        backend.store().add("laborAttRecords", com.google.gson.JsonObject().apply {
            addProperty("uuid", "today-$worker-$minutesAgo")
            addProperty("projectId", backend.store().find("laborWorkers", "uuid", worker)["projectUuid"].asString)
            addProperty("rosterUuid", worker)
            addProperty("inOrOut", inOrOut)
            addProperty("recordTime", System.currentTimeMillis() - minutesAgo * 60_000)
            addProperty("deviceType", 2)
            addProperty("deviceName", "移动考勤")
        })
    }

    /** Logs in through the login screen and waits for the workbench; the main screen is returned. */
    fun login(phone: String = "13800000001", workbench: Boolean = true): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText(phone)
        login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
        login.findViewById<TextView>(R.id.cb_agreement).tap()
        login.findViewById<TextView>(R.id.loginBtn).tap()
        waitFor { login.isFinishing }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val page = { main.supportFragmentManager.fragments.firstOrNull { it.isVisible }?.view }
        if (workbench) waitFor { (page()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        return main
    }

    /** Navigates from [from] with the app's router and starts the activity it asks for. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(from: Activity, path: String, extras: Navigator.() -> Unit = {}): T {
        Router.with(from).host("labor").path(path).apply(extras).forward()
        shadowOf(Looper.getMainLooper()).idle()
        return started(from)
    }

    /** The activity that [from] started last, created and resumed. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> started(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertTrue("nothing started", intent != null)
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The attendance areas, reached as a user reaches them: the mobile attendance page's area button (shown to users who may set areas). */
    fun openAreas(): LaborAttendanceAreaActivity {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val index = open<LaborAttendanceIndexActivity>(login(), "attendance/index")
        index.findViewById<android.view.View>(com.pelnevik.building.labor.R.id.settingsBtn).tap()
        return started(index)
    }

    fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** The screen started for a result from [from], answered with what it returns when [act] is done. */
    fun <T : Activity> pickFor(from: Activity, act: (T) -> Unit) {
        waitFor { shadowOf(from).peekNextStartedActivityForResult() != null }
        val request = shadowOf(from).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(request.intent.component!!.className) as Class<T>, request.intent).setup().get()
        act(screen)
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks the training type [name] from the type list that the training form [from] opens, and waits for the form to show it. */
    fun pickTrainingType(from: Activity, name: String) {
        from.findViewById<android.view.View>(com.pelnevik.building.labor.R.id.ll_name).tap()
        pickFor<LaborTrainingTypeActivity>(from) { types ->
            val list = types.findViewById<RecyclerView>(com.pelnevik.building.labor.R.id.recycler_view)
            waitFor { name in list.texts(com.pelnevik.building.labor.R.id.tv_content) }
            list.rowWith(com.pelnevik.building.labor.R.id.tv_content, name).tap()
        }
        waitFor { from.findViewById<TextView>(com.pelnevik.building.labor.R.id.tv_name).text.toString() == name }
    }

    /** On a worker's training form with its type picked: the score typed, today picked as the date, and the record submitted. */
    fun recordTraining(add: LaborTrainingAddActivity, score: String) {
        add.findViewById<EditText>(com.pelnevik.building.labor.R.id.tv_score).setText(score)
        add.findViewById<android.view.View>(com.pelnevik.building.labor.R.id.tv_time).tap()
        shadowOf(Looper.getMainLooper()).idle()
        fun find(v: android.view.View): android.view.View? = if (v is TextView && v.text.toString() == "确定") v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.tap()
        assertFalse(add.text(com.pelnevik.building.labor.R.id.tv_time).isEmpty())
        add.tapMenu(com.pelnevik.building.labor.R.id.action_add)
        waitFor { add.isFinishing }
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Every text shown under [view], laid out as the screen has it. */
    fun texts(view: android.view.View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The rows of the list in the activity's page of type [page], once it holds some. */
    fun pageRows(activity: androidx.fragment.app.FragmentActivity, page: Class<*>): List<Any?> {
        val list = {
            activity.supportFragmentManager.fragments.firstOrNull { page.isInstance(it) }
                ?.view?.findViewById<RecyclerView>(com.pelnevik.building.labor.R.id.recyclerView)
        }
        waitFor({ activity.supportFragmentManager.fragments }) { (list()?.count() ?: 0) > 0 }
        return (list()!!.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
    }
}
