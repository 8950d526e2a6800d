package com.pelnevik.building.common.constant

/**
 * Page kinds: native, H5 opened without login, or H5 needing login.
 */
object AppType {
    const val NATIVE = 0    // 原生页面
    const val H5_AUTH = 1   // H5 免登陆
    const val H5 = 2        // H5 需要登录
}
