/*
 * Rates passwords two ways: by how many character classes appear, and by exact match of the
 * lowercased text against a short list of common weak passwords.
 */
package com.pelnevik.building.common.utils

import java.util.regex.Pattern

object PasswordRegularUtil {

    /**
     * 小写字母、大写字母、数字、特殊字符中至少包含三类
     * 特殊字符为以下匹配的字符
     * [-+_!@#$%^&*(),.?":{}|<>]+
     * */
    fun isPasswordAvailable(pwd: String?): Boolean{
        if(pwd.isNullOrEmpty()) return false
        // Pattern.matches must match the whole string, hence the .* wrappers; "Abc12345" scores
        // lowercase, uppercase and digit, 3, so it passes.
        var matches = if (Pattern.matches(".*[a-z]+.*", pwd)) 1 else 0
        if (Pattern.matches(".*[A-Z]+.*", pwd)) matches++
        if (Pattern.matches(".*\\d+.*", pwd)) matches++
        if (Pattern.matches(".*[-+_!@#\$%^&*(),.?\":{}|<>]+.*", pwd)) matches++
        return matches >= 3
    }

    private val weakPasswords = arrayOf(
        "1a2b3c4d", "a1b2c3d4", "abcd1234", "1234abcd", "abc12345", "abc123456",
        "11aa22bb", "aa11bb22", "password1", "1password", "p@ssword", "admin123", "123admin"
    )

    fun isWeakPassword(pwd: String?): Boolean{
        if (pwd.isNullOrEmpty()) return true
        val pwdLowercase = pwd.lowercase()
        // "Abc12345" lowercases to "abc12345", a list entry, so it is weak even though it passes
        // the class check.
        return pwdLowercase in weakPasswords
    }

}
