/*
 * Holds a project name, access and refresh tokens, a project flag, banners, operation groups and a
 * list of multi-type items.
 */
package com.pelnevik.building.home.data.protocol

import com.dortanor.base.core.common.BaseMultiItemBean

/**
 * Every field has a default, so it builds with no arguments, and data starts as an empty list, not
 * null.
 */
data class HomeIndex(
    val projectName:String? = null,
    val accessToken:String? = null,
    val refreshToken:String? = null,
    val hasProject:Boolean = false,
    val banners: List<BannerItem>? = null,
    val operations: MutableList<AppGroup>? = null,
    val data: MutableList<BaseMultiItemBean<*>> = ArrayList<BaseMultiItemBean<*>>(),
)
