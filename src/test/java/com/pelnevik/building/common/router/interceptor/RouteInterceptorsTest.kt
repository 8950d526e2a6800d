/*
 * Drives the router from a resumed AboutActivity to check the interceptors on guarded routes. A
 * logged-out user is sent to the login screen for a result, and the route goes on to its screen
 * once that result comes back. A refused camera permission keeps the check-in route from opening,
 * and a granted one lets it through. The attendance route needs the location permissions and
 * location turned on. Targets are not launched: each test reads the intents recorded on the
 * starting activity's shadow. The one exception is the login screen, which is built from its
 * recorded intent so that its result can be fed back.
 */
package com.pelnevik.building.common.router.interceptor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.labor.ui.activity.LaborAttendanceCheckActivity
import com.pelnevik.building.labor.ui.activity.LaborAttendanceIndexActivity
import com.pelnevik.building.ui.activity.AboutActivity
import com.pelnevik.building.ui.activity.AccountMobileActivity
import com.pelnevik.building.ui.activity.LoginActivity
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivityTest.Companion.loginAs
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** COM-INT-LOGIN, COM-INT-CAMERA, COM-INT-LOCATION, COM-INT-STORAGE: the routes' interceptors as the router runs them. */
@RunWith(RobolectricTestRunner::class)
class RouteInterceptorsTest : BackendTest() {

    /**
     * A getter, so each access reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new screen through create, start and resume, so the router works from a
     * live activity whose started intents are recorded.
     */
    private fun from(): AboutActivity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    /** The screens started from [activity]; the permission requests it starts are left out. */
    private fun screensStarted(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    /**
     * Granted on the application's shadow, where the activities' permission checks then find them.
     */
    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    @Test
    fun protectedRouteWhileLoggedOutLogsInThenGoesOn() {
        val about = from()
        // The route is guarded by login; as the assertions below show, forwarding it while logged
        // out starts the login screen for a result.
        Router.with(about).hostAndPath("app/mobile/info").forward()

        // Waits on the for-result queue, since the interceptor expects the login result back
        // before it goes on.
        waitFor { shadowOf(about).peekNextStartedActivityForResult() != null }
        val toLogin = shadowOf(about).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, toLogin.intent.component!!.className)

        // Built from the recorded intent, so any extras the interceptor put there reach the login
        // screen.
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin.intent).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText("13800000001")
        login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
        // The agreement box is ticked before the login button is tapped; tap fails if either
        // control is not shown or has no size.
        login.findViewById<TextView>(R.id.cb_agreement).tap()
        login.findViewById<TextView>(R.id.loginBtn).tap()
        // Login sends a request on the io scheduler; waitFor keeps the looper running until the
        // screen finishes.
        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)

        // Hands the login result back to the starting activity as the system would; this is what
        // lets the held route continue.
        shadowOf(about).receiveResult(toLogin.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        waitFor { shadowOf(about).peekNextStartedActivity() != null }
        // The screen first asked for opens once login has succeeded.
        assertEquals(AccountMobileActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedCameraKeepsTheCheckInClosed() {
        // Logged in, so only the camera interceptor can stop this route.
        loginAs("13800000001")
        // A first refusal (the system would ask again), so PermissionX reports it without its settings dialog.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val about = from()
        Router.with(about).hostAndPath("labor/attendance/check").forward()

        // The permission request is made asynchronously, so the test waits until it is recorded.
        waitFor { shadowOf(about).lastRequestedPermission != null }
        val asked = shadowOf(about).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Answers the request as the system dialog would, with one result per requested permission
        // in the same order: here a single denial.
        about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // screensStarted drains the queue; an empty list means the check-in screen never opened.
        assertEquals(emptyList<String>(), screensStarted(about))

        // With the camera already held, forwarding again needs no request and the route opens its
        // screen.
        grant(Manifest.permission.CAMERA)
        Router.with(about).hostAndPath("labor/attendance/check").forward()
        waitFor { shadowOf(about).peekNextStartedActivity() != null }
        assertEquals(LaborAttendanceCheckActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }

    @Test
    fun attendanceNeedsLocationPermissionAndGpsOn() {
        // Logged in and holding every location permission, so location being off is the only thing
        // left to stop the route.
        loginAs("13800000001")
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(false)
        val about = from()

        Router.with(about).hostAndPath("labor/attendance/index").forward()
        // Idled rather than waited on, since nothing should start; anything posted to the main
        // looper has run before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), screensStarted(about))

        // Turning location on with the same permissions shows that the enabled setting alone
        // decided the refusal.
        shadowOf(locationManager).setLocationEnabled(true)
        Router.with(about).hostAndPath("labor/attendance/index").forward()
        waitFor { shadowOf(about).peekNextStartedActivity() != null }
        assertEquals(LaborAttendanceIndexActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }
}
