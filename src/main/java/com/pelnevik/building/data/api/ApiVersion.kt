package com.pelnevik.building.data.api

/**
 * Body of the version check: the installed version name and version code.
 */
data class ApiVersion(
    //版本名
    val versionName: String,
    //版本号
    val versionCode: Int
)
