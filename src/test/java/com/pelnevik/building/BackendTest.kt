package com.pelnevik.building

import android.os.Looper
import backend.Backend
import com.dortanor.base.core.rx.RxBus
import com.pelnevik.building.common.widget.easyfloat.EasyFloat
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.reactivestreams.Subscription
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/** A test class that runs against the backend stand-in: started once per class, reset and pointed at before each test. */
abstract class BackendTest {

    companion object {
        lateinit var backend: Backend

        /** The app's Schedulers.io(), where its requests run, counting the tasks under way. */
        private val ioTasks = AtomicInteger()
        private val ioPool = Executors.newCachedThreadPool { Thread(it, "app-io").apply { isDaemon = true } }
        private val io = Schedulers.from { task ->
            ioTasks.incrementAndGet()
            ioPool.execute { try { task.run() } finally { ioTasks.decrementAndGet() } }
        }

        /**
         * Runs the main looper until the requests that the app has started, and those that their answers start,
         * have answered and been handled: no io task under way (its answer is posted before it ends), none left to run.
         */
        fun settle() {
            val main = shadowOf(Looper.getMainLooper())
            waitFor { main.idle(); ioTasks.get() == 0 && main.isIdle }
        }

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = Backend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }

    @Before
    fun resetBackend() {
        RxJavaPlugins.setIoSchedulerHandler { io }
        backend.reset()
        backend.pointApp()
    }

    /**
     * Robolectric keeps the app's classes, so the bus, across tests, and a test's activities are never destroyed:
     * the test's requests answer first (answered after the next test's reset, their errors would show there), then
     * the subscriptions are cancelled, as when the process ends, or every later test's events reach them too;
     * the AI float that MainActivity's onDestroy would dismiss goes as well.
     */
    @After
    @Suppress("UNCHECKED_CAST")
    fun endAsTheProcessWould() {
        settle()
        fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val subscribers = RxBus.field("bus").field("actual").field("subscribers") as AtomicReference<Array<Subscription>>
        subscribers.get().forEach { it.cancel() }
        EasyFloat.dismiss(null, true)
    }
}
