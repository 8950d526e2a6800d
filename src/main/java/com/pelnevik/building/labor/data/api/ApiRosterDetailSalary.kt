package com.pelnevik.building.labor.data.api

/**
 * The field named year takes the period codes listed below, not a numeric year.
 */
data class ApiRosterDetailSalary(
    val uuid: String? = null,
    /// d - 今天、m - 本月、y-今年、other - 全部
    val year: String? = null,
    val projectUuid: String? = null,
)
