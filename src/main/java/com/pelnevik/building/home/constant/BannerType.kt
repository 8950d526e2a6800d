/*
 * Integer codes for the two kinds of banner jump target, starting at 1.
 */
package com.pelnevik.building.home.constant

object BannerType {
    /**
     * 跳转移动应用
     */
    const val APP = 1

    /**
     * 跳转小程序
     */
    const val MINI_APP = 2
}
