/*
 * Checks the IoT monitoring screens against the store data for the user's project: the index
 * counts per device kind, the tower and lifter lists, a tower's live values, the environment
 * station and the data-analysis chart. The companion supplies shared helpers. waitFor polls the
 * main looper, and login runs before each test via @Before. open forwards an iot route and builds
 * whatever activity the router started, texts gathers every TextView's text under a view, and rows
 * finds the list. Lists are laid out before their children are read, since getChildAt only returns
 * attached views.
 */
package com.pelnevik.building.iot.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.mikephil.charting.charts.LineChart
import com.pelnevik.building.iot.widgets.TimeDuringPopupWindow
import com.pelnevik.building.R
import com.pelnevik.building.ui.activity.LoginActivity
import com.pelnevik.building.ui.fragment.MainTabs
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** IOT-CHECK-INDEX, IOT-TOWER-LIST, IOT-TOWER-MONITOR, IOT-LIFTER-LIST, IOT-ENV: the monitoring screens show what the stand-in counts and stores for the user's project. */
@RunWith(RobolectricTestRunner::class)
class IotCheckJobsTest : BackendTest() {

    companion object {
        /**
         * Idles the main looper between checks so that posted callbacks and delivered responses
         * run. After 30 seconds it checks once more and fails with "timed out"; a condition
         * already true returns without idling.
         */
        fun waitFor(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 30_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                // The short sleep lets work on other threads move on between looper idles.
                Thread.sleep(20)
            }
            assertTrue("timed out", done())
        }

        /** Logs in as the first seed user through the login screen. */
        fun login() {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.findViewById<EditText>(R.id.et_login_account).setText("13800000001")
            login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
            login.findViewById<TextView>(R.id.cb_agreement).tap()
            login.findViewById<TextView>(R.id.loginBtn).tap()
            waitFor { login.isFinishing }
        }

        /** Opens the route from [from] (the application by default) and builds the activity the router starts. */
        fun open(path: String, from: Activity? = null, extras: (com.xiaojinzi.component.impl.Navigator) -> Unit = {}): Activity {
            // With no activity given, the application context starts the route, and the intent is
            // then read from the application's shadow instead of an activity's.
            val context: android.content.Context = from ?: RuntimeEnvironment.getApplication()
            val navigator = Router.with(context).host("iot").path(path)
            // extras runs before forward, so any values put on the navigator travel with the
            // intent.
            extras(navigator)
            navigator.forward()
            // Idling lets the router finish its forward before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle()
            val intent: Intent = if (from != null) shadowOf(from).nextStartedActivity
            else shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // The class comes from the intent's component, so whatever activity the route resolves
            // to can be built.
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        /**
         * Walks the view tree depth first, and views that are neither text nor groups add nothing.
         * For example, a row with a title and a count gives both strings in child order.
         */
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun rows(activity: Activity): RecyclerView = activity.findViewById(R.id.recyclerView)
    }

    @Before
    fun logIn() {
        login()
    }

    @Test
    fun checkIndexCountsTheProjectsDevicesPerKind() {
        val index = open("check/index")
        val list = rows(index)
        waitFor { (list.adapter?.itemCount ?: 0) >= 4 }
        // The rows are laid out first, because getChildAt only sees attached children.
        layout(list)
        val first = texts(list.getChildAt(0))
        // Passing the collected texts as the message shows every text of the row when the check
        // fails.
        assertTrue(first.toString(), first.contains("塔吊") && first.contains("（总数：3）"))
        // c1 online, c2 offline, c3 abnormal
        assertEquals("1", list.getChildAt(0).findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_abnormal).text.toString())
        list.getChildAt(0).tap()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(IotCheckTowerActivity::class.java.name, shadowOf(index).nextStartedActivity.component!!.className)
    }

    /** Opens the list route, lays its rows out and returns the activity. */
    private fun list(path: String, atLeast: Int): Activity {
        val screen = open(path)
        waitFor { (rows(screen).adapter?.itemCount ?: 0) >= atLeast }
        layout(rows(screen))
        return screen
    }

    /** Lays the list's window out with its first row in view. */
    private fun layout(list: RecyclerView) {
        // holderAt is called only to lay out the list; the holder it returns is discarded.
        MainTabs.holderAt(list, 0)
    }

    @Test
    fun towerListShowsTheProjectsCranesAndSearchesByName() {
        val towers = list("check/tower", 3)
        assertEquals(3, (rows(towers).adapter as BaseQuickAdapter<*, *>).data.size)
        assertTrue(texts(rows(towers).getChildAt(0)).contains("1号塔吊"))
        towers.findViewById<EditText>(R.id.searchText).setText("2号")
        // Advances the looper clock 300 ms, so a search posted with a delay of up to that long can
        // run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // Searching "2号" must leave only 2号塔吊 in the adapter.
        waitFor { (rows(towers).adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        layout(rows(towers))
        assertTrue(texts(rows(towers).getChildAt(0)).contains("2号塔吊"))
    }

    @Test
    fun towerMonitorShowsTheStoredCurrentValuesAndLimits() {
        val towers = list("check/tower", 3)
        rows(towers).getChildAt(0).tap()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(towers).nextStartedActivity
        val detail = Robolectric.buildActivity(IotCheckTowerDetailActivity::class.java, intent).setup().get()
        val weight = detail.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_realtime_weight)
        // The live weight arriving marks that the detail data has loaded, so the title and height
        // can then be read directly.
        waitFor { weight.text.toString() == "3.2t" }
        assertEquals("1号塔吊", detail.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_title).text.toString())
        assertEquals("41.5m", detail.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_height).text.toString())
        // The rated weight gets its own wait rather than a plain assert, so it may be filled
        // separately from the live values.
        waitFor { detail.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_state_weight_value).text.toString() == "8t" }
    }

    @Test
    fun lifterListShowsTheProjectsLifters() {
        val lifters = list("check/lifter", 2)
        assertEquals(2, (rows(lifters).adapter as BaseQuickAdapter<*, *>).data.size)
        val first = texts(rows(lifters).getChildAt(0))
        assertTrue(first.toString(), first.contains("1号升降机") && first.contains("820m"))
    }

    @Test
    fun environmentShowsTheStationsReadingsAndWeather() {
        val env = open("check/environment")
        val pm = env.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_pm)
        waitFor { pm.text.toString() == "48μg/m³" }
        assertEquals("东门环境监测站", env.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_title).text.toString())
        assertEquals("62dB", env.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_noise).text.toString())
        waitFor { (rows(env).adapter?.itemCount ?: 0) == 3 }
    }

    @Test
    fun dataAnalysisChartsTheStoredReadingsPerPeriodAndCountsWarnings() {
        // the first tower (1号塔吊, c1), its detail's 数据分析
        val towers = list("check/tower", 3)
        rows(towers).getChildAt(0).tap()
        shadowOf(Looper.getMainLooper()).idle()
        val detail = Robolectric.buildActivity(IotCheckTowerDetailActivity::class.java, shadowOf(towers).nextStartedActivity).setup().get()
        detail.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_data_analysis).tap()
        shadowOf(Looper.getMainLooper()).idle()
        val analysis = Robolectric.buildActivity(IotCheckDataAnalysisActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val chart = analysis.findViewById<LineChart>(com.pelnevik.building.iot.R.id.line_chart)
        // the last day by hour: 40, 55, 92, 60, 97 in the first hour, 30 in the next
        waitFor { chart.data != null }
        // Two points are expected, one per hour: 97 for the first hour's five readings and 30 for
        // the next.
        assertEquals(listOf(97f, 30f), (0 until chart.data.getDataSetByIndex(0).entryCount).map { chart.data.getDataSetByIndex(0).getEntryForIndex(it).y })
        // The limit shows as 90.0; the readings above it are 92 and 97, which matches the warning
        // count of 2 below.
        assertEquals("90.0", analysis.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_limit_value).text.toString())
        val count = analysis.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_error_count)
        waitFor { count.text.toString() == "2" }

        // the last month by day: the readings 20 days and 3 days back join as two more points
        analysis.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_time_during).tap()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup is a private lazy property, so reflection reads its backing field, the name
        // plus "$delegate", and forces its value to reach the month option.
        val popup = analysis.javaClass.getDeclaredField("timeDuringPopup\$delegate").let { it.isAccessible = true; (it.get(analysis) as Lazy<*>).value as TimeDuringPopupWindow }
        popup.contentView.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_month).tap()
        // Switching to a month keeps the last day as one point and adds the two older readings, 1
        // + 2 = 3 points.
        waitFor { chart.data.getDataSetByIndex(0).entryCount == 3 }
        // The period label must follow the choice made in the popup.
        assertEquals("近一月", analysis.findViewById<TextView>(com.pelnevik.building.iot.R.id.tv_time_during).text.toString())
    }
}
