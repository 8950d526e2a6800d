/*
 * Compares two dotted version strings numerically, one segment at a time, and stops at the first
 * difference.
 */
package com.pelnevik.building.common.utils

/**
 * 版本号比较
 */
object VersionUtil {

    /**
     * 按 "." 分段逐段比较数字，缺少的段按 0 计，如 "2.10" > "2.9"，"2.0" == "2.0.0"
     * @return version1 较新为 1，相同为 0，较旧为 -1
     */
    @JvmStatic
    fun compareVersionName(version1: String, version2: String): Int {
        val parts1 = version1.split('.')
        val parts2 = version2.split('.')
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            // A segment that is missing or not an integer counts as 0, so "1.a" equals "1.0", and
            // "1.2.1" against "1.2" gives 1.
            val v1 = parts1.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val v2 = parts2.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (v1 != v2) return if (v1 > v2) 1 else -1
        }
        return 0
    }
}
