package com.pelnevik.building.common.utils

import android.app.Application
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.security.KeyPairGenerator
import javax.crypto.Cipher

/** Password hashing for login and RSA decryption of the object-storage config. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncryptUtilTest {

    @Test
    fun md5IsUpperHexOfDataPlusSalt() {
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", EncryptUtil.encryptMD5ToString("123456", null))
        assertEquals(EncryptUtil.encryptMD5ToString("123456salt", null), EncryptUtil.encryptMD5ToString("123456", "salt"))
    }

    @Test
    fun rsaDecryptsAConfigLongerThanOneBlock() {
        val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val config = "{\"bucket\":\"b\",\"endPoint\":\"obs\",\"ak\":\"${"k".repeat(300)}\"}"
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, keyPair.public) }
        val encrypted = ByteArrayOutputStream()
        config.toByteArray().toList().chunked(117).forEach { encrypted.write(cipher.doFinal(it.toByteArray())) }
        val result = Base64.encodeToString(encrypted.toByteArray(), Base64.NO_WRAP)
        val privateKey = Base64.encodeToString(keyPair.private.encoded, Base64.DEFAULT)

        val plain = EncryptUtil.decryptRSA(
            EncryptUtil.base64Decode(result.toByteArray()),
            EncryptUtil.base64Decode(privateKey.toByteArray()),
            false,
            "RSA/ECB/PKCS1Padding"
        )
        assertEquals(config, plain?.toString(Charsets.UTF_8))
        assertNull(EncryptUtil.decryptRSA(ByteArray(0), keyPair.private.encoded, false, "RSA/ECB/PKCS1Padding"))
    }
}
