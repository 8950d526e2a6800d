/*
 * Checks the length first, then that the characters are digits, then the embedded birth date
 * through isBirthday, and for 18 characters the final check character from checkCode.
 */
package com.pelnevik.building.common.utils

import java.util.Calendar
import java.util.GregorianCalendar

/**
 * 中国居民身份证号码校验：18 位校验出生日期与末位校验码（x 不区分大小写），15 位校验出生日期（19xx 年）
 */
object IdCardUtil {
    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"

    @JvmStatic
    fun isIDCard(idCard: String?): Boolean {
        if (idCard == null) return false
        return when (idCard.length) {
            18 -> {
                // The birth date sits at indexes 6–13 as yyyyMMdd; the 15-character form has
                // yyMMdd at 6–11, with "19" put in front.
                val body = idCard.substring(0, 17)
                body.all { it in '0'..'9' }
                        && isBirthday(body.substring(6, 14))
                        && checkCode(body) == idCard[17].uppercaseChar()
            }
            15 -> idCard.all { it in '0'..'9' } && isBirthday("19" + idCard.substring(6, 12))
            else -> false
        }
    }

    private fun checkCode(body: String): Char {
        var sum = 0
        // The weighted sum of the 17 digits, modulo 11, picks the check character: a remainder of
        // 2 gives 'X' and 0 gives '1'.
        for (i in 0 until 17) sum += (body[i] - '0') * WEIGHTS[i]
        return CHECK_CODES[sum % 11]
    }

    /**
     * yyyyMMdd 为真实日期，且在 1900 年之后、不晚于今天
     */
    private fun isBirthday(date: String): Boolean {
        val year = date.substring(0, 4).toInt()
        val month = date.substring(4, 6).toInt()
        val day = date.substring(6, 8).toInt()
        if (year < 1900 || month !in 1..12 || day < 1) return false
        // getActualMaximum handles month lengths and leap years: "19000229" fails because February
        // 1900 has 28 days.
        val calendar = GregorianCalendar(year, month - 1, 1)
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) return false
        calendar.set(Calendar.DAY_OF_MONTH, day)
        return !calendar.after(Calendar.getInstance())
    }
}
