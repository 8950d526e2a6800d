/*
 * Pairs an integer type code with an optional attachment list that defaults to null.
 */
package com.pelnevik.building.labor.data.api

data class ApiPresentAttachmentList(
    val type: Int,
    val dataList: List<ApiPresentAttachment>? = null,
)
