/*
 * Pairs a project's name and id, which Gson reads from the JSON keys "name" and "uuid".
 */
package com.pelnevik.building.user.data.protocol

import com.google.gson.annotations.SerializedName

data class UserProjectInfo(
    @SerializedName("name")
    val projectName:String?  = null,
    @SerializedName("uuid")
    val projectId:String? = null
)
