package com.pelnevik.building.user.constant

/**
 * 类描述：用户首页选项类型分类
 */
object UserItemType {
    /**一般条目*/
    const val COMMON = 1002
    /**占位空条目*/
    const val TRANSPARENT_SPACE=1003
}
