/*
 * Stateless helpers: an MD5 hash of salted text, Android Base64 decoding, and RSA decryption that
 * splits the ciphertext into blocks the size of the key.
 */
package com.pelnevik.building.common.utils

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.interfaces.RSAKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * 加解密工具：MD5、Base64、RSA
 */
object EncryptUtil {

    /**
     * (data + salt) 的 MD5，大写十六进制
     */
    @JvmStatic
    fun encryptMD5ToString(data: String, salt: String?): String {
        // A null salt counts as no salt, and the text is hashed as UTF-8 bytes.
        val digest = MessageDigest.getInstance("MD5").digest((data + (salt ?: "")).toByteArray(Charsets.UTF_8))
        // Each of the 16 digest bytes becomes two uppercase hex digits, negative bytes included
        // (-1 gives "FF"), for 32 characters in all.
        return digest.joinToString("") { "%02X".format(it) }
    }

    @JvmStatic
    fun base64Decode(input: ByteArray): ByteArray = Base64.decode(input, Base64.DEFAULT)

    /**
     * RSA 解密，数据按密钥长度分段解密
     * @param key PKCS#8 私钥或 X.509 公钥
     * @param isPublicKey key 是否为公钥
     * @param transformation 如 "RSA/ECB/PKCS1Padding"
     * @return 明文；数据或密钥为空时为 null
     */
    @JvmStatic
    fun decryptRSA(data: ByteArray?, key: ByteArray?, isPublicKey: Boolean, transformation: String): ByteArray? {
        if (data == null || data.isEmpty() || key == null || key.isEmpty()) return null
        val keyFactory = KeyFactory.getInstance("RSA")
        val rsaKey = if (isPublicKey) {
            keyFactory.generatePublic(X509EncodedKeySpec(key))
        } else {
            keyFactory.generatePrivate(PKCS8EncodedKeySpec(key))
        }
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, rsaKey)
        // The block size is the modulus length in bytes, rounded up: a 2048-bit key gives 256.
        val blockSize = ((rsaKey as RSAKey).modulus.bitLength() + 7) / 8
        val out = ByteArrayOutputStream()
        var offset = 0
        // Each block gets its own doFinal call and the plaintexts are appended in order; 512 bytes
        // under a 2048-bit key take two calls.
        while (offset < data.size) {
            val length = minOf(blockSize, data.size - offset)
            out.write(cipher.doFinal(data, offset, length))
            offset += length
        }
        return out.toByteArray()
    }
}
