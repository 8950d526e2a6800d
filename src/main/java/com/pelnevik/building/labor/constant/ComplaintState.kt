/*
 * Complaint states; look up by code, not ordinal, since CANCELED has code 99.
 */
package com.pelnevik.building.labor.constant

enum class ComplaintState(val code: Int, val value: String) {
    TO_BE_CONFIRMED(0, "待落实"),
    PROCESSED(1, "已处理"),
    TO_BE_PROCESSED(2, "待处理"),
    CANCELED(99,"已撤销")
}
