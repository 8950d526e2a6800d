package com.pelnevik.building

import backend.Backend
import com.dortanor.base.core.rx.RxBus
import com.pelnevik.building.common.widget.easyfloat.EasyFloat
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.reactivestreams.Subscription
import java.util.concurrent.atomic.AtomicReference

/** A test class that runs against the backend stand-in: started once per class, reset and pointed at before each test. */
abstract class BackendTest {

    companion object {
        lateinit var backend: Backend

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
        backend.reset()
        backend.pointApp()
    }

    /**
     * Robolectric keeps the app's classes, so the bus, across tests, and a test's activities are never destroyed:
     * their subscriptions are cancelled, as when the process ends, or every later test's events reach them too;
     * the AI float that MainActivity's onDestroy would dismiss goes as well.
     */
    @After
    @Suppress("UNCHECKED_CAST")
    fun endAsTheProcessWould() {
        fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val subscribers = RxBus.field("bus").field("actual").field("subscribers") as AtomicReference<Array<Subscription>>
        subscribers.get().forEach { it.cancel() }
        EasyFloat.dismiss(null, true)
    }
}
