package com.pelnevik.building.labor.data.api

/**
 * filterBlacklist defaults to 1, so blacklist filtering stays on unless set to 0.
 */
data class ApiOcrCheck(
    val identityFrontPhoto: String? = null,
    val identityBackPhoto: String? = null,
    val avatar: String? = null, // avatar 和 identityPhoto 只任选其一就行
    val filterBlacklist: Int = 1// 是否过滤黑名单 0不过滤 1过滤
)
