package com.pelnevik.building.constant

/**
 * Desc: 版本常量类
 */
object Version{
    //强制更新
    const val FORCE = 1

    //建议更新
    const val RECOMMEND = 2

    //可忽略本次版本
    const val IGNORE = 3
}
