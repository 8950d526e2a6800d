/*
 * Reads a JWT string with the auth0 JWT class to expose its standard fields, typed claims and
 * expiry state, without checking its signature. Each accessor calls parse on the raw token again
 * and returns null when parsing fails. Callers therefore get null for a missing field and for an
 * unreadable token alike.
 */
package com.pelnevik.building.common.utils

import com.auth0.android.jwt.Claim
import com.auth0.android.jwt.JWT
import java.util.Date

object JwtUtils {

    /**
     * Any decoding exception is printed and swallowed, and the result is null.
     */
    fun parse(token: String): JWT? {
        return try {
            JWT(token)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * An unreadable token counts as expired; leewaySeconds widens the clock skew that is allowed.
     */
    fun isExpired(token: String, leewaySeconds: Int = 0): Boolean =
        parse(token)?.isExpired(leewaySeconds.toLong()) ?: true

    fun getExpiresAt(token: String): Date? =
        parse(token)?.expiresAt

    fun getIssuedAt(token: String): Date? =
        parse(token)?.issuedAt

    fun getIssuer(token: String): String? =
        parse(token)?.issuer

    fun getSubject(token: String): String? =
        parse(token)?.subject

    fun getAudience(token: String): List<String>? =
        parse(token)?.audience

    fun getJwtId(token: String): String? =
        parse(token)?.id

    fun getClaimAsString(token: String, claimKey: String): String? =
        parse(token)?.getClaim(claimKey)?.asString()

    fun getClaimAsInt(token: String, claimKey: String): Int? =
        parse(token)?.getClaim(claimKey)?.asInt()

    fun getClaimAsLong(token: String, claimKey: String): Long? =
        parse(token)?.getClaim(claimKey)?.asLong()

    fun getClaimAsBoolean(token: String, claimKey: String): Boolean? =
        parse(token)?.getClaim(claimKey)?.asBoolean()

    fun getClaimAsDouble(token: String, claimKey: String): Double? =
        parse(token)?.getClaim(claimKey)?.asDouble()

    fun getClaimAsDate(token: String, claimKey: String): Date? =
        parse(token)?.getClaim(claimKey)?.asDate()

    /**
     * 获取数组类型 claim
     */
    fun <T> getClaimAsList(token: String, claimKey: String, clazz: Class<T>): List<T>? {
        return parse(token)?.getClaim(claimKey)?.asList(clazz)
    }

    /**
     * 获取所有 claims
     */
    fun getAllClaims(token: String): Map<String, Claim>? =
        parse(token)?.claims

    /**
     * 是否包含某个 claim
     */
    fun hasClaim(token: String, claimKey: String): Boolean =
        parse(token)?.claims?.containsKey(claimKey) == true

    /**
     * 是否有效（不过期）
     */
    fun isValid(token: String): Boolean =
        parse(token)?.let { !it.isExpired(0) } ?: false

    /**
     * 获取剩余有效秒数（过期返回 -1）
     */
    fun getRemainingSeconds(token: String): Long {
        // A token with no exp claim, or one that cannot be parsed, reports -1 just as an expired
        // one does.
        val exp = getExpiresAt(token) ?: return -1
        // Integer division drops the fraction: with 1,500 ms left the result is 1, while 800 ms
        // gives 0, which becomes -1 below.
        val remaining = (exp.time - System.currentTimeMillis()) / 1000
        return if (remaining > 0) remaining else -1
    }

    /**
     * Writes to standard output rather than a logger, and for the claims it prints only their
     * keys.
     */
    fun printTokenInfo(token: String) {

        val jwt = parse(token)

        if (jwt == null) {
            println("Token 解析失败")
            return
        }

        println("===== JWT Info =====")
        println("Subject   : ${jwt.subject}")
        println("Issuer    : ${jwt.issuer}")
        println("Audience  : ${jwt.audience}")
        println("JWT ID    : ${jwt.id}")
        println("Issued At : ${jwt.issuedAt}")
        println("Expires At: ${jwt.expiresAt}")
        println("Is Expired: ${jwt.isExpired(0)}")
        println("Claims    : ${jwt.claims.keys}")
        println("====================")
    }
}
