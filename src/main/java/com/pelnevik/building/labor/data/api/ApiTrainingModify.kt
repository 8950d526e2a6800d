/*
 * Training-entry update whose uuid is read-only, while score, time and file stay mutable.
 */
package com.pelnevik.building.labor.data.api

data class ApiTrainingModify(
    val uuid: String? = null,
    var score: String? = null,
    var time: Long? = null,
    var file: List<String>? = null
)
