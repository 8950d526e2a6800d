package com.pelnevik.building.common.utils

import backend.Backend
import com.pelnevik.building.BackendTest
import com.pelnevik.building.common.data.protocol.ObsConfig
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import com.pelnevik.building.ui.activity.MainActivityTest.Companion.loginAs
import com.tencent.mmkv.MMKV
import io.reactivex.Flowable
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Base64

/** COM-UPLOAD: ObsUtil's upload, signed URL and delete with the stored OBS config, against the object store in the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ObsUploadTest : BackendTest() {

    companion object {
        /**
         * The config as the main screen stores it (APP-OBS-CONFIG), pointed at the backend stand-in's object store
         * (its endpoint, and the seed's bucket for the resource's placeholder name, which OBS refuses); a fresh client as in a new process.
         * [mainOpen]: the test has opened its MainActivity already (a second one would store the config again later).
         */
        /** FileProvider keeps its roots in a static cache, which Robolectric carries over from an earlier test's application. */
        @Suppress("UNCHECKED_CAST")
        fun forgetFileProviderRoots() =
            (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

        fun pointObsAt(backend: Backend, mainOpen: Boolean = false) {
            if (!mainOpen) Robolectric.buildActivity(MainActivity::class.java, loginAs("13800000001")).setup()
            val stored = { MMKV.defaultMMKV().decodeParcelable("obs_config", ObsConfig::class.java, null) }
            waitFor { stored() != null }
            MMKV.defaultMMKV().encode("obs_config", stored()!!.copy(endPoint = backend.url(), bucket = backend.store().record("obsConfig")["bucket"].asString))
            // Robolectric keeps the singleton across tests, bound to an earlier test's application: give it a fresh one's state.
            val fresh = ObsUtil::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            ObsUtil::class.java.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
                .forEach { it.isAccessible = true; it.set(ObsUtil.instance, it.get(fresh)) }
        }
    }

    private fun objects() = backend.store().where("commonObjects") { true }

    @Test
    fun fileIsUploadedSignedAndDeleted() {
        pointObsAt(backend)
        val bytes = "site photo".toByteArray()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "gate.jpg").apply { writeBytes(bytes) }

        val put = file.fileUpload()
        val bucket = ObsUtil.instance.getBucket()!!
        assertEquals(listOf(bucket), backend.store().where("commonBuckets") { true }.map { it["name"].asString })
        val stored = objects().single()
        assertEquals(put.objectKey, stored["key"].asString)
        assertTrue(put.objectKey, put.objectKey.matches(Regex("a-[0-9a-f]{32}\\.jpg")))
        assertArrayEquals(bytes, Base64.getDecoder().decode(stored["data"].asString))

        val signed = put.temporarySignature()
        assertTrue(signed, signed.startsWith(backend.url() + bucket + "/" + put.objectKey + "?") && signed.contains("AccessKeyId="))
        val fetched = OkHttpClient().newCall(Request.Builder().url(signed).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(bytes, fetched)
        // the object's own address (what the profile keeps as an uploaded avatar) is read without a signature too
        assertArrayEquals(bytes, OkHttpClient().newCall(Request.Builder().url(put.objectUrl).build()).execute().use { it.body!!.bytes() })

        Flowable.just(put.objectKey).fileDelete().blockingFirst()
        assertTrue(objects().isEmpty())
    }

    @Test
    fun sameNameKeepsOneObjectWhenNamesAreNotRandom() {
        pointObsAt(backend)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "plan.pdf")
        file.writeText("v1")
        Flowable.just(file).fileUpload(randomName = false).temporarySignature().blockingFirst()
        file.writeText("v2")
        Flowable.just(file).fileUpload(randomName = false).temporarySignature().blockingFirst()

        val stored = objects().single()
        assertEquals("plan.pdf", stored["key"].asString)
        assertEquals("v2", String(Base64.getDecoder().decode(stored["data"].asString)))
    }
}
