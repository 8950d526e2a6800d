package com.pelnevik.building.common.ext

/**
 * 安全获取集合中的元素，类似于数组操作
 */
fun <T> List<T>.getSafe(index: Int): T? = if (this.isEmpty()) null else this[index.takeIf { it in this.indices } ?: 0]
