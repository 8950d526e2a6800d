/*
 * Immutable training-type record whose fields, including hour and both marks, are all optional
 * strings.
 */
package com.pelnevik.building.labor.data.api

data class ApiTrainingTypeAdd(
    val uuid: String? = null,
    val name: String? = null,
    val hour: String? = null,
    val fullMark: String? = null,
    val passMark: String? = null,
    val content: String? = null
)
