/*
 * Spells an integer in Chinese numerals. It splits the number into four-digit groups from the low
 * end and writes each group with 千, 百 and 十 place units. It then appends the group unit 万 or 亿.
 * Runs of zeros between groups or inside a group become a single 零.
 */
package com.pelnevik.building.common.utils

/**
 * 阿拉伯数字转中文小写数字，如 12 -> 十二，21 -> 二十一，105 -> 一百零五，10001 -> 一万零一
 */
object NumberToChineseUtil {
    private val DIGITS = charArrayOf('零', '一', '二', '三', '四', '五', '六', '七', '八', '九')
    private val UNITS = arrayOf("", "十", "百", "千")
    private val SECTIONS = arrayOf("", "万", "亿")

    @JvmStatic
    fun numberToChinese(number: Int): String {
        if (number == 0) return DIGITS[0].toString()
        // The value is widened to Long before dividing. A negative number never enters the loop
        // and yields an empty string.
        var rest = number.toLong()
        val sections = mutableListOf<Int>()
        while (rest > 0) {
            // Groups are stored lowest first: 10001 gives [1, 1], and index 1 is the 万 group.
            sections.add((rest % 10000).toInt())
            rest /= 10000
        }
        val sb = StringBuilder()
        var needZero = false
        for (i in sections.indices.reversed()) {
            val section = sections[i]
            if (section == 0) {
                // An all-zero group writes nothing and only records that a 零 is owed, once
                // something has been written: 100000001 gives groups [1, 0, 1], which become 一亿零一.
                needZero = sb.isNotEmpty()
                continue
            }
            // A 零 also goes in before a lower group of fewer than four digits: for 10001, 一万 is
            // followed by group 1 (< 1000), giving 一万零一.
            if (sb.isNotEmpty() && (needZero || section < 1000)) sb.append(DIGITS[0])
            sb.append(sectionToChinese(section)).append(SECTIONS[i])
            needZero = false
        }
        val result = sb.toString()
        // 开头的一十读作十，如 10 -> 十，150000 -> 十五万
        return if (result.startsWith("一十")) result.substring(1) else result
    }

    private fun sectionToChinese(section: Int): String {
        val sb = StringBuilder()
        var zero = false
        // Digits are read from thousands down to ones, with divisor equal to 10 to the power unit.
        // A zero sets the flag only after a digit was written, so leading and trailing zeros add
        // nothing: 105 gives 一百, a zero ten, then 零五.
        for (unit in 3 downTo 0) {
            var divisor = 1
            repeat(unit) { divisor *= 10 }
            val digit = section / divisor % 10
            if (digit == 0) {
                zero = sb.isNotEmpty()
            } else {
                if (zero) sb.append(DIGITS[0])
                sb.append(DIGITS[digit]).append(UNITS[unit])
                zero = false
            }
        }
        return sb.toString()
    }
}
