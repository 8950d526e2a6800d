/*
 * Exercises the call SDK's stores on the Robolectric application. SoftConfig instances built with
 * the same name share their values. A freshly built ServerConfigStore starts empty, while
 * CpuInfoStore survives being rebuilt. ServerAddress chooses its host from a static dev-mode flag.
 * ThreadedHandler runs its callback on a thread named after its first argument.
 */
package app.config

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.ThreadedHandler
import app.hardware.CpuInfoStore
import app.server.ServerAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SDK-CONFIG: the call SDK's config and server-address stores and its handler thread. */
@RunWith(RobolectricTestRunner::class)
class ConfigStoreTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun softConfigKeepsValuesForEveryInstanceUntilClearAll() {
        val config: ConfigStore = SoftConfig(context, "d1")
        config.setCallNumber("9000000101")
        config.setUserId(42L)
        val again = SoftConfig(context, "d1")
        // The codec mode was never set, so it is expected to read as "SOFT".
        assertEquals(listOf("9000000101", "42", "SOFT"), listOf(again.callNumber, again.userId.toString(), again.codecMode))
        again.clearAll()
        // clearAll on the second instance is visible through the first: the number becomes "" and
        // the id becomes 0.
        assertEquals(listOf("", "0"), listOf(config.callNumber, config.userId.toString()))
    }

    @Test
    fun aNewServerConfigStoreWipesWhatTheLastOneKept() {
        val store = ServerConfigStore(context)
        store.putString("whiteBoardUrl", "wb.example")
        assertEquals("wb.example", store.getString("whiteBoardUrl"))
        // Building a second store erases the key, and a missing string reads as "".
        assertEquals("", ServerConfigStore(context).getString("whiteBoardUrl"))
    }

    @Test
    fun cpuInfoIsKeptAcrossInstances() {
        CpuInfoStore(context).apply { coreCount = 8; frequency = 2400; name = "arm64" }
        val read = CpuInfoStore(context)
        assertEquals(listOf<Any>(8, 2400, "arm64"), listOf<Any>(read.coreCount, read.frequency, read.name))
    }

    @Test
    fun theServerHostFollowsDevMode() {
        ServerAddress.setDevMode(true)
        assertEquals("dev-sdkapi.example", ServerAddress.getHost())
        // The flag is static, so it is reset to false so that later tests see the production host.
        ServerAddress.setDevMode(false)
        assertEquals("sdkapi.example", ServerAddress.getHost())
    }

    @Test
    fun threadedHandlerRunsMessagesOnItsOwnThreadUntilStopped() {
        val ran = CountDownLatch(1)
        var thread: Thread? = null
        // The callback returns true and records which thread ran it before releasing the latch.
        val handler = ThreadedHandler.create("sdk-test", 0) { thread = Thread.currentThread(); ran.countDown(); true }
        handler.sendEmptyMessage(1)
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertEquals("sdk-test", thread!!.name)
        handler.stop()
        // join waits up to 5 s for stop to end the thread before isAlive is checked.
        thread!!.join(5000)
        assertTrue(!thread!!.isAlive)
    }
}
