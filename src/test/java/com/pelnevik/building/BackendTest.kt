package com.pelnevik.building

import backend.Backend
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass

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
}
