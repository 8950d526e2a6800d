/*
 * Request body carrying the text of a feedback submission.
 */
package com.pelnevik.building.data.api

data class ApiFeedback(
    //内容
    val content: String
)
