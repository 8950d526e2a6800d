/*
 * Mutable training-entry record whose fields are all optional except selected, which starts as
 * true.
 */
package com.pelnevik.building.labor.data.api

data class ApiTrainingAddItem(
    var rosterUuid: String? = null,
    var trainUuid: String? = null,
    var score: String? = null,
    var time: Long? = null,
    var file: List<String>? = null,
    var selected: Boolean = true
)
