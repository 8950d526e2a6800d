/*
 * Masks part of a string by writing the pattern once for each position in [start, end) while
 * keeping the text before and after it; the top-level function takes the text as an argument.
 */
package com.pelnevik.building.common.utils

fun String?.sensitive(start: Int, end: Int = this?.length ?: 0, pattern: String? = "*"): String? {
    if (this.isNullOrEmpty()) {
        return null
    }
    if (end < 0) {
        return this
    }
    val limit = this.length
    var start = start
    var end = end
    // A start at or past the length resets to 0, and end is clamped to the length. For example,
    // "13812345678".sensitive(3, 7) gives "138****5678". A negative end returns the text
    // unchanged, and null or empty text returns null.
    if (start >= limit) {
        start = 0
    }
    if (end > limit) {
        end = limit
    }
    val msg = StringBuilder()
    if (start > 0) {
        msg.append(this.substring(0, start))
    }
    for (i in start until end) {
        msg.append(pattern)
    }

    if (limit > end) {
        msg.append(this.substring(end, limit))
    }
    return msg.toString()
}

@JvmName("sensitiveOf")
fun sensitive(text: String?, start: Int, end: Int = text?.length ?: 0, pattern: String? = "*"): String? =
    text.sensitive(start, end, pattern)
