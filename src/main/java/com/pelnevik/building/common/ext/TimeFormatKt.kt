/*
 * Formats millisecond timestamps with a SimpleDateFormat through TimeFormatUtils, turning null or
 * 0 into an empty string; issueFormat also shows "长期" for values at or past FOREVER.
 */
package com.pelnevik.building.common.ext

import com.pelnevik.building.common.utils.TimeFormatUtils
import java.text.SimpleDateFormat

const val FOREVER = 4100688000000L

fun Long?.issueFormat(dateFormat: SimpleDateFormat = TimeFormatUtils.DATE_FORMAT_DATE_POINT): String {
    // Order matters: null and 0 are checked first, so 0 never reaches the FOREVER comparison.
    return when {
        this == null || this == 0L -> ""
        FOREVER <= this -> "长期"
        else -> TimeFormatUtils.getTime(this, dateFormat)
    }
}

fun SimpleDateFormat.timeFormat(timeInMillis: Long?): String {
    return if (timeInMillis == null || timeInMillis == 0L) {
        ""
    } else {
        TimeFormatUtils.getTime(timeInMillis, this)
    }
}

@JvmName("issueFormatOf")
fun issueFormat(timeInMillis: Long?, dateFormat: SimpleDateFormat = TimeFormatUtils.DATE_FORMAT_DATE_POINT): String =
    timeInMillis.issueFormat(dateFormat)

@JvmName("timeFormatOf")
fun timeFormat(dateFormat: SimpleDateFormat, timeInMillis: Long?): String = dateFormat.timeFormat(timeInMillis)
