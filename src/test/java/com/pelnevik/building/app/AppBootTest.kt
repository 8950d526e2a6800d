/*
 * Checks that a Robolectric process start sets up the application and its services. It covers the
 * application singleton and its API holder, the router's configured default scheme, and a working
 * key-value store. It also checks that every route generated for the listed modules opens its own
 * target activity, that the router's user and flavor services report login state and flavor, and
 * that the app's foreground flag follows an activity's lifecycle. As a BackendTest, each test
 * starts with the backend reset and the app pointed at it, and login comes only from loginAs.
 */
package com.pelnevik.building.app

import android.Manifest
import android.content.Context
import android.location.LocationManager
import androidx.startup.InitializationProvider
import com.pelnevik.building.BackendTest
import com.pelnevik.building.common.router.service.UserService
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.push.service.FlavorService
import com.pelnevik.building.ui.activity.AboutActivity
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivityTest.Companion.loginAs
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.impl.ModuleImpl
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.service.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** BOOT-APP, BOOT-MODULES, BOOT-LIFECYCLE and the router services COM-SVC-USER, COM-SVC-FLAVOR. */
@RunWith(RobolectricTestRunner::class)
class AppBootTest : BackendTest() {

    /**
     * A getter, so each access reads the application Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun processStartBuildsTheAppsPieces() {
        val application = app as MyApplication
        // Identity, not equality: the static accessor must hand back the very instance the runner
        // built.
        assertTrue(MyApplication.instance() === application)
        assertNotNull(application.appApis)
        assertEquals("qingzhu", Component.requiredConfig().defaultScheme)
        // A write followed by a read through the default store shows the store is usable in this
        // process.
        MMKV.defaultMMKV().encode("boot_probe", "ok")
        assertEquals("ok", MMKV.defaultMMKV().decodeString("boot_probe", null))
    }

    @Test
    fun everyRouteOfEveryModuleOpensItsScreen() {
        // Logged in first, so routes guarded by the login interceptor reach their screen instead
        // of the login screen.
        loginAs("13800000001")
        // With these permissions held and location enabled, the camera and location interceptors
        // let their routes through instead of stopping them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        // The meeting SDK's login, as ConferenceIndexActivity stores it once NemoSDK has logged in (the room route asks for it).
        SpLoginManager.getInstance().setXyLogin(true)
        // A resumed activity to route from; its shadow records each activity it starts.
        val from = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

        // Loads the generated class of each listed module by name and builds it by reflection; a
        // module left off this list is not checked.
        val modules = listOf("App", "Common", "Conference", "Home", "Iot", "Labor", "Message", "User")
            .map { Class.forName("com.xiaojinzi.component.impl.${it}ModuleGenerated").getDeclaredConstructor().newInstance() as ModuleImpl }
        val routes = modules.flatMap { it.initRouterList() }
        // Guards against a partial or empty generation, where the list comparison below would pass
        // on only a few routes.
        assertTrue(routes.size > 100)
        val opened = routes.map { route ->
            Router.with(from).hostAndPath(route.uri.substringAfter("://")).forward()
            // Forwarding can finish later, after the interceptors run, so this waits for a start;
            // taking it with nextStartedActivity keeps the next route's wait from seeing this one.
            waitFor { shadowOf(from).peekNextStartedActivity() != null }
            val intent = shadowOf(from).nextStartedActivity
            route.uri to intent.component!!.className
        }
        // Comparing ordered pairs names the uri of any route that opened the wrong screen.
        assertEquals(routes.map { it.uri to it.targetClass.java.name }, opened)
    }

    @Test
    fun routerServicesAnswerLoginStateAndFlavor() {
        // Resolved before login, so the same service is seen to change state.
        val users = ServiceManager.get(UserService::class)!!
        assertFalse(users.isLogin())
        assertNull(users.getLoginUser())

        loginAs("13800000001")
        assertTrue(users.isLogin())
        val seed = backend.store().find("users", "account", "13800000001")
        // The user name must match the seeded record for that account in the backend's users
        // collection.
        assertEquals(seed["username"].asString, users.getLoginUser()!!.username)

        assertEquals("product", ServiceManager.get(FlavorService::class)!!.flavor())
    }

    /**
     * Runs the manifest's startup provider by hand because Robolectric creates no providers, then
     * checks the foreground flag on resume and after stop.
     */
    @Test
    fun foregroundFollowsTheActivities() {
        val application = app as MyApplication
        // What the manifest's startup provider does in a process; Robolectric creates no providers.
        Robolectric.buildContentProvider(InitializationProvider::class.java).create("com.pelnevik.building.androidx-startup")
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup()
        assertTrue(application.isAppForeground)

        screen.pause().stop()
        // Gives the main looper two seconds of clock after the stop, so a change posted with a
        // delay up to that runs before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertFalse(application.isAppForeground)
    }
}
